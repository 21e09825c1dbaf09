package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Two navigation directions, BACK and UP, carried by NavDirectionHolder.
 */
public enum NavDirection {
    BACK, UP
}
