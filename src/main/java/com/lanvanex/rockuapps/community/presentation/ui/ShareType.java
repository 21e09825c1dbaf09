package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Two kinds of share content, LOG and URL, carried by ShareRequest.
 */
public enum ShareType {
    LOG, URL
}
