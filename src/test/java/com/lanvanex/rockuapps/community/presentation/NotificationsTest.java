package com.lanvanex.rockuapps.community.presentation;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.presentation.view.fragment.NotificationFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// The notifications tab: the list from the server, opening a row, push refresh and the FAB's "mark as read" / "clear".
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private MainActivity a;
    /**
     * Ids from erin(): post is the thread's opening message (Carol likes it), thread is the thread
     * (Carol comments on it).
     */
    private long post, thread;

    // A new player who follows the first game, posted a thread there and got a comment from Bob.
    private String erin() throws Exception {
        StubServer s = TestApp.server();
        String erin = s.addUser("Erin");
        s.call(erin, "POST", "/users/" + erin + "/media", "media_id", "1");
        JSONObject thread = s.call(erin, "POST", "/boards/11/threads", "body", "Erin asks: best opening move?").getJSONObject("data");
        post = thread.getJSONObject("message").getLong("id");
        this.thread = thread.getLong("id");
        s.call(StubServer.BOB, "POST", "/threads/" + thread.getLong("id") + "/messages", "body", "Corner first.");
        return erin;
    }

    private ListView list() {
        return (ListView) Shell.find(a, NotificationFragment.class).getView().findViewById(R.id.notification_list);
    }

    private int rows() {
        return list().getAdapter().getCount() - 1; // less the footer
    }

    private String badge() {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // The number on tab 2; empty when nothing is unread.
        return ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_number)).getText().toString();
    }

    // Opens the FAB menu, taps the mini button with that label and confirms the dialog.
    private void fabAction(int label) {
        a.findViewById(R.id.fab).performClick();
        TestApp.idle(200);
        int[] minis = {R.id.fab_mini_1, R.id.fab_mini_2};
        int[] texts = {R.id.fab_mini_text_1, R.id.fab_mini_text_2};
        for (int i = 0; i < minis.length; i++) {
            // Mini buttons are matched by label text; when neither label matches, nothing is
            // clicked.
            if (((TextView) a.findViewById(texts[i])).getText().toString().equals(a.getString(label))) a.findViewById(minis[i]).performClick();
        }
        TestApp.idle(100);
        // The action only runs after the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
    }

    @Test
    public void listOpensTheThreadAndMarksItRead() throws Exception {
        a = Shell.start(erin(), "rockuapps://action/tab/notifications").get();
        assertTrue(TestApp.idleUntil(() -> rows() == 1));
        // The joined texts read like "[a, b, ...]", so the first piece keeps the leading bracket.
        assertEquals("[Bob and 1 others commented on your post", TestApp.texts(list()).toString().split(",")[0]);
        assertEquals("1", badge());
        list().performItemClick(list().getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, ContentDetailFragment.class) != null));
        assertTrue(TestApp.texts(Shell.find(a, ContentDetailFragment.class).getView()).contains("Erin asks: best opening move?"));
        a.onBackPressed();
        // Opening the row marked it read, so after BACK the badge on tab 2 is empty.
        assertTrue(TestApp.idleUntil(() -> Shell.tab(a) == 2 && badge().isEmpty()));
    }

    @Test
    public void pushRefreshesThenMarkReadAndClearEmptyTheList() throws Exception {
        a = Shell.start(erin(), "rockuapps://action/tab/notifications").get();
        assertTrue(TestApp.idleUntil(() -> rows() == 1));
        StubServer.get().call(StubServer.CAROL, "PUT", "/messages/" + post + "/likes/" + StubServer.CAROL);
        // Stands for a push arriving while the app runs; the list must reload.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.lanvanex.konect.sdk.launch_from_remote_notification"));
        assertTrue(TestApp.idleUntil(() -> rows() == 2));
        assertTrue(TestApp.texts(list()).toString().contains("Carol liked your post"));

        fabAction(R.string.notification_mark_as_read_text);
        assertTrue(TestApp.idleUntil(() -> badge().isEmpty()));
        // Mark as read only clears the badge; both rows stay.
        assertEquals(2, rows());

        fabAction(R.string.notification_clear_text);
        assertTrue(TestApp.idleUntil(() -> rows() == 0));
        assertEquals(a.getString(R.string.rocku_no_notifications_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoteJoiningAGroupEndsThePagingAndShowsUnread() throws Exception {
        a = Shell.start(erin(), "rockuapps://action/tab/notifications").get();
        assertTrue(TestApp.idleUntil(() -> rows() == 1));
        StubServer s = StubServer.get();
        s.call(StubServer.CAROL, "POST", "/threads/" + thread + "/messages", "body", "Edge first.");
        // Requests before the push are skipped, so only the refresh's requests are counted.
        int sent = s.requests().size();
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.lanvanex.konect.sdk.launch_from_remote_notification"));
        assertTrue(TestApp.idleUntil(() -> badge().equals("1")));
        TestApp.idle(3000);
        // Carol's comment joins Bob's note on the same post: one unread row, and the paging stops
        // within a few requests rather than polling on.
        assertTrue(s.requests().subList(sent, s.requests().size()).stream().filter(q -> q.contains("/notifications")).count() <= 3);
        assertEquals(1, rows());
    }
}
