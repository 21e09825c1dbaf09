package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Names the four animation kinds that a FabConfig can carry.
 */
public enum FabAnimation {
    FADE_IN,
    FADE_OUT,
    JUST_UPDATE,
    VIEW_CHANGED
}
