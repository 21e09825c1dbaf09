/*
 * Provides shared helpers for the settings tests and the other test classes. newUser seeds the
 * stub server, openTab signs in through signIn and opens MainActivity on its fourth tab, and
 * withText and find look up views and fragments for the tests. signIn writes the token and user id
 * to the "myprefs" preferences, then stores a session and blocks until the profile fetch has
 * written user_name. So the activity that openTab starts already sees a signed-in user.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// Test helpers of the settings area: a signed-in user, the settings tab, views by text, fragments by type.
public class Settings {

    // Signs in as an e-mail user (token, session) and loads the profile into the app's preferences as a log-in does.
    public static void signIn(StubServer s, String userId) {
        // commit() writes synchronously, so the token is readable before the session and the fetch
        // below.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myprefs", 0).edit().putString("token", s.token(userId))
                .putString("community_user_id", userId).commit();
        // The client id is "c-" plus the user id, the form that later sign-out requests carry.
        new SessionStore(app).saveSession(new UserAccount(userId, "c-" + userId, userId + "@example.com", "x",
                AccountStatus.activated, -1L));
        // userRefreshing is a static field, so it is reset here before each fetch rather than left
        // as an earlier test set it.
        CommunityApi.userRefreshing = false;
        CommunityApi.fetchUserInfo(app, null, null);
        // Blocks until the fetched profile's user_name is in the preferences, which marks the
        // sign-in as complete.
        TestApp.idleUntil(() -> app.getSharedPreferences("myprefs", 0).contains("user_name"));
    }

    // A new user with the given profile fields (name, value pairs as PUT /users/{id} takes them), and friends.
    public static String newUser(String name, String[] friends, String... fields) {
        StubServer s = TestApp.server();
        String id = s.addUser(name);
        // With no fields, PUT is sent with no pairs.
        s.call(id, "PUT", "/users/" + id, fields);
        for (String friend : friends) {
            // Each friendship is a request from the new user followed by an accept from the
            // friend, in that order.
            s.call(id, "POST", "/request_friend", "target_user_id", friend);
            s.call(friend, "POST", "/accept_friend/" + id);
        }
        return id;
    }

    // MainActivity with the settings tab (the fourth) selected, its server answers arrived.
    public static MainActivity openTab(String userId) {
        StubServer s = TestApp.server();
        // Marks the app as already run before the activity starts.
        TestApp.notFirstRun();
        if (userId != null) signIn(s, userId);
        MainActivity a = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3).performClick();
        // The fixed 800 ms wait lets the tab's server requests return before the caller looks at
        // its views.
        TestApp.idle(800);
        return a;
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given
     * string, or null if none does.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    /**
     * Only fragments that are added and resumed count, and each child fragment manager is searched
     * before the next sibling, so the first match in that order is returned. A null fragment list
     * or no match gives null.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }
}
