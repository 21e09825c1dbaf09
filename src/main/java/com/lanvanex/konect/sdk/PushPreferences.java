/*
 * Keeps the SDK's push state in a private SharedPreferences file: a generated user id,
 * registration ids, notification settings, unread count, a notification key counter and tags. Tags
 * are stored as a JSON array of name/value/sent objects. putTag merges a value in as unsent,
 * getUnsentTags collects the unsent ones, and markTagsSent flags every one as sent, so a tag put
 * between those last two calls is flagged without ever being returned. Writes use apply, which
 * updates memory at once and the disk later.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushPreferences {

    SharedPreferences preferences;

    PushPreferences (Context appContext) {
        this.preferences = appContext.getSharedPreferences("com_lanvanex_konect_sdk_push", Context.MODE_PRIVATE);
    }

    /**
     * Updates the tag with this name in place or appends a new one, then returns the same array. A
     * changed value resets sent to false, and an equal value keeps its flag. Example: [{a,1,sent
     * true}] merged with a=1 is unchanged, with a=2 becomes {a,2,sent false}, and with b=3 gains
     * {b,3,sent false}.
     */
    private JSONArray mergeTag(JSONArray tags, String name, Object value) {
        try {
            boolean exists = false;
            for(int i = 0; i < tags.length(); i++){
                JSONObject tag = tags.getJSONObject(i);
                String tagName = (String)tag.get("name");
                Object tagValue = tag.get("value");
                boolean isNameUpdated = name.equals(tagName);
                boolean isValueChanged = !value.equals(tagValue);
                if (isNameUpdated && isValueChanged){
                    tag.put("value", value);
                    tag.put("sent", false);
                }
                if (isNameUpdated){
                    exists = true;
                }
                tags.put(i, tag);
            }
            if (!exists){
                JSONObject tag = new JSONObject();
                tag.put("name", name);
                tag.put("value", value);
                tag.put("sent", false);
                tags.put(tag);
            }
        } catch (JSONException e){
        }
        return tags;
    }

    /**
     * The first call stores a random UUID. Because apply updates memory at once, the getString
     * below already sees it, and later calls return the same id.
     */
    public String getUserId() {
        SharedPreferences prefs = getPreferences();
        if (!prefs.contains("userId")) {
            String userId = UUID.randomUUID().toString();
            Editor editor = prefs.edit();
            editor.putString("userId", userId);
            editor.apply();
        }
        return prefs.getString("userId", null);
    }

    public void setUnreadCount(int unreadCount) {
        Editor editor = getPreferences().edit();
        editor.putInt("unreadCount", unreadCount);
        editor.apply();
    }

    public String getNotificationScheduleId() {
        return getPreferences().getString("notificationScheduleId", "");
    }


    /**
     * Storing a registration id also resets its countdown to 10 for consumeRegistrationIdTtl.
     */
    public void setRegistrationId(String registrationId) {
        Editor editor = getPreferences().edit();
        editor.putString("registrationId", registrationId);
        editor.putInt("registrationIdTTL", 10);
        editor.apply();
    }

    public void setNotificationScheduleId(String scheduleId) {
        Editor editor = getPreferences().edit();
        editor.putString("notificationScheduleId", scheduleId);
        editor.apply();
    }

    public String getRegistrationId() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString("registrationId", "");
    }

    public void setRegisteredRegistrationId(String registeredRegistrationId) {
        Editor editor = getPreferences().edit();
        editor.putString("registeredRegistrationId", registeredRegistrationId);
        editor.apply();
    }

    public String getRegisteredRegistrationId() {
        return getPreferences().getString("registeredRegistrationId", "");
    }

    public void setNotificationsEnabled(boolean enabled) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("notificationsEnabled", enabled);
        editor.apply();
    }

    public void setDefaultNotificationsEnabled(boolean defaultNotificationsEnabled) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("defaultNotificationsEnabled", defaultNotificationsEnabled);
        editor.apply();
    }

    /**
     * Returns the registration id while the count read is positive, otherwise null, and stores the
     * count minus one, floored at 0. After setRegistrationId, ten calls see 10 down to 1 and
     * return the id, and the eleventh returns null.
     */
    public String consumeRegistrationIdTtl() {
        SharedPreferences prefs = getPreferences();
        int ttl = prefs.getInt("registrationIdTTL", 0);
        Editor editor = prefs.edit();
        editor.putInt("registrationIdTTL", Math.max(0, ttl - 1));
        editor.apply();
        return (ttl > 0) ? getRegistrationId() : null;
    }


    /**
     * Decrements the stored count, floored at 0. On reaching 0 it stores 10 and returns true. With
     * nothing stored, the first call returns true, then every tenth call does: 10→9 false … 1→0
     * true.
     */
    public boolean consumeRequestMessagesTtl() {
        SharedPreferences prefs = getPreferences();
        int ttl = prefs.getInt("requestMessagesTTL", 0);
        ttl = Math.max(0, ttl - 1);
        Editor editor = prefs.edit();
        editor.putInt("requestMessagesTTL", ttl);
        editor.apply();
        if (ttl <= 0) {
            // The reused editor's second apply stores 10 in place of the 0 just written.
            editor.putInt("requestMessagesTTL", 10);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * When never set, falls back to the stored default, and that in turn falls back to the SDK
     * config value.
     */
    public boolean isNotificationsEnabled() {
        return getPreferences().getBoolean("notificationsEnabled", isDefaultNotificationsEnabled());
    }
    public boolean isDefaultNotificationsEnabled() {
        return getPreferences().getBoolean("defaultNotificationsEnabled", KonectSdkInstance.getInstance().getConfig().isEnableDefaultNotificationSettings());
    }

    public void setEnvelop(String envelop) {
        Editor editor = getPreferences().edit();
        editor.putString("envelop", envelop);
        editor.apply();
    }

    public String getEnvelop() {
        return getPreferences().getString("envelop", "");
    }

    public String getLastNotificationId() {
        return getPreferences().getString("lastNotificationId", "");
    }

    public void setLastNotificationId(String lastNotificationId) {
        Editor editor = getPreferences().edit();
        editor.putString("lastNotificationId", lastNotificationId);
        editor.apply();
    }

    /**
     * Reads the stored array, or [] when absent, merges the pair and writes the whole array back.
     * Stored text that is not a JSON array leaves the tags as they were.
     */
    public void putTag(String key, Object value) {
        SharedPreferences prefs = getPreferences();
        String tags = prefs.getString("tags", "[]");
        try {
            JSONArray jsonTags = new JSONArray(tags);
            jsonTags = mergeTag(jsonTags, key, value);
            Editor editor = prefs.edit();
            editor.putString("tags", jsonTags.toString());
            editor.apply();
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void markTagsSent() {
        SharedPreferences prefs = getPreferences();
        try {
            String tags = prefs.getString("tags", "[]");
            JSONArray tagsJson = new JSONArray(tags);
            for (int i = 0; i < tagsJson.length(); i++) {
                JSONObject tagJson = tagsJson.getJSONObject(i);
                tagJson.put("sent", true);
                tagsJson.put(i, tagJson);
            }
            Editor editor = prefs.edit();
            editor.putString("tags", tagsJson.toString());
            editor.apply();
        } catch (JSONException e){
        }
    }

    /**
     * Maps each unsent tag's name to its value, so [{a,1,sent false},{b,2,sent true}] gives
     * {"a":1}. A parse error stops the scan and returns what was gathered.
     */
    public JSONObject getUnsentTags() {
        SharedPreferences prefs = getPreferences();
        JSONObject data = new JSONObject();
        String tags = prefs.getString("tags", "[]");
        try {
            JSONArray tagsJson = new JSONArray(tags);
            for (int i = 0; i < tagsJson.length(); i++) {
                JSONObject tagJson = tagsJson.getJSONObject(i);
                boolean isSent = tagJson.getBoolean("sent");
                if (!isSent){
                    data.put((String)tagJson.get("name"), tagJson.get("value"));
                }
            }
        } catch (JSONException e){
        }
        return data;
    }

    public int getUnreadCount() {
        return getPreferences().getInt("unreadCount", 0);
    }

    /**
     * Returns the stored counter, starting at 0, and saves counter plus one. At Integer.MAX_VALUE
     * it wraps to 0 first so the addition cannot overflow: a stored MAX_VALUE returns 0 and stores
     * 1.
     */
    public int nextNotificationKey() {
        SharedPreferences prefs = getPreferences();
        int key = prefs.getInt("notificationAutoIncrementedKey", 0);
        if (key == Integer.MAX_VALUE) {
            key = 0;
        }
        Editor editor = prefs.edit();
        editor.putInt("notificationAutoIncrementedKey", key + 1);
        editor.apply();
        return key;
    }

    @Deprecated
    public boolean isOpenLinkInBrowser() {
        return getPreferences().getBoolean("openLinkInBrowser", true);
    }

    @Deprecated
    public void setOpenLinkInBrowser(boolean openInBrowser) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("openLinkInBrowser", openInBrowser);
        editor.apply();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
