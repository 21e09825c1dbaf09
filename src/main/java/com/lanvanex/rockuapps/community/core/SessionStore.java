/*
 * Saves the UserAccount as one SharedPreferences entry per field, in a private file named after
 * the app package, and reads it back. saveSession and loadSession share the key strings, so a
 * change to one must be made in both. updateState is a read-modify-write of the whole account
 * through those two methods. hasIdentity and isSessionReady read raw entries without building an
 * account, and clearSession empties the file.
 */
package com.lanvanex.rockuapps.community.core;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("ConstantConditions")
public class SessionStore {
    private SharedPreferences prefs;

    public SessionStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A null state counts as not pending. A stored name that matches no AccountStatus constant
     * makes valueOf throw IllegalArgumentException.
     */
    private boolean isNotPending(String state) {
        return state == null || AccountStatus.valueOf(state) != AccountStatus.pending;
    }

    /**
     * Fails the same way on unknown names; null gives null rather than a default constant.
     */
    private AccountStatus parseState(String state) {
        return state == null ? null : AccountStatus.valueOf(state);
    }

    public UserAccount loadSession() {
        // Only the user id key decides whether a session exists. Other absent entries come back as
        // defaults: -1 for gender and expired duration, and false for the two flags.
        if (!prefs.contains("com.lanvanex.rockuapps.USER_SESSION_user_id")) {
            return null;
        }

        return new UserAccount(
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_user_id", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_client_id", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_name", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_avatar", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_facebook_id", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_token", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_email", null),
                prefs.getString("com.lanvanex.rockuapps.USER_SESSION_pass", null),
                prefs.getInt("com.lanvanex.rockuapps.USER_SESSION_gender", -1),
                parseState(prefs.getString("com.lanvanex.rockuapps.USER_SESSION_state", null)),
                prefs.getLong("com.lanvanex.rockuapps.USER_SESSION_expired_duration", -1),
                prefs.getBoolean("com.lanvanex.rockuapps.USER_SESSION_community_finished", false),
                prefs.getBoolean("com.lanvanex.rockuapps.USER_SESSION_suspend", false)
        );
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * loadSession straight afterwards sees the new values. Passing null to putString removes that
     * key, so saving an account whose user id is null makes the next loadSession return null.
     */
    public void saveSession(UserAccount userAccount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_user_id", userAccount.getUserId());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_client_id", userAccount.getClientId());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_name", userAccount.getName());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_avatar", userAccount.getAvatar());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_facebook_id", userAccount.getFacebookId());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_token", userAccount.getToken());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_email", userAccount.getEmail());
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_pass", userAccount.getPassword());
        editor.putInt("com.lanvanex.rockuapps.USER_SESSION_gender", userAccount.getGender());
        // Saved as the constant name, for example "pending", which parseState turns back into the
        // constant with valueOf.
        editor.putString("com.lanvanex.rockuapps.USER_SESSION_state", userAccount.getState() != null? userAccount.getState().name() : null);
        editor.putLong("com.lanvanex.rockuapps.USER_SESSION_expired_duration", userAccount.getExpiredDuration());
        editor.putBoolean("com.lanvanex.rockuapps.USER_SESSION_community_finished", userAccount.isCommunityFinished());
        editor.putBoolean("com.lanvanex.rockuapps.USER_SESSION_suspend", userAccount.isSuspended());
        editor.apply();
    }

    /**
     * Does nothing when no session is stored.
     */
    public void updateState(AccountStatus state) {
        UserAccount userAccount = loadSession();
        if (userAccount != null) {
            userAccount.setState(state);
            saveSession(userAccount);
        }
    }

    public boolean hasIdentity() {
        String facebookId = prefs.getString("com.lanvanex.rockuapps.USER_SESSION_facebook_id", null),
                email = prefs.getString("com.lanvanex.rockuapps.USER_SESSION_email", null);

        return facebookId != null || email != null;
    }

    public boolean isSessionReady() {
        String facebookId = prefs.getString("com.lanvanex.rockuapps.USER_SESSION_facebook_id", null),
                email = prefs.getString("com.lanvanex.rockuapps.USER_SESSION_email", null),
                state = prefs.getString("com.lanvanex.rockuapps.USER_SESSION_state", null);

        // True when a Facebook id is present, when there is no email, or when the state is not
        // pending. For example, an email with no Facebook id and state "pending" gives false; the
        // same entries with state "activated" or no state give true.
        return facebookId != null || (email == null || isNotPending(state));
    }

    public void clearSession() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in the file, not only the session keys.
        editor.clear();
        editor.apply();
    }
}
