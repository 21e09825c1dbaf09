/*
 * Sends the notifications on or off setting for a registration id to the message storage, together
 * with the config's test flag as read when the request runs.
 */
package com.lanvanex.konect.sdk;

class NotificationsToggleRequest extends ObservedTask {
    private final String registrationId;
    private final boolean enabled;

    NotificationsToggleRequest(String registrationId, boolean enabled) {
        this.registrationId = registrationId;
        this.enabled = enabled;
    }

    @Override
    protected void execute() {
        boolean test = KonectSdkInstance.getInstance().getConfig().isTest();
        KonectSdkInstance.getInstance().getMessageStorage().updateNotificationSettings(registrationId, enabled, test);
    }
}
