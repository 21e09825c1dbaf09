package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Wraps one boolean value, which is read back through getValue.
 */
public class BooleanHolder {
    boolean value;
    public BooleanHolder(boolean value) {
        this.value = value;
    }
    public boolean getValue() {
        return value;
    }
}
