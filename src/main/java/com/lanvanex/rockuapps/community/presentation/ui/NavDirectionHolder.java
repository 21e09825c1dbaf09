package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Wraps one NavDirection value that is fixed at construction. It has no setter, and a null value
 * is stored as given.
 */
public class NavDirectionHolder {
    private NavDirection direction;
    public NavDirectionHolder(NavDirection direction) {
        this.direction = direction;
    }
    public NavDirection getDirection() {
        return direction;
    }
}
