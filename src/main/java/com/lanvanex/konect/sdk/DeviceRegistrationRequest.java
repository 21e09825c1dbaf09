/*
 * Fetches an instance-ID token for the configured sender id with the GCM scope and stores it as
 * the registration id in the push preferences. It then sends that token to the message storage
 * together with the current enabled flag and unread count. Any failure along the way is logged by
 * ErrorReporter and not rethrown.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

class DeviceRegistrationRequest extends ObservedTask {
    private final Context context;

    DeviceRegistrationRequest(Context context) {
        this.context = context;
    }

    @Override
    protected void execute() {
        try {
            String token = InstanceID.getInstance(context).getToken(KonectNotificationsAPI.getSenderId(), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            PushPreferences state = KonectSdkInstance.getInstance().getNotificationState();
            state.setRegistrationId(token);
            KonectSdkInstance.getInstance().getMessageStorage().updateNotificationSettingsWithCount(token, state.isNotificationsEnabled(), state.getUnreadCount());
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
