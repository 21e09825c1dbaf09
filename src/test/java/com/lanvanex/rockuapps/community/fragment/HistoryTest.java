/*
 * Checks the history screen after two threads have been read. The user opens each thread from a
 * board and backs out, and history must then list both under Today. In edit mode one entry is
 * deleted, which must also leave one stored history. Clear all, once confirmed, must close the
 * screen and leave none stored. history opens a screen through a toolbar tag and waits until it
 * has rows.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// History: threads read are listed under their day; delete one in edit mode, clear all.
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static HistoryFragment history(MainActivity a, String tag) {
        Community.clickTag(a, tag);
        // Uses the doubled wait of Community.until, since the board's list is still behind the
        // screen that opens.
        assertTrue(Community.until(() -> Community.find(a, HistoryFragment.class) != null));
        HistoryFragment history = Community.find(a, HistoryFragment.class);
        assertTrue(TestApp.idleUntil(() -> history.adapter != null && history.listView.getChildCount() > 0));
        return history;
    }

    @Test
    public void readThreadsAreListedThenDeletedAndCleared() {
        String me = Community.newUser("Hana", 1);
        Community.post(StubServer.BOB, 12, "First read");
        Community.post(StubServer.BOB, 12, "Second read");
        MainActivity a = Community.start(me, null);
        GamesFragment games = Community.find(a, GamesFragment.class);
        assertTrue(TestApp.idleUntil(() -> games.listView.getChildCount() > 0));
        Community.tapRow(games.listView, 0);
        assertTrue(TestApp.idleUntil(() -> Community.find(a, CategoryFragment.class) != null));
        CategoryFragment boards = Community.find(a, CategoryFragment.class);
        assertTrue(TestApp.idleUntil(() -> boards.listView.getChildCount() > 1));
        boards.listView.performItemClick(boards.listView.getChildAt(1), 1, 1);
        for (String body : new String[]{"First read", "Second read"}) {
            // Reading each thread is what puts it into history. Back must remove the detail screen
            // before the next thread is opened.
            ContentDetailTest.open(a, body);
            a.onBackPressed();
            assertTrue(TestApp.idleUntil(() -> Community.find(a, ContentDetailFragment.class) == null));
        }
        HistoryFragment history = history(a, "history");
        // Text 0 of the screen is the day header, which must read Today because the reads just
        // happened.
        assertEquals("Today", TestApp.texts(history.getView()).get(0));
        assertTrue(TestApp.texts(history.getView()).containsAll(java.util.Arrays.asList("First read", "Second read")));

        // The actionedit tag opens a separate, editing HistoryFragment. Deleting its child 1 must
        // remove Second read.
        HistoryFragment editing = history(a, "actionedit");
        editing.listView.getChildAt(1).findViewById(R.id.history_delete_icon).performClick();
        assertTrue(TestApp.idleUntil(() -> !TestApp.texts(editing.getView()).contains("Second read")));
        // getHistories(0, 20) reads the stored history directly, so this checks storage, not only
        // the screen.
        assertEquals(1, new CommunityRepository(a).getHistories(0, 20).length());

        a.onBackPressed();
        // Back returns to the history screen that is not in edit mode, a different instance from
        // the editing one.
        assertTrue(TestApp.idleUntil(() -> Community.find(a, HistoryFragment.class) != null && Community.find(a, HistoryFragment.class) != editing));
        Community.clickTag(a, "actionclearall");
        // Gives the confirm dialog time to resume, since confirm finds only resumed fragments.
        TestApp.idle(200);
        Community.confirm(a);
        // Clearing everything closes the history screen, and nothing is left stored.
        assertTrue(TestApp.idleUntil(() -> Community.find(a, HistoryFragment.class) == null));
        assertEquals(0, new CommunityRepository(a).getHistories(0, 20).length());
    }
}
