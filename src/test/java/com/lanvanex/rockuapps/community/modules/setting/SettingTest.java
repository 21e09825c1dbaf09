/*
 * Tests the settings tab: what it shows with and without friends, the notification and auto
 * re-follow switches, sign-out, the log-in result, and the about items. The dialog and confirm
 * helpers wait for the ConfirmDialogFragment2 and press its positive button. FriendListTest reuses
 * them for its own confirmations.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Returns null if the dialog is not resumed in time, so a caller that uses the result fails
     * with a null pointer.
     */
    static ConfirmDialogFragment2 dialog(MainActivity a) {
        TestApp.idleUntil(() -> Settings.find(a, ConfirmDialogFragment2.class) != null);
        return Settings.find(a, ConfirmDialogFragment2.class);
    }

    static void confirm(MainActivity a) {
        dialog(a).getView().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
    }

    @Test
    public void settingsTabShowsAccountFriendsGamesAndVersion() {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        SettingFragment f = Settings.find(a, SettingFragment.class);
        GridView grid = (GridView) f.getView().findViewById(R.id.user_friend_list);
        // The fixture account has one friend, so the grid must end with exactly one item once its
        // adapter is set.
        assertTrue(TestApp.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        List<String> texts = TestApp.texts(f.getView());
        // The list of texts is passed as the failure message, so a failing run shows what the tab
        // displayed.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "u-alice@example.com", "Alice", "Rocku Puzzle", "Likes", "Terms of service", "Version: 1.0.0")));
    }

    @Test
    public void withoutFriendsTheTabSaysSo() {
        MainActivity a = Settings.openTab(Settings.newUser("Eve", new String[0]));
        View none = Settings.find(a, SettingFragment.class).getView().findViewById(R.id.setting_profile_no_friend);
        assertTrue(TestApp.idleUntil(() -> none.getVisibility() == View.VISIBLE));
    }

    @Test
    public void autoReFollowAndNotificationSwitchesAreSavedKeepingPrivateFields() {
        StubServer s = TestApp.server();
        // The user starts with a private gender, a region and auto re-follow on, so the test can
        // check that toggling a switch sends none of those fields away.
        String dan = Settings.newUser("Dan", new String[0], "region", "JP", "public_state_of_gender", "private", "auto_refollow", "1");
        MainActivity a = Settings.openTab(dan);
        SettingFragment f = Settings.find(a, SettingFragment.class);
        f.getView().findViewById(R.id.cb_auto_accept_friend).performClick();
        // One tap on the checkbox turns auto re-follow from on (1) to off (0) on the server.
        assertTrue(TestApp.idleUntil(() -> s.user(dan).getInt("allow_auto_refollow") == 0));
        assertEquals("private", s.user(dan).optString("public_state_of_gender"));
        assertEquals("JP", s.user(dan).optString("region"));
        // The "Likes" row toggles the like notification, which the server then holds as 0.
        Settings.withText(f.getView(), "Likes").performClick();
        assertTrue(TestApp.idleUntil(() -> s.user(dan).getInt("allow_notice_like") == 0));
    }

    @Test
    public void signOutDeletesTheSessionAndRestarts() {
        MainActivity a = Settings.openTab(StubServer.BOB);
        Settings.find(a, SettingFragment.class).getView().findViewById(R.id.setting_logout_btn).performClick();
        confirm(a);
        assertTrue(TestApp.idleUntil(a::isFinishing));
        // The client id is "c-" plus the user id, the same form Settings.signIn stores in the
        // session.
        assertTrue(StubServer.get().requests().contains("DELETE /api/v1/sessions?client_id=c-" + StubServer.BOB));
        assertNull(new SessionStore(a).loadSession());
    }

    @Test
    public void logInOpensUserActivityAndItsSignUpResultIsConfirmed() {
        // A null id skips sign-in, so the tab shows the log-in button.
        MainActivity a = Settings.openTab(null);
        SettingFragment f = Settings.find(a, SettingFragment.class);
        f.getView().findViewById(R.id.setting_login_btn).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
        // Replies to the log-in activity with result code 102 and an int extra "data" of 3, after
        // which the tab must show the sign-up confirm dialog.
        shadowOf(a).receiveResult(login, 102, new Intent().putExtra("data", 3));
        assertTrue(TestApp.texts(dialog(a).getView()).contains(a.getString(R.string.rocku_signup_confirm_text)));
    }

    @Test
    public void aboutItemsOpenTermsSupportMailAndClearTheCache() {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        SettingFragment f = Settings.find(a, SettingFragment.class);
        Settings.withText(f.getView(), "Terms of service").performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("terms_of_service"));
        Settings.withText(f.getView(), "Contact support").performClick();
        // Contact support asks for confirmation before it starts the mail intent.
        confirm(a);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:" + a.getString(R.string.rocku_support_mail)));
        CommunityRepository db = new CommunityRepository(a);
        // Waits until the local repository holds friends with status 0, so the clear-cache step
        // has something to remove.
        assertTrue(TestApp.idleUntil(() -> db.getFriendsByStatus(0).length() > 0));
        Settings.withText(f.getView(), "Clear cache").performClick();
        confirm(a);
        assertTrue(TestApp.idleUntil(() -> db.getFriendsByStatus(0).length() == 0));
    }
}
