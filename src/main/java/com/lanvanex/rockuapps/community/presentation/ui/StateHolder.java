package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Wraps one LoadState, START or FINISH, that is fixed at construction.
 */
public class StateHolder {
    private LoadState state;

    public StateHolder(LoadState state) {
        this.state = state;
    }

    public LoadState getState() {
        return state;
    }
}
