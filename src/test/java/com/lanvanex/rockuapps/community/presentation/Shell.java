package com.lanvanex.rockuapps.community.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

// The main screen's tests: a signed-in user, MainActivity started (or sent) a deep link, the fragment shown.
class Shell {

    static ActivityController<MainActivity> start(String userId, String link) {
        // A null link gives a plain ACTION_MAIN launch; any other link is sent as ACTION_VIEW.
        return start(userId, intent(link));
    }

    static ActivityController<MainActivity> start(String userId, Intent intent) {
        // Signed in before the build, so MainActivity finds the session at creation.
        TestApp.signIn(userId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // A new user of the stand-in server who follows the first game (other tests' changes to the seed users stay away).
    static String newPlayer(String name) {
        StubServer s = TestApp.server();
        String id = s.addUser(name);
        s.call(id, "POST", "/users/" + id + "/media", "media_id", "1");
        return id;
    }

    static Intent intent(String link) {
        return link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    // A link sent to the running MainActivity (the system pauses it, delivers the intent, resumes it).
    static void send(ActivityController<MainActivity> c, String link) {
        c.pause().newIntent(intent(link)).resume();
    }

    // The latest started activity with that action (earlier ones are skipped), or null.
    static Intent started(String action) {
        Intent found = null;
        // Drains the queue: later calls see only activities started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    static int tab(MainActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // -1 when the pager is not in the layout.
        return pager == null ? -1 : pager.getCurrentItem();
    }

    // The resumed fragment of that type, searched through the child fragment managers.
    static <T extends Fragment> T find(MainActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // The support FragmentManager may return null here when no fragment was ever added.
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // Null entries and removed fragments are skipped.
            if (f == null || !f.isAdded()) continue;
            // Only a resumed match counts, but the children of any added fragment are still
            // searched.
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }
}
