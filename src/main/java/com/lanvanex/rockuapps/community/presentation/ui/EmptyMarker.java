package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Empty class with no fields or methods, so its instances carry no data.
 */
public class EmptyMarker {}
