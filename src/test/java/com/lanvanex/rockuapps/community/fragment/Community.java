package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// The community screens' tests: a signed-in user, the app's start and the fragment shown.
class Community {

    static MainActivity start(String userId, String link) {
        StubServer s = TestApp.server();
        TestApp.notFirstRun();
        Context app = RuntimeEnvironment.getApplication();
        String token = s.token(userId);
        app.getSharedPreferences("myprefs", 0).edit().putString("token", token).putString("community_user_id", userId).commit();
        new SessionStore(app).saveSession(new UserAccount(userId, "c-" + userId, s.user(userId).optString("name"), null, "fb-" + userId, token, 1));
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return TestApp.start(MainActivity.class, intent);
    }

    // A finger tap (down, up) in the middle of the view's row in its list, as DragSortListView's gestures need.
    static void tapRow(android.widget.ListView list, int row) {
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // The visible fragment of that type, searched through the child fragment managers.
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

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
