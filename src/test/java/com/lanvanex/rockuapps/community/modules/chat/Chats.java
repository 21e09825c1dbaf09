/*
 * Drives the app's chat tab in Robolectric tests. start signs a user in, builds MainActivity and
 * pages to the chat tab, keeping the activity controller in a static field that stop tears down.
 * Friendships are made directly on the stub server. The picker, check and openRoom helpers then
 * click through the UI, waiting for each fragment or row with waitFor. find walks the support
 * fragment manager and its child managers for an added, resumed fragment of a given class.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

// The chat tests' helpers: a signed-in user on the chat tab, friends, the picker, rows and fragments.
class Chats {
    /**
     * Set by start and cleared by stop; it is static, so a test using start must call stop
     * afterwards, as FriendsTest's tearDown does.
     */
    static ActivityController<MainActivity> controller;

    /**
     * Stores the user's name under user_name in myprefs before the activity is built, so
     * MainActivity reads it at startup. Then it selects pager page 1 and idles 300 ms so the tab's
     * first load can run.
     */
    static MainActivity start(String userId) {
        TestApp.signIn(userId);
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", 0).edit()
                .putString("user_name", TestApp.server().user(userId).optString("name")).commit();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity a = controller.get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        TestApp.idle(300);
        return a;
    }

    // Ends the test's activity: the chat's poll timer stops and the background tasks in flight finish.
    static void stop() {
        // The lifecycle has to go pause, stop, destroy in that order; the null check makes stop a
        // no-op when start never ran or stop was already called.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        TestApp.idle(300);
    }

    /**
     * One user requests and the other accepts, both through the stub server rather than the UI, so
     * the pair is set up before any activity starts.
     */
    static void befriend(String from, String to) {
        StubServer.get().call(from, "POST", "/request_friend", "target_user_id", to);
        StubServer.get().call(to, "POST", "/accept_friend/" + from);
    }

    // The chat tab's "new chat" button: the friend picker.
    static ChatFriendPickerFragment picker(MainActivity a) {
        a.findViewById(R.id.fab).performClick();
        TestApp.idle(200);
        a.findViewById(R.id.fab_mini_1).performClick();
        // The picker must be both resumed and no longer loadingMore, so its friend list has
        // finished loading before callers read it.
        waitFor(() -> find(a, ChatFriendPickerFragment.class) != null && !find(a, ChatFriendPickerFragment.class).loadingMore);
        return find(a, ChatFriendPickerFragment.class);
    }

    // Checks the friends' rows in the picker.
    static void check(ChatFriendPickerFragment picker, String... userIds) {
        ListView list = picker.friendList;
        for (String id : userIds) {
            // Rows arrive asynchronously, so each id is awaited first, and its position is looked
            // up again after the wait.
            waitFor(() -> position(list, id) >= 0);
            int p = position(list, id);
            // Goes through performItemClick, so the list's item-click listener gets the same call
            // a tap would make, with the position passed as both position and id.
            list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        }
    }

    /**
     * Scans the adapter rather than the visible children, so off-screen rows count too; items that
     * are not FriendPickerFriendItem are skipped. Returns -1 when the id is absent, e.g. for a
     * friend already in the room.
     */
    static int position(ListView list, String userId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FriendPickerFriendItem && ((FriendPickerFriendItem) item).json.optString("user_id").equals(userId)) return i;
        }
        return -1;
    }

    /**
     * Opens the picker, checks the friends, taps open_chat, then waits for the message fragment
     * and idles 500 ms more so the room's first load can run.
     */
    static ChatMessageFragment openRoom(MainActivity a, String... friendIds) {
        ChatFriendPickerFragment picker = picker(a);
        check(picker, friendIds);
        picker.getView().findViewById(R.id.open_chat).performClick();
        waitFor(() -> find(a, ChatMessageFragment.class) != null);
        TestApp.idle(500);
        return find(a, ChatMessageFragment.class);
    }

    // The list's row showing that text.
    static View row(ListView list, String text) {
        // Only attached child views are searched, so a row scrolled out of view is not found and
        // null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    // A shown view of that id in the list's rows.
    static View shown(ListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    // The bodies of the conversation's messages, in order.
    static java.util.List<String> bodies(ChatMessageFragment chat) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only text and image messages are collected and other ChatItem kinds are dropped, so an
        // index here need not match chat.messages.
        for (ChatItem item : chat.messages) {
            if (item instanceof TextMessageData) out.add(((TextMessageData) item).data.optString("body"));
            if (item instanceof ImageMessageData) out.add(((ImageMessageData) item).data.optString("body"));
        }
        return out;
    }

    // Like TestApp.idleUntil, for up to 15 s (the chat polls every 5 s).
    static boolean waitFor(Callable<Boolean> condition) {
        // Stops at the first idleUntil pass that sees the condition true; false only after all
        // three passes fail.
        for (int i = 0; i < 3; i++) {
            if (TestApp.idleUntil(condition)) return true;
        }
        return false;
    }

    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search. A fragment of the wanted type must also be resumed; one that is not is
     * passed over, but its child fragments are still searched. getFragments can be null, which
     * counts as not found.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // Null slots and fragments no longer added are skipped together with all their
            // children.
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }
}
