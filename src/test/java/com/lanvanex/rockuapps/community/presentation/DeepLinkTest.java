package com.lanvanex.rockuapps.community.presentation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanvanex.konect.sdk.AppLauncherActivity;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.CategoryFragment;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.fragment.ThreadListFragment;
import com.lanvanex.rockuapps.community.modules.chat.ChatMessageFragment;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.modules.setting.FriendListFragment;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;
import com.lanvanex.rockuapps.community.presentation.view.fragment.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// rockuapps://action/<section>/<detail> links, given at the start or sent to the running MainActivity.
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String LINK = "rockuapps://action/";

    // Starts MainActivity on the link, waits for the screen of that type and returns its texts (null: not shown).
    private String player;

    /**
     * JUnit makes a new instance for each test method, so each test creates at most one player and
     * reuses it for all of its starts.
     */
    private String player() {
        return player != null ? player : (player = Shell.newPlayer("Finn"));
    }

    private String open(String link, Class<? extends Fragment> screen) {
        ActivityController<MainActivity> c = Shell.start(player(), LINK + link);
        // The result of idleUntil is ignored, so a missing screen gives a null return instead of a
        // failure here.
        TestApp.idleUntil(() -> Shell.find(c.get(), screen) != null);
        TestApp.idle(300);
        Fragment found = Shell.find(c.get(), screen);
        String texts = found == null ? null : TestApp.texts(found.getView()).toString();
        // Destroying the activity after each call lets the next open start from scratch.
        c.pause().stop().destroy();
        return texts;
    }

    @Test
    public void tabLinksSwitchTheTab() {
        ActivityController<MainActivity> c = Shell.start(player(), LINK + "tab/settings");
        // The settings link selects index 3.
        assertTrue(TestApp.idleUntil(() -> Shell.tab(c.get()) == 3));
        String[] tabs = {"media", "chats", "notifications"};
        for (int i = 0; i < tabs.length; i++) {
            // The copy is needed because the lambda can only capture an effectively final
            // variable; media, chats and notifications must give indexes 0, 1 and 2.
            final int tab = i;
            Shell.send(c, LINK + "tab/" + tabs[i]);
            assertTrue(TestApp.idleUntil(() -> Shell.tab(c.get()) == tab));
        }
    }

    @Test
    public void gameBoardAndThreadLinksOpenTheirScreens() throws Exception {
        TestApp.server();
        // The thread id comes from data.id of the create response and is put into the thread link
        // below.
        long thread = StubServer.get().call(StubServer.BOB, "POST", "/boards/11/threads", "body", "Linked hello").getJSONObject("data").getLong("id");
        assertTrue(open("media/1", CategoryFragment.class).contains("Questions talk about Rocku Puzzle"));
        assertTrue(open("boards/11?media_id=1", ThreadListFragment.class).contains("Linked hello"));
        assertTrue(open("threads/" + thread + "?board_id=11&media_id=1", ContentDetailFragment.class).contains("Linked hello"));
    }

    @Test
    public void userRoomAndSettingsLinksOpenTheirScreens() throws Exception {
        TestApp.server();
        // The room id is kept as an Object and only joined into paths, so its JSON type does not
        // matter.
        Object room = StubServer.get().call(player(), "POST", "/chat_rooms", "num_friends", "1", "friend_user_id_0", StubServer.CAROL)
                .getJSONObject("data").get("id");
        StubServer.get().call(StubServer.CAROL, "POST", "/chat_rooms/" + room + "/messages", "body", "Hi from Carol");
        assertTrue(open("users/" + StubServer.BOB, ProfileFragment.class).contains("Bob"));
        assertTrue(open("rooms/" + room, ChatMessageFragment.class).contains("Hi from Carol"));
        assertNotNull(open("setup_profile", ProfileSettingFragment.class));
        assertNotNull(open("friends", FriendListFragment.class));
    }

    @Test
    public void launchAndUnknownLinksBringTheAppToFront() {
        for (String link : new String[]{"launch", "nowhere/1"}) {
            ActivityController<MainActivity> c = Shell.start(player(), LINK + link);
            // Both the launch link and an unknown section must start MainActivity with ACTION_MAIN
            // and leave the first tab selected.
            Intent next = Shell.started(Intent.ACTION_MAIN);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, Shell.tab(c.get()));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void pushOpenedFromTheTrayOpensItsLink() {
        TestApp.server();
        // the tray notification's intent, as the konect SDK builds it
        Intent tray = new Intent().setClassName(RuntimeEnvironment.getApplication(), AppLauncherActivity.class.getName())
                .putExtra("action", "com.lanvanex.konect.sdk.launch_from_remote_notification").putExtra("id", "p1")
                .putExtra("message", "Bob commented").putExtra("extra", "{\"deeplink\":\"tab/notifications\"}");
        // Running the launcher activity on the tray intent makes it start the app, and that
        // started intent is then given to MainActivity.
        Robolectric.buildActivity(AppLauncherActivity.class, tray).setup();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> c = Shell.start(player(), launch);
        // The deeplink in the extra JSON names the notifications tab, which is index 2.
        assertTrue(TestApp.idleUntil(() -> Shell.tab(c.get()) == 2));
    }

    @Test
    public void badLinksShowWhyAndFallBack() throws Exception {
        StubServer s = TestApp.server();
        long thread = s.call(StubServer.BOB, "POST", "/boards/11/threads", "body", "Gone soon").getJSONObject("data").getLong("id");
        // The thread is deleted before its link is opened, so the link has nothing to show.
        s.call(StubServer.BOB, "DELETE", "/threads/" + thread);
        // The deleted thread falls back to its board's thread list and shows the deleted-by-user
        // toast.
        assertNotNull(open("threads/" + thread + "?board_id=11&media_id=1", ThreadListFragment.class));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rocku_thread_deleted_by_user), ShadowToast.getTextOfLatestToast());
        // An unknown, URL-encoded user id falls back to the tab screen with the user-not-found
        // toast.
        assertNotNull(open("users/no%20such%20user", TabFragment.class));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }
}
