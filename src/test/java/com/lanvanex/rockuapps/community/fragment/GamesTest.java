/*
 * Exercises the games tab and the screens it opens, against StubServer. The user follows media 1
 * and 2 and MainActivity starts without a link. games waits until the followed list has rows, and
 * openFirstGame taps row 0 and waits for that game's board list. Results are checked on the
 * screen's texts, on the server's media list for the user, and on the activities started.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.fello_play.sdk.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// Games tab: followed games, their boards, a board's threads; unfollow, reorder, open the game, add a community, gems.
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Returns only after the adapter is set and rows are attached, because the list fills once the
     * server has answered.
     */
    private GamesFragment games(MainActivity a) {
        GamesFragment games = Community.find(a, GamesFragment.class);
        assertTrue(TestApp.idleUntil(() -> games.adapter != null && games.listView.getChildCount() > 0));
        return games;
    }

    private CategoryFragment openFirstGame(MainActivity a) {
        // The games list needs a real down and up touch pair, which Community.tapRow sends, rather
        // than performItemClick.
        Community.tapRow(games(a).listView, 0);
        assertTrue(TestApp.idleUntil(() -> Community.find(a, CategoryFragment.class) != null));
        CategoryFragment boards = Community.find(a, CategoryFragment.class);
        assertTrue(TestApp.idleUntil(() -> boards.adapter != null && boards.listView.getChildCount() > 0));
        return boards;
    }

    @Test
    public void followedGamesOpenBoardsThenThreads() {
        String me = Community.newUser("Gina", 1, 2);
        // The thread goes to StubServer.BOARD, so it can be found in the first board's thread list
        // further down.
        TestApp.server().call(me, "POST", "/boards/" + StubServer.BOARD + "/threads", "user_id", me, "body", "Gina asks: any tips?");
        MainActivity a = Community.start(me, null);
        // Each row's texts include a follower count and "Following". The regex strips these so
        // that only names remain: for example, "Rocku Puzzle, 5 followers, Following" becomes
        // "Rocku Puzzle".
        assertEquals("[Rocku Puzzle, Star Racer]", TestApp.texts(games(a).getView()).toString().replaceAll(", \\d+ followers, Following", ""));
        CategoryFragment boards = openFirstGame(a);
        assertTrue(TestApp.texts(boards.getView()).containsAll(java.util.Arrays.asList("General", "Questions")));
        boards.listView.performItemClick(boards.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ThreadListFragment.class) != null));
        ThreadListFragment threads = Community.find(a, ThreadListFragment.class);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(threads.getView()).contains("Gina asks: any tips?")));
    }

    @Test
    public void unfollowReorderAndOpenTheStore() {
        MainActivity a = Community.start(Community.newUser("Gina", 1, 2), null);
        GamesFragment games = games(a);
        // drop(0, 1) moves the first game below the second, as a finished drag would. After the
        // refresh Star Racer must come first, so the new order holds across a reload.
        games.dragSortListener.drop(0, 1);
        games.onRefresh();
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(games.getView()).indexOf("Star Racer") == 0));

        // After the swap, row 1 is Rocku Puzzle, and its icon starts the Play Store details page
        // for that game's package.
        games.listView.getChildAt(1).findViewById(R.id.icon).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rockupuzzle", store.getDataString());

        // Row 0 is now Star Racer. Its follow button unfollows it, which must remove it both from
        // the screen and from the server's media list.
        games.listView.getChildAt(0).findViewById(R.id.follow).performClick();
        assertTrue(TestApp.idleUntil(() -> !TestApp.texts(games.getView()).contains("Star Racer")));
        // The id is read back from the app, so that the server is queried as the user who is
        // signed in.
        String me = com.lanvanex.rockuapps.community.util.CommunityApi.getUserId(a);
        assertFalse(StubServer.get().call(me, "GET", "/users/" + me + "/media").toString().contains("Star Racer"));
    }

    @Test
    public void addACommunity() {
        MainActivity a = Community.start(Community.newUser("Gina", 1, 2), null);
        games(a);
        Community.clickTag(a, "addgame");
        assertTrue(TestApp.idleUntil(() -> Community.find(a, AddGamePageFragment.class) != null));
        AddGameFragment add = Community.find(a, AddGameFragment.class);
        assertEquals("[All, Installed]", TestApp.texts(add.slidingTabLayout).toString());
        // The All page is looked up by the tag FragmentPagerAdapter gives its pages,
        // android:switcher:<pager id>:<position>, here position 0.
        AddGamePageFragment all = (AddGamePageFragment) add.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // All must list exactly three games, and following the one at position 2 must add Farm
        // Days to the user's media on the server.
        assertTrue(TestApp.idleUntil(() -> all.adapter != null && all.listView.getChildCount() == 3));
        all.listView.getChildAt(2).findViewById(R.id.follow).performClick();
        String me = com.lanvanex.rockuapps.community.util.CommunityApi.getUserId(a);
        assertTrue(TestApp.idleUntil(() -> StubServer.get().call(me, "GET", "/users/" + me + "/media").toString().contains("Farm Days")));
    }

    @Test
    public void receiveGems() {
        MainActivity a = Community.start(Community.newUser("Gina", 1, 2), null);
        // With the game's package installed and the game user id that Community.start stored, the
        // gem button starts PaymentActivity. Once that stored id is removed, the same button shows
        // ReceiverGemFragment instead.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.rockupuzzle";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        CategoryFragment boards = openFirstGame(a);
        a.findViewById(R.id.action_receiver_gem).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.getSharedPreferences("myprefs", 0).edit().remove("user_id_in_media_" + StubServer.GAME).commit();
        a.findViewById(R.id.action_receiver_gem).performClick();
        assertTrue(TestApp.idleUntil(() -> Community.find(a, ReceiverGemFragment.class) != null));
        assertTrue(TestApp.texts(Community.find(a, ReceiverGemFragment.class).getView()).contains("Rocku Puzzle"));
    }

    @Test
    public void gemShowsTheOpenCampaignCount() {
        String me = Community.newUser("Gina", 1, 2);
        MainActivity a = Community.start(me, null);
        openFirstGame(a);
        // The toolbar's count starts at 3 for this new game user. Completing campaign c1 on the
        // server must lower it to 2, which shows after leaving the game and opening it again.
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(a.findViewById(R.id.toolbar)).contains("3")));
        StubServer.get().completeCampaign("game-" + me, "c1");
        // Going back to the games list and reopening the game makes the screen fetch the count
        // again.
        a.onBackPressed();
        assertTrue(TestApp.idleUntil(() -> Community.find(a, GamesFragment.class) != null));
        openFirstGame(a);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(a.findViewById(R.id.toolbar)).contains("2")));
    }
}
