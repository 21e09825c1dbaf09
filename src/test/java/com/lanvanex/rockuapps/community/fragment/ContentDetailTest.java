/*
 * Drives the thread detail screen end to end against the shared StubServer. Each test creates its
 * users, threads and comments on the server, starts MainActivity through a boards link, and opens
 * the thread from the board's list with open. It then acts on the screen and checks the outcome by
 * querying the server as the test user. Nearly every step waits with TestApp.idleUntil, since
 * loads, posts and dialogs only finish on later looper passes. comment looks only among the list's
 * attached children, so it finds just the rows currently on screen.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// A thread and its comments, opened from the board's list: likes, comment, reply with an image, delete, report, deleted thread.
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    /**
     * Also used by HistoryTest. Each step waits for the one before it, because the thread row, the
     * detail fragment and the thread's body text each appear only after loading.
     */
    static ContentDetailFragment open(MainActivity a, String body) {
        ThreadListFragment list = ThreadTest.openBoard(a);
        assertTrue(TestApp.idleUntil(() -> ThreadTest.row(list, body) != null));
        // The click goes to the row's main_item view, which opens the detail fragment that is
        // awaited next.
        ThreadTest.row(list, body).findViewById(R.id.main_item).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ContentDetailFragment.class) != null));
        ContentDetailFragment detail = Community.find(a, ContentDetailFragment.class);
        // Returning only once the body text is shown means that callers get a detail screen whose
        // thread has already loaded.
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(detail.getView()).contains(body)));
        return detail;
    }

    /**
     * Returns null when no attached row matches. Rows without a reply view are skipped, so only
     * comment rows can match.
     */
    static View comment(ContentDetailFragment detail, String body) {
        for (int i = 0; i < detail.listView.getChildCount(); i++) {
            View row = detail.listView.getChildAt(i);
            // The match is a substring of the joined texts, so a body also matches inside a longer
            // text: "Me too" would be found in a row showing "@Carol Me too".
            if (row.findViewById(R.id.reply) != null && TestApp.texts(row).toString().contains(body)) return row;
        }
        return null;
    }

    @Test
    public void likeCommentReplyWithImageDeleteAndReport() throws Exception {
        // Cody follows media 1, the same id the boards link passes as media_id=1.
        String me = Community.newUser("Cody", 1);
        // Bob owns the thread and Carol adds a comment, so everything Cody likes, reports and
        // replies to belongs to other users.
        long thread = Community.post(StubServer.BOB, 12, "Detail thread");
        StubServer.get().call(StubServer.CAROL, "POST", "/threads/" + thread + "/messages", "body", "Carol says hi");
        MainActivity a = Community.start(me, "rockuapps://action/boards/12?media_id=1");
        ContentDetailFragment detail = open(a, "Detail thread");
        View send = detail.getView().findViewById(R.id.send);
        // Send starts disabled before anything is typed into the input.
        assertFalse(send.isEnabled());

        // Child 0 of the list is the thread itself, and its like is checked through the thread's
        // message.has_liked as Cody sees it.
        detail.listView.getChildAt(0).findViewById(R.id.action_like_image).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.thread(me, thread).optJSONObject("message").optBoolean("has_liked")));
        comment(detail, "Carol says hi").findViewById(R.id.like).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.message(me, thread, "Carol says hi").optInt("like_num") == 1));

        // The more button opens a support AlertDialog. Item 1 leads to a confirm dialog, and only
        // after it is accepted does the report reach the server.
        comment(detail, "Carol says hi").findViewById(R.id.action_message_more).performClick();
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        // Community.find returns only resumed fragments, so the confirm dialog fragment is given
        // time to resume before confirm looks it up.
        TestApp.idle(200);
        Community.confirm(a);
        long carols = Community.message(me, thread, "Carol says hi").optLong("id");
        // The report is checked through the exist flag of the message's report resource on the
        // server.
        assertTrue(TestApp.idleUntil(() -> StubServer.get().call(me, "GET", "/messages/" + carols + "/report").optBoolean("exist")));

        detail.listView.getChildAt(0).findViewById(R.id.action_comment).performClick();
        detail.inputMessage.setText("Nice one");
        send.performClick();
        assertTrue(TestApp.idleUntil(() -> comment(detail, "Nice one") != null));

        // Reply on Carol's comment makes the next send a reply to her. The camera button starts a
        // picker activity, whose result is fed back by hand.
        comment(detail, "Carol says hi").findViewById(R.id.reply).performClick();
        detail.getView().findViewById(R.id.camera).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // A temporary .png file with a few bytes in it, so that the path handed back points to a
        // file that exists.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // The picker's result carries the file's path in the single_path extra.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
        TestApp.idle(300);
        detail.inputMessage.setText("Me too");
        send.performClick();
        // On screen the reply reads "@Carol Me too", while the server stores the body "Me too"
        // with one image URL and reply_to set to Carol, as the next two asserts check.
        assertTrue(TestApp.idleUntil(() -> comment(detail, "@Carol Me too") != null));
        assertEquals(1, Community.message(me, thread, "Me too").optJSONArray("image_urls").length());
        assertEquals(StubServer.CAROL, Community.message(me, thread, "Me too").optJSONObject("reply_to").optString("user_id"));

        comment(detail, "Nice one").findViewById(R.id.action_message_more).performClick();
        // Waits for the menu dialog to show. For Cody's own comment, item 1 removes it with no
        // confirm pressed.
        TestApp.idle(500);
        options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        // message returns null once the server no longer has a message with that body.
        assertTrue(TestApp.idleUntil(() -> Community.message(me, thread, "Nice one") == null));

    }

    @Test
    public void aDeletedThreadIsLeft() {
        String me = Community.newUser("Dina", 1);
        long thread = Community.post(StubServer.BOB, 12, "Soon gone");
        MainActivity a = Community.start(me, "rockuapps://action/boards/12?media_id=1");
        ContentDetailFragment detail = open(a, "Soon gone");
        // Bob deletes the thread after the screen has loaded it, so the screen still shows the
        // thread when the comment is sent.
        StubServer.get().call(StubServer.BOB, "DELETE", "/threads/" + thread);
        detail.inputMessage.setText("Anyone?");
        detail.getView().findViewById(R.id.send).performClick();
        // The failed send must surface as a ConfirmDialogFragment2 that carries the deleted-post
        // text.
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ConfirmDialogFragment2.class) != null));
        assertTrue(TestApp.texts(Community.find(a, ConfirmDialogFragment2.class).getView()).contains("This post has been deleted."));
        Community.confirm(a);
        // back: to the board's list, or out of the app when the thread came from a link
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ContentDetailFragment.class) == null || a.isFinishing()));
    }

    @Test
    public void ownThreadIsDeletedFromItsMenu() {
        String me = Community.newUser("Otto", 1);
        long thread = Community.post(me, 12, "Mine to delete");
        MainActivity a = Community.start(me, "rockuapps://action/boards/12?media_id=1");
        ContentDetailFragment detail = open(a, "Mine to delete");
        ((Toolbar) detail.listView.getChildAt(0).findViewById(R.id.more)).getMenu().performIdentifierAction(R.id.action_report, 0);
        // Triggering the item through the toolbar's Menu skips opening the overflow popup. The
        // screen answers with a confirm dialog.
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ConfirmDialogFragment2.class) != null));
        // The assert works on the raw JSON text: once the dialog shows, the server's answer for
        // the thread must contain 3002.
        assertTrue(StubServer.get().call(me, "GET", "/threads/" + thread).toString().contains("3002"));
        Community.confirm(a);
        // back: to the board's list, or out of the app when the thread came from a link
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ContentDetailFragment.class) == null || a.isFinishing()));
    }

    @Test
    public void olderCommentsLoadAtTheEnd() {
        String me = Community.newUser("Pia", 1);
        long thread = Community.post(StubServer.BOB, 12, "Many comments");
        // 22 comments are two more than the 20 that the first page must show, so the last two need
        // a second page.
        for (int i = 1; i <= 22; i++) StubServer.get().call(StubServer.CAROL, "POST", "/threads/" + thread + "/messages", "body", "Comment " + i);
        MainActivity a = Community.start(me, "rockuapps://action/boards/12?media_id=1");
        ContentDetailFragment detail = open(a, "Many comments");
        // adapter is null until the first load, and 20 is the size of that first page.
        assertTrue(TestApp.idleUntil(() -> detail.adapter != null && detail.adapter.getMessageAdapter().getCount() == 20));
        // Real drag gestures bring the list's end on screen, and reaching the end is what starts
        // loading the older comments.
        Community.scrollToEnd(detail.listView);
        assertTrue(TestApp.idleUntil(() -> detail.adapter.getMessageAdapter().getCount() >= 22));
        // The request for the older page carries prev_first_id, and the server's request log shows
        // it in the query.
        assertTrue(StubServer.get().requests().toString().contains("/threads/" + thread + "/messages?user_id=" + me + "&prev_first_id="));
    }
}
