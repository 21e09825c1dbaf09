/*
 * Public API entry point whose launch task lookup returns null for every launch category.
 */
package com.lanvanex.konect.sdk;

public class KonectNotificationsAPI extends KonectNotificationsAPIBase {
    static SafeRunnable getLaunchTask(LaunchCategory launchSource) {

        return null;
    }
}
