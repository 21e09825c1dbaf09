/*
 * Wraps one int, passed in as id and returned by getValue.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

public class IntValueHolder {
    private int value;
    public IntValueHolder(int id) {
        this.value = id;
    }
    public int getValue() {
        return value;
    }
}
