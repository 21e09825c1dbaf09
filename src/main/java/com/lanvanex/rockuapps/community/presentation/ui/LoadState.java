package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Two load phases, START and FINISH, carried by StateHolder.
 */
public enum LoadState {
    START, FINISH
}
