/*
 * Robolectric tests that drive one board's thread list inside MainActivity against StubServer,
 * then check both the screen and the server's records. Each test first creates its own user and
 * posts through Community, so it starts from known data. It opens the board with a rockuapps deep
 * link and calls openBoard before touching any row. After each action it calls row again rather
 * than keeping an old View, so every check reads the children the ListView currently holds.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// A board's thread list (rockuapps://action/boards/...): paging, like, share, delete own, report, write a thread with photos.
@RunWith(RobolectricTestRunner.class)
public class ThreadTest {

    /**
     * Waits in two steps: first until a ThreadListFragment is attached to the activity, then until
     * its adapter exists and the ListView has laid out at least one child. Either wait failing
     * fails the test through assertTrue, so callers always get a list with rows to scan.
     */
    static ThreadListFragment openBoard(MainActivity a) {
        assertTrue(Community.until(() -> Community.find(a, ThreadListFragment.class) != null));
        ThreadListFragment list = Community.find(a, ThreadListFragment.class);
        // The fragment can be found before its data has loaded. Without this second wait, row
        // would scan an empty ListView and return null.
        assertTrue(TestApp.idleUntil(() -> list.threadAdapter != null && list.listView.getChildCount() > 0));
        return list;
    }

    /**
     * Looks only at children the ListView has currently laid out (getChildAt), not at adapter
     * items, so a thread scrolled off screen is not found. A row matches when body is one of the
     * texts TestApp.texts collects from it.
     */
    static View row(ThreadListFragment list, String body) {
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View row = list.listView.getChildAt(i);
            if (TestApp.texts(row).contains(body)) return row;
        }
        // Null means "not shown yet". The photo test relies on this inside idleUntil to wait for
        // the new thread to appear.
        return null;
    }

    @Test
    public void likeShareDeleteOwnReportOthers() {
        String me = Community.newUser("Tess", 1);
        // Two threads on board 12: one by the test user, whose menu offers delete, and one by BOB,
        // whose menu offers report.
        long mine = Community.post(me, 12, "My own thread"), other = Community.post(StubServer.BOB, 12, "Bob asks");
        MainActivity a = Community.start(me, "rockuapps://action/boards/12?media_id=1");
        ThreadListFragment list = openBoard(a);

        // A like is checked twice: on the server as has_liked on the thread's message, and on
        // screen as the count "1" appearing in Bob's row.
        row(list, "Bob asks").findViewById(R.id.action_like_image).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.thread(me, other).optJSONObject("message").optBoolean("has_liked")));
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(row(list, "Bob asks")).contains("1")));

        row(list, "Bob asks").findViewById(R.id.action_share).performClick();
        // Only the Twitter button's presence in the share dialog is checked. The dialog is then
        // dismissed before the report step.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rocku_share_twitter));
        ShadowDialog.getLatestDialog().dismiss();

        ((Toolbar) row(list, "Bob asks").findViewById(R.id.more)).getMenu().performIdentifierAction(R.id.action_report, 0);
        // Gives the report confirmation time to show before Community.confirm answers it.
        TestApp.idle(200);
        Community.confirm(a);
        // The report is stored against the thread's message id, not the thread id, so that id is
        // read from the server's thread record first.
        long otherMessage = Community.thread(me, other).optJSONObject("message").optLong("id");
        assertTrue(TestApp.idleUntil(() -> StubServer.get().call(me, "GET", "/messages/" + otherMessage + "/report").optBoolean("exist")));

        ((Toolbar) row(list, "My own thread").findViewById(R.id.more)).getMenu().performIdentifierAction(R.id.action_report, 0);
        // The same action_report item on the user's own thread acts as delete. Success is shown in
        // a ConfirmDialogFragment2 with the delete-successful string.
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ConfirmDialogFragment2.class) != null));
        assertTrue(TestApp.texts(Community.find(a, ConfirmDialogFragment2.class).getView()).contains(a.getString(R.string.rocku_game_category_delete_successful)));
        // The test only checks that the server's answer for the deleted thread contains the code
        // 3002.
        assertTrue(StubServer.get().call(me, "GET", "/threads/" + mine).toString().contains("3002"));
    }

    @Test
    public void writeAThreadWithAPhotoThenSeeItInTheList() throws Exception {
        String me = Community.newUser("Wes", 1);
        MainActivity a = Community.start(me, "rockuapps://action/boards/11?media_id=1");
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThreadListFragment list = openBoard(a);
        // The "onpostthread" tag opens WriteThreadDialogFragment, which is found in the list's
        // child fragment manager under its class name as tag.
        Community.clickTag(a, "onpostthread");
        TestApp.idle(300);
        WriteThreadDialogFragment write = (WriteThreadDialogFragment) list.getChildFragmentManager().findFragmentByTag(WriteThreadDialogFragment.class.getName());
        View send = write.getView().findViewById(R.id.send);
        assertFalse(send.isEnabled());

        Toolbar share = (Toolbar) write.getView().findViewById(R.id.footerBar);
        // Each share toggle first shows a confirmation whose first text names the service. The
        // test presses negative each time and checks only that title.
        share.getMenu().performIdentifierAction(R.id.action_post_tw, 0);
        TestApp.idle(200);
        assertEquals("Twitter", TestApp.texts(Community.find(a, ConfirmDialogFragment2.class).getView()).get(0));
        Community.find(a, ConfirmDialogFragment2.class).getView().findViewById(R.id.rocku_confirm_dialog2_negative).performClick();
        share.getMenu().performIdentifierAction(R.id.action_post_face, 0);
        TestApp.idle(200);
        assertEquals("Share on Facebook", TestApp.texts(Community.find(a, ConfirmDialogFragment2.class).getView()).get(0));
        Community.find(a, ConfirmDialogFragment2.class).getView().findViewById(R.id.rocku_confirm_dialog2_negative).performClick();

        ((Toolbar) write.getView().findViewById(R.id.footerBarFunction)).getMenu().performIdentifierAction(R.id.action_capture, 0);
        // The capture action starts a picker with a custom action. The test plays the picker
        // itself, returning file paths in the "all_path" string-array extra.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("rockuapps.ACTION_MULTIPLE_PICK", pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file holds only the eight PNG signature bytes, not a decodable image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo.getPath()}));
        TestApp.idle(300);
        ((EditText) write.getView().findViewById(R.id.comment)).setText("Look at my farm");
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending succeeds when a row with the new body shows up in the list.
        assertTrue(TestApp.idleUntil(() -> row(list, "Look at my farm") != null));

        row(list, "Look at my farm").findViewById(R.id.image_1).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        // The intent from tapping the thread's first image is fed to a real PhotoDetailActivity.
        // One attached photo must give one pager page, and its URL must point under
        // /images/uploads/ on the server.
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, photos).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(photos.getStringArrayExtra("arg_images")[0].contains("/images/uploads/"));

        // Tapping the author avatar must open ProfileFragment.
        row(list, "Look at my farm").findViewById(R.id.avatar1).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ProfileFragment.class) != null));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() {
        String me = Community.newUser("Paige", 1, 2);
        for (int i = 1; i <= 22; i++) Community.post(StubServer.BOB, 22, "Race " + i);
        MainActivity a = Community.start(me, "rockuapps://action/boards/22?media_id=2");
        ThreadListFragment list = openBoard(a);
        assertEquals(20, list.threadAdapter.getItemsAdapter().getCount());
        // Reaching the end of the list is what triggers the next page load.
        Community.scrollToEnd(list.listView);
        // the list asks for the next page at most every 15 s
        assertTrue(Community.until(() -> list.threadAdapter.getItemsAdapter().getCount() == 22)
                || Community.until(() -> list.threadAdapter.getItemsAdapter().getCount() == 22));
        // Index 21 is the last of the 22 items. It holds "Race 1", the first thread posted, so the
        // list is newest first: "Race 22" sits at index 0 and "Race 1" at index 21.
        assertEquals("Race 1", ((com.lanvanex.rockuapps.community.core.FeedItem) list.threadAdapter.getItemsAdapter().getItem(21)).getMessage().getBody());
    }
}
