package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Two share targets, FACEBOOK and TWITTER, used by ShareRequest.
 */
public enum SharePlatform {
    FACEBOOK, TWITTER
}
