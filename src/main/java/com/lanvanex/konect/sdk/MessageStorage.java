/*
 * Contract for the store behind message sync. It returns the messages changed since a given time
 * as a JSON array and accepts notification-setting, tag and log updates.
 */
package com.lanvanex.konect.sdk;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

interface MessageStorage {
    JSONArray fetchMessages(Date lastUpdatedAt);
    void updateNotificationSettingsWithCount(String creator, boolean notificationEnabled, int notificationScheduleId);
    void updateNotificationSettings(String envelop, boolean enabled, boolean pull);
    void reportMessageLogs(List<String> messages);
    void updateTags(JSONObject tags);
    void sendLog(String type, JSONObject data);
}
