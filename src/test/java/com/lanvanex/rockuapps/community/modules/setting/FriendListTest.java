/*
 * Tests the full friend list reached from the settings tab: removing a friend, the row after a
 * removal whose friendship is already gone on the server, opening a friend's profile, and the
 * add-friend toolbar action. The static helpers open and row are shared with other tests. open
 * must run first, because row reads the adapter of the fragment that open returns.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import static org.junit.Assert.*;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.modules.chat.ChatFriendSearchFragment;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    /**
     * Taps "all friends" on the settings screen and waits until the list fragment is resumed and
     * its adapter has at least one entry. The idleUntil results are ignored, so the caller's
     * assertions catch a timeout.
     */
    public static FriendListFragment open(MainActivity a) {
        View all = Settings.find(a, SettingFragment.class).getView().findViewById(R.id.all_friends);
        TestApp.idleUntil(all::isShown);
        all.performClick();
        TestApp.idleUntil(() -> Settings.find(a, FriendListFragment.class) != null
                && Settings.find(a, FriendListFragment.class).adapter.getCount() > 0);
        return Settings.find(a, FriendListFragment.class);
    }

    /**
     * Builds the first row straight from the adapter with no convertView, so each call returns a
     * fresh view bound to the current data.
     */
    public static View row(FriendListFragment f) {
        ListView list = (ListView) f.getView().findViewById(R.id.profile_friend_list_view);
        return f.adapter.getView(0, null, list);
    }

    @Test
    public void removesAFriend() {
        StubServer s = TestApp.server();
        // Two friends are set up, so the list starts with two rows and the first one belongs to
        // the first friend given.
        String fay = Settings.newUser("Fay", new String[]{StubServer.BOB, StubServer.CAROL}, "introduction", "Hi");
        MainActivity a = Settings.openTab(fay);
        FriendListFragment f = open(a);
        assertEquals(2, f.adapter.getCount());
        assertTrue(TestApp.texts(row(f)).contains("Bob"));
        // The row's button starts the removal, and a confirm dialog must be accepted before
        // anything is sent.
        row(f).findViewById(R.id.profile_friend_list_btn).performClick();
        SettingTest.confirm(a);
        assertTrue(TestApp.idleUntil(() -> f.adapter.getCount() == 1));
        // Asks the server directly, so the check does not depend on the list the app shows.
        assertFalse(s.call(fay, "GET", "/friends").toString().contains(StubServer.BOB));
    }

    @Test
    public void removingWhoIsNoLongerAFriendKeepsTheRow() {
        String gus = Settings.newUser("Gus", new String[]{StubServer.BOB}, "introduction", "Hi");
        MainActivity a = Settings.openTab(gus);
        FriendListFragment f = open(a);
        // The friend ends the friendship on the server first, so the app's own DELETE targets a
        // friendship that no longer exists.
        StubServer.get().call(StubServer.BOB, "DELETE", "/friends/" + gus);
        row(f).findViewById(R.id.profile_friend_list_btn).performClick();
        SettingTest.confirm(a);
        String delete = "DELETE /api/v1/friends/" + StubServer.BOB;
        // Matches by prefix because the recorded request line can carry more after the path.
        assertTrue(TestApp.idleUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.startsWith(delete))));
        // Gives the reply time to arrive before checking that the row stayed in place.
        TestApp.idle(300);
        assertEquals(1, f.adapter.getCount());
    }

    @Test
    public void opensAFriendsProfile() {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        FriendListFragment f = open(a);
        // The first row belongs to the fixture's only friend, whose name the profile screen must
        // then show.
        row(f).findViewById(R.id.friend_item_layout).performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ProfileFragment.class) != null
                && TestApp.texts(Settings.find(a, ProfileFragment.class).getView()).contains("Bob")));
    }

    @Test
    public void addFriendOpensFriendSearch() {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        open(a);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the menu holds that item and the item was
        // handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_add_friend, 0));
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ChatFriendSearchFragment.class) != null));
    }
}
