package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Wraps one int resource id that is fixed at construction.
 */
public class ResIdHolder {
    private int id;

    public ResIdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
