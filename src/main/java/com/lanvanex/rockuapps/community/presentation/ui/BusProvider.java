package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Gives every caller the same main-thread event bus, which is created when the class loads.
 */
public class BusProvider {
    private static MainThreadBus bus = new MainThreadBus();
    public static MainThreadBus getBus() {
        return bus;
    }
}
