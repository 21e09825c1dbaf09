/*
 * Sends the unread count for a registration id to the message storage. It pairs the count with the
 * notifications-enabled flag read from the push preferences when the request runs, not when it was
 * made.
 */
package com.lanvanex.konect.sdk;

class UnreadCountUpdateRequest extends ObservedTask {
    private final String registrationId;
    private final int unreadCount;

    UnreadCountUpdateRequest(String registrationId, int unreadCount) {
        this.registrationId = registrationId;
        this.unreadCount = unreadCount;
    }

    @Override
    protected void execute() {
        boolean enabled = KonectSdkInstance.getInstance().getNotificationState().isNotificationsEnabled();
        KonectSdkInstance.getInstance().getMessageStorage().updateNotificationSettingsWithCount(registrationId, enabled, unreadCount);
    }
}
