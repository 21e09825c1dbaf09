/*
 * Wraps one private SharedPreferences file, named myprefs, with typed getters and setters for
 * first-run and permission flags, notification id bounds, media sort orders, guest state,
 * per-partner gem flags, a stored FriendInvite and profile fields. Each setter opens its own
 * editor and calls apply, so writes are queued asynchronously and every call is a separate commit.
 * The profile getters such as getUserName only read; UserProfileSaveHandler writes those keys into
 * the same file, so both sides must use the same key names. clear removes every key at once,
 * including the profile values.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvanex.rockuapps.community.core.FriendInvite;

public class AppPreferences {
    /**
     * Opened once in the constructor; the file name must match the one UserProfileSaveHandler
     * writes to, or the profile getters return their defaults.
     */
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        // True only while neither first_run nor firstRun holds false; both default to true, so a
        // fresh install reports true. setFirstRun writes only first_run, so a false stored under
        // firstRun keeps this false whatever setFirstRun is given.
        return prefs.getBoolean("first_run", true) && prefs.getBoolean("firstRun", true);
    }

    public void setFirstRun(boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("first_run", value);
        ed.apply();
    }

    public boolean isPermissionSystemAlertWindowSetting() {
        // Defaults to true, so before any write the setting counts as enabled.
        return prefs.getBoolean("permission_system_alert_window_setting", true);
    }

    public void setPermissionSystemAlertWindowSetting(boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("permission_system_alert_window_setting", value);
        ed.apply();
    }

    public void setNotificationLastId(long id) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("notification_last_id", id);
        ed.apply();
    }

    public long getNotificationLastId() {
        // Long.MIN_VALUE means no id is stored yet, so any real id compares greater than it.
        return prefs.getLong("notification_last_id", Long.MIN_VALUE);
    }

    public void setNotificationFirstId(long id) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("notification_first_id", id);
        ed.apply();
    }

    public long getNotificationFirstId() {
        // Long.MAX_VALUE is the default here, so any real id compares smaller; this mirrors the
        // last-id default.
        return prefs.getLong("notification_first_id", Long.MAX_VALUE);
    }

    public void setMediaSortOrderNew(String mediaSortOrderNew) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("media_sort_order_new", mediaSortOrderNew);
        ed.apply();
    }

    public void setSetupProfileShown(boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("setup_profile_shown", value);
        ed.apply();
    }

    public void setGuestStatus(boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("guest_status", value);
        ed.apply();
    }

    public void setGemReceiver(int partnerId, boolean value) {
        // The id is appended directly to the prefix, so partner 42 gives gem_receiver42; the
        // setter and the getter must build the key the same way.
        String key = "gem_receiver" + partnerId;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public boolean isGemReceiver(int partnerId) {
        String key = "gem_receiver" + partnerId;
        // Partners with no stored value default to true.
        return prefs.getBoolean(key, true);
    }

    public void setUserInMedia(FriendInvite user) {
        SharedPreferences.Editor ed = prefs.edit();
        // Stored as JSON text, and user must be non-null because toJson is called on it;
        // getUserInMedia parses the text back with FriendInvite.fromJson.
        ed.putString("user_in_media", user.toJson().toString());
        ed.apply();
    }

    public void setGuestCommunityFinished(boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("guest_community_finished", value);
        ed.apply();
    }

    public void clear() {
        SharedPreferences.Editor ed = prefs.edit();
        // Removes every key in this file, including the profile fields and notification ids, not
        // only the flags set through this class.
        ed.clear();
        ed.apply();
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public String getUserName() {
        // Defaults to an empty string here and for introduction, while the other profile getters
        // return null when unset, so callers must handle both.
        return prefs.getString("user_name", "");
    }

    public String getUserIconUrl() {
        return prefs.getString("user_icon_url", null);
    }

    public String getIntroduction() {
        return prefs.getString("introduction", "");
    }

    public String getGender() {
        return prefs.getString("gender", null);
    }

    public String getPrivateGender() {
        return prefs.getString("private_gender", null);
    }

    public String getBirthday() {
        return prefs.getString("birthday", null);
    }

    public String getPrivateBirthday() {
        return prefs.getString("private_birthday", null);
    }

    public String getRegion() {
        return prefs.getString("region", null);
    }

    public String getPrivateRegion() {
        return prefs.getString("private_region", null);
    }

    public String getAutoRefollow() {
        return prefs.getString("auto_refollow", null);
    }

    public String getMediaSortOrderNew() {
        return prefs.getString("media_sort_order_new", null);
    }

    public String getMediaSortOrder() {
        return prefs.getString("media_sort_order", null);
    }

    public void removeMediaSortOrderNew() {
        prefs.edit().remove("media_sort_order_new").apply();
    }

    public void removeMediaSortOrder() {
        prefs.edit().remove("media_sort_order").apply();
    }

    public FriendInvite getUserInMedia() {
        // The contains check returns null for an absent entry without calling fromJson.
        if(prefs.contains("user_in_media")) {
            return FriendInvite.fromJson(prefs.getString("user_in_media", null));
        }
        return null;
    }

    public void removeUserInMedia() {
        // Opens no editor when nothing is stored.
        if (prefs.contains("user_in_media")) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.remove("user_in_media");
            ed.apply();
        }
    }

    public boolean isGuestStatus() {
        // The guest flags default to false, unlike the true defaults above.
        return prefs.getBoolean("guest_status", false);
    }

    public boolean isGuestCommunityFinished() {
        return prefs.getBoolean("guest_community_finished", false);
    }
}
