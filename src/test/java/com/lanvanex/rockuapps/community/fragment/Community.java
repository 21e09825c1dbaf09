package com.lanvanex.rockuapps.community.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// The community screens' tests: a signed-in user, the app's start and the fragment shown.
class Community {

    // A new user (the server lives across tests) following the given games.
    static String newUser(String name, long... media) {
        // server() also resets the app's statics, so call this before Community.start, never
        // after.
        StubServer s = TestApp.server();
        String id = s.addUser(name);
        // Each media id is followed on the server before the app starts.
        for (long m : media) s.call(id, "POST", "/users/" + id + "/media", "media_id", String.valueOf(m));
        return id;
    }

    /**
     * With a null link the app just starts. Otherwise the link is handled as if it came to the
     * running app.
     */
    static MainActivity start(String userId, String link) {
        StubServer s = TestApp.server();
        TestApp.notFirstRun();
        Context app = RuntimeEnvironment.getApplication();
        String token = s.token(userId);
        // The per-game id in the prefs and the one sent to the server below must be the same
        // value, "game-" plus the user id.
        app.getSharedPreferences("myprefs", 0).edit().putString("token", token).putString("community_user_id", userId)
                .putString("user_id_in_media_" + StubServer.GAME, "game-" + userId).commit();
        s.call(userId, "PUT", "/users/" + userId + "/user_in_media/" + StubServer.GAME, "id", "game-" + userId);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The session is saved before the activity is built, so the app starts signed in.
        new SessionStore(app).saveSession(new UserAccount(userId, "c-" + userId, s.user(userId).optString("name"), null, "fb-" + userId, token, 1));
        // a link comes to the running app (the games it follows are known by then)
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        if (link != null) {
            // A link to a board needs the game known to the app, so delivery waits for it. The
            // wait's result is not checked.
            TestApp.idleUntil(() -> new CommunityRepository(main.get()).getMedia(String.valueOf(StubServer.GAME)) != null);
            // Pause, then onNewIntent, then resume: the order an intent for a running activity
            // goes through.
            main.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume();
        }
        return main.get();
    }

    // A finger tap (down, up) in the middle of the view's row in its list, as DragSortListView's gestures need.
    static void tapRow(android.widget.ListView list, int row) {
        // The row is an adapter position, while getChildAt counts from the first visible row. A
        // row off screen gives null and a NullPointerException.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, far below the long-press timeout,
        // so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void clickTag(android.app.Activity a, String tag) {
        // Clicks the first view in the window with that tag. A missing tag throws a
        // NullPointerException.
        a.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    // Presses the positive button of the confirm dialog on screen.
    static void confirm(FragmentActivity a) {
        // find returns only a resumed fragment, so the dialog must already be on screen.
        ConfirmDialogFragment2 dialog = find(a, ConfirmDialogFragment2.class);
        dialog.getView().findViewById(com.lanvanex.rockuapps.community.R.id.rocku_confirm_dialog2_positive).performClick();
    }

    // Posts a thread as that user on the board; returns its id.
    static long post(String userId, long board, String body) {
        // Needs a "data" object in the answer. A missing id reads as 0.
        return StubServer.get().call(userId, "POST", "/boards/" + board + "/threads", "body", body).optJSONObject("data").optLong("id");
    }

    static org.json.JSONObject thread(String userId, long id) {
        return StubServer.get().call(userId, "GET", "/threads/" + id).optJSONObject("data");
    }

    // The message of the thread with that body as the server has it, or null.
    static org.json.JSONObject message(String userId, long thread, String body) {
        org.json.JSONArray all = StubServer.get().call(userId, "GET", "/threads/" + thread + "/messages").optJSONArray("data");
        for (int i = 0; all != null && i < all.length(); i++) {
            // Compares whole bodies and returns the first match, so duplicate bodies give the
            // oldest listed.
            if (all.optJSONObject(i).optString("body").equals(body)) return all.optJSONObject(i);
        }
        return null;
    }

    // Like TestApp.idleUntil, for up to 10 s (a board's list keeps the looper busy while it pages).
    static boolean until(java.util.concurrent.Callable<Boolean> condition) {
        // The second pass runs only when the first timed out, so the whole wait can be twice one
        // pass.
        return TestApp.idleUntil(condition) || TestApp.idleUntil(condition);
    }

    // Finger drags up the list until its end is on screen.
    static void scrollToEnd(android.widget.ListView list) {
        // Each drag starts 5 px above the bottom and moves to y = 10 in 10 steps. A 1000 px list,
        // for example, starts at 995 and moves 98.5 px per step.
        float x = list.getWidth() / 2f, bottom = list.getHeight() - 5;
        // Always 20 drags, even when the end shows sooner; 20 ms of idle after each lets paging
        // start.
        for (int i = 0; i < 20; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
            for (int k = 1; k <= 10; k++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, bottom - k * (bottom - 10) / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10, 0));
            TestApp.idle(20);
        }
    }

    // The visible fragment of that type, searched through the child fragment managers.
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Older support libraries return null here when no fragment was ever added.
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // Fragments not added are skipped together with their children.
            if (f == null || !f.isAdded()) continue;
            // A match that is not resumed is passed over, but its children are still searched,
            // parent before children.
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }
}
