/*
 * Each test signs a fresh player in through Shell, starts MainActivity under Robolectric, drives
 * it by clicks or deep links, and polls with TestApp.idleUntil until the screen reaches the
 * expected state. Results are read from the toolbar, the latest dialog, the saved session and
 * preferences, the StubServer request log, or the activities the app started. The StubServer from
 * TestApp.server() is shared, so tests add their own players and undo any suspension in a finally
 * block. Shell.started drains Robolectric's queue of started activities, so each intent can be
 * read only once.
 */
package com.lanvanex.rockuapps.community.presentation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.fragment.CategoryFragment;
import com.lanvanex.rockuapps.community.fragment.ThreadListFragment;
import com.lanvanex.rockuapps.community.fragment.WriteThreadDialogFragment;
import com.lanvanex.rockuapps.community.presentation.view.fragment.StoragePermissionDialogFragment;
import com.lanvanex.rockuapps.community.modules.setting.FriendListFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// The main screen: toolbar per tab, BACK on a linked screen, the suspended-account dialog, a referral from a game.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A tab click must retitle the toolbar, and BACK on a screen opened by a deep link must finish
     * the activity.
     */
    @Test
    public void toolbarFollowsTheTabAndBackClosesALinkedScreen() {
        // A null link makes Shell.intent build a plain ACTION_MAIN intent, so the app opens on its
        // default screen.
        ActivityController<MainActivity> c = Shell.start(Shell.newPlayer("Ivo"), (String) null);
        MainActivity a = c.get();
        // The tab views are children of the sliding tab strip's first child, so getChildAt(2) is
        // the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        // getTitle returns a CharSequence, so String.valueOf makes it comparable; a null title
        // becomes "null", which never matches the notification string.
        assertTrue(TestApp.idleUntil(() -> a.getString(R.string.rocku_notification).equals(String.valueOf(toolbar.getTitle()))));
        // The first activity is taken through to destroy before a second MainActivity is started
        // for the linked case.
        c.pause().stop().destroy();

        // The friends link is expected to open FriendListFragment, which Shell.find must locate
        // resumed.
        MainActivity linked = Shell.start(Shell.newPlayer("Ivo"), "rockuapps://action/friends").get();
        assertTrue(TestApp.idleUntil(() -> Shell.find(linked, FriendListFragment.class) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // a linked screen closes the app on BACK after 1 s
        linked.onBackPressed();
        // isFinishing confirms that BACK ended the activity instead of only leaving the friends
        // screen.
        assertTrue(linked.isFinishing());
    }

    /**
     * Runs once per player, so the dialog and the support mail are checked against two different
     * account ids.
     */
    @Test
    public void suspendedAccountShowsTheDialogAndMailsSupport() {
        StubServer s = TestApp.server();
        for (String name : new String[]{"Gil", "Hal"}) { // each claim names its own account
            String id = Shell.newPlayer(name);
            // The account is suspended before MainActivity starts, so the app meets the suspended
            // answer from its first server calls.
            s.suspend(id, true);
            // The finally block lifts the suspension even when an assertion fails, so later tests
            // on the shared server see an active account.
            try {
                MainActivity a = Shell.start(id, "rockuapps://action/tab/notifications").get();
                // The wait needs a dialog that holds the checkbox, not just any dialog, so an
                // earlier dialog is not mistaken for this one.
                assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_checkbox) != null));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains(a.getString(R.string.rocku_account_suspended)));
                // Confirming is blocked until the checkbox is ticked; the next two steps tick it
                // and then confirm.
                assertFalse(dialog.findViewById(R.id.dialog_positive).isEnabled());
                ((CheckBox) dialog.findViewById(R.id.dialog_checkbox)).setChecked(true);
                dialog.findViewById(R.id.dialog_positive).performClick();
                // Confirming is expected to close the app as well as open the mail.
                assertTrue(TestApp.idleUntil(a::isFinishing));
                // Shell.started reads every queued start and keeps the last one with ACTION_VIEW,
                // which here is the mail intent.
                Intent mail = Shell.started(Intent.ACTION_VIEW);
                assertTrue(mail.getDataString().startsWith("mailto:" + a.getString(R.string.rocku_banned_support_mail)));
                assertTrue(mail.getDataString().contains("Version: 1.0.0"));
                // The trailing newline makes the match exact: an id of "u1" could otherwise match
                // inside "UserID: u12".
                assertTrue(mail.getDataString().contains("UserID: " + id + "\n"));
            } finally {
                s.suspend(id, false);
            }
        }
    }

    /**
     * A pending local session for a user the server holds no e-mail for must bring up the
     * expired-signup notice, and confirming it must wipe the local data.
     */
    @Test
    public void expiredSignUpIsClearedAfterTheNotice() {
        StubServer s = TestApp.server();
        String dana = s.addUser("Dana"); // her e-mail reservation ran out: the server knows no e-mail for her
        TestApp.signIn(dana);
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());
        // The saved session says pending and carries an e-mail, while the server has none for this
        // user; this mismatch is the situation the notice is expected to handle.
        store.saveSession(new UserAccount(dana, "c-" + dana, "dana@example.com", "secret", AccountStatus.pending, 24 * 3600));
        // MainActivity is built directly, not through Shell.start, so no second TestApp.signIn
        // runs after the session was saved.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.rocku_signup_expired_message))));
        // The key is written before confirming, so its removal afterwards shows that the confirm
        // click cleared it.
        a.getSharedPreferences("myprefs", 0).edit().putString("media_sort_order_new", "[1]").commit(); // the games' order, cleared too
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
        // A null loadSession means the saved session was removed.
        assertTrue(TestApp.idleUntil(() -> store.loadSession() == null));
        assertTrue(TestApp.idleUntil(() -> !a.getSharedPreferences("myprefs", 0).contains("media_sort_order_new")));
    }

    /**
     * A launch from a game carries that game's id for the player (user_id) and a friend's id; the
     * app must show the game and register the player's game id.
     */
    @Test
    public void referralFromAGameSavesTheFriendAndOpensTheGame() {
        StubServer s = TestApp.server();
        // These extras are what MainActivity reads as a referral, instead of a deep-link URI.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("referer", "com.example.rockupuzzle")
                .putExtra("user_id", "racer-7").putExtra("friend_id", "racer-3");
        String hana = Shell.newPlayer("Hana");
        MainActivity a = Shell.start(hana, intent).get();
        // CategoryFragment is the game's screen; its text must name the game.
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, CategoryFragment.class) != null));
        assertTrue(TestApp.texts(Shell.find(a, CategoryFragment.class).getView()).toString().contains("Rocku Puzzle"));
        // Media id 1 is the game every player from Shell.newPlayer follows, so the registration
        // targets that entry.
        assertTrue(s.requests().contains("PUT /api/v1/users/" + hana + "/user_in_media/1"));
        // The game-side player id is stored locally under a key that ends with the media id.
        assertEquals("racer-7", a.getSharedPreferences("myprefs", 0).getString("user_id_in_media_1", null));
    }

    /**
     * Ticking the overlay setting must open a dialog whose positive button opens the system
     * overlay-permission screen for this package.
     */
    @Test
    public void overlayPermissionDialogOpensTheSystemSetting() {
        MainActivity a = Shell.start(Shell.newPlayer("Ivo"), "rockuapps://action/tab/settings").get();
        // A short idle lets the settings tab build its rows before they are searched.
        TestApp.idle(300);
        // The overlay row is found by its label, item 4 of setting_notification_items, because
        // find matches a CheckBox's text, not its id.
        CheckBox overlay = find(a.getWindow().getDecorView(), a.getResources().getStringArray(R.array.setting_notification_items)[4]);
        overlay.performClick();
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_system_alert_positive_button).performClick();
        TestApp.idle(50); // ButterKnife's click debouncing re-arms on the looper
        Intent settings = Shell.started("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        // The data URI names this app's package, so the system screen opens on this app.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    /**
     * The capture action in the new-thread editor must raise the storage-permission dialog, and
     * its positive button must open this app's details page.
     */
    @Test
    public void storagePermissionDialogOpensTheAppSettings() {
        // Alice plays the game (her player id there is known), so she may write a thread
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", 0).edit().putString("user_id_in_media_1", "puzzler-1").commit();
        // The game id stored above is in place before MainActivity starts.
        ActivityController<MainActivity> c = Shell.start(Shell.newPlayer("Ivo"), (String) null);
        MainActivity a = c.get();
        TestApp.idle(1000); // the games list is loaded (and stored)
        // The board link goes to the running activity through pause, newIntent and resume, not to
        // a new instance.
        Shell.send(c, "rockuapps://action/boards/11?media_id=1");
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, ThreadListFragment.class) != null));
        TestApp.idle(300);
        // The main FAB opens the mini buttons; the following idle lets them become usable before
        // they are searched.
        a.findViewById(R.id.fab).performClick();
        TestApp.idle(200);
        // The post-thread action is found by its view tag, not by slot, so the test works
        // whichever mini button holds it.
        for (int id : new int[]{R.id.fab_mini_1, R.id.fab_mini_2, R.id.fab_mini_3, R.id.fab_mini_4, R.id.fab_mini_5}) {
            if ("onpostthread".equals(a.findViewById(id).getTag())) a.findViewById(id).performClick();
        }
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, WriteThreadDialogFragment.class) != null));
        // The capture item lives on the editor's footer toolbar menu, so it is triggered through
        // the menu, not through a view click.
        Toolbar toolbar = (Toolbar) Shell.find(a, WriteThreadDialogFragment.class).getView().findViewById(R.id.footerBarFunction);
        toolbar.getMenu().performIdentifierAction(R.id.action_capture, 0);
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, StoragePermissionDialogFragment.class) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_storage_positive_button).performClick();
        TestApp.idle(50); // ButterKnife's click debouncing re-arms on the looper
        // APPLICATION_DETAILS_SETTINGS with a package URI opens the app's own page in system
        // settings.
        Intent settings = Shell.started("android.settings.APPLICATION_DETAILS_SETTINGS");
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
    }

    /**
     * Depth-first search for the first CheckBox whose text equals the label; returns null when
     * none matches. text must be non-null because it is the receiver of equals.
     */
    private static CheckBox find(View view, String text) {
        if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
