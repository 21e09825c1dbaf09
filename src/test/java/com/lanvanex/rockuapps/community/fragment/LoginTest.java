/*
 * Drives the sign-in flows against StubServer under Robolectric, both from the first-run
 * tutorial's login page and from the settings tab's UserActivity. Helpers create an activated
 * e-mail account on the server, reach the login page, type into fields and wait for a dialog by
 * its text. Each test then checks what SessionStore holds and which requests the server logged.
 * For UserActivity it also checks the result code and data it finishes with, which are fed back to
 * MainActivity by hand with receiveResult. Facebook is never reached: the tests check that its
 * activity starts and call the login callback directly.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.util.AppPreferences;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    // First run: MainActivity routes to the tutorial; swipe to the login page (page 5).
    static TutorialActivity loginPage() {
        // Creating MainActivity is enough for it to start the tutorial. The intent it starts is
        // then used to build TutorialActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).setCurrentItem(4);
        // setCurrentItem does not build the page's views at once, so this waits until the login
        // button exists.
        TestApp.idleUntil(() -> tutorial.findViewById(R.id.login_rocku) != null);
        return tutorial;
    }

    /**
     * Every account made here is named Dave. The address is first reserved and then activated with
     * the password, so it can log in at once. Returns the new user's id.
     */
    static String emailAccount(StubServer server, String email, String password) {
        String id = server.addUser("Dave");
        server.call(id, "POST", "/accounts/reservations", "email", email);
        server.activate(email, password);
        return id;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the view to exist, and idles briefly after the click so that a page change has
     * happened before the next step runs.
     */
    static void click(Activity a, int id) {
        TestApp.idleUntil(() -> a.findViewById(id) != null);
        a.findViewById(id).performClick();
        TestApp.idle(50);
    }

    /**
     * Clicking login_rocku first opens the e-mail form that the next lines fill in.
     */
    static void emailLogin(Activity a, String email, String password) {
        click(a, R.id.login_rocku);
        type(a, R.id.rocku_setting_login_email_edit, email);
        type(a, R.id.rocku_setting_login_pwd_edit, password);
        a.findViewById(R.id.rocku_setting_login_email_btn).performClick();
    }

    // Text of the shown confirm dialog (ConfirmDialogFragment2), after waiting for it.
    static Dialog dialogWith(String text) {
        // Waits until the newest dialog is showing and contains the text. If the wait runs out,
        // the asserts below fail and report the dialog's texts as the message.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(text, d);
        assertTrue(TestApp.texts(d.getWindow().getDecorView()).toString(), TestApp.texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    @Test
    public void logsInWithEmail() {
        StubServer server = TestApp.server();
        String id = emailAccount(server, "dave@example.com", "secret1");
        TutorialActivity a = loginPage();
        click(a, R.id.login_rocku);
        View button = a.findViewById(R.id.rocku_setting_login_email_btn);
        type(a, R.id.rocku_setting_login_email_edit, "dave@example.com");
        // With only the e-mail typed the button is disabled; typing a password enables it.
        assertFalse(button.isEnabled());
        type(a, R.id.rocku_setting_login_pwd_edit, "secret1");
        assertTrue(button.isEnabled());
        button.performClick();
        // Reaching the page with the recommend start button is the sign that the login succeeded.
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_recommend_btn_start) != null));
        UserAccount session = new SessionStore(a).loadSession();
        assertEquals(id, session.getUserId());
        assertEquals("dave@example.com", session.getEmail());
        // The stored password is present but differs from what was typed, so it is not kept as
        // entered.
        assertNotNull(session.getPassword());
        assertNotEquals("secret1", session.getPassword());
        // The server logs each request as method plus path, with the /api/v1 prefix. A login must
        // both PUT and GET the user.
        assertTrue(server.requests().containsAll(Arrays.asList("PUT /api/v1/users/" + id, "GET /api/v1/users/" + id)));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndClearsIt() {
        StubServer server = TestApp.server();
        emailAccount(server, "erin@example.com", "secret1");
        TutorialActivity a = loginPage();
        emailLogin(a, "erin@example.com", "wrong");
        dialogWith("The e-mail address or the password is incorrect");
        // A failed login clears the password field and saves no session.
        assertEquals("", ((EditText) a.findViewById(R.id.rocku_setting_login_pwd_edit)).getText().toString());
        assertNull(new SessionStore(a).loadSession());
    }

    @Test
    public void signsUpAndLaterFindsTheAccountActivated() {
        StubServer server = TestApp.server();
        TutorialActivity a = loginPage();
        click(a, R.id.setting_option_login_signup_btn);
        TestApp.idleUntil(() -> a.findViewById(R.id.signup_email_input_edittext) != null);
        type(a, R.id.signup_email_input_edittext, "frank@example.com");
        a.findViewById(R.id.signup_button).performClick();
        // Without the terms box ticked, sign-up shows the not-selected message before checking
        // anything else.
        dialogWith(a.getString(R.string.rocku_email_not_valid_checkbox_not_selected)).dismiss();
        ((CheckBox) a.findViewById(R.id.signup_term_check_box)).setChecked(true);
        // The address is registered on the server only now, so the next try must hit the
        // already-registered dialog.
        emailAccount(server, "taken@example.com", "secret1");
        type(a, R.id.signup_email_input_edittext, "taken@example.com");
        a.findViewById(R.id.signup_button).performClick();
        dialogWith("This e-mail address is already registered").dismiss();
        type(a, R.id.signup_email_input_edittext, "frank@example.com");
        a.findViewById(R.id.signup_button).performClick();
        // A sign-up that succeeds reaches the confirm page and saves the session as pending,
        // matching the activation_state the server keeps.
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.signup_confirm_next_button) != null));
        UserAccount session = new SessionStore(a).loadSession();
        assertEquals(AccountStatus.pending, session.getState());
        assertEquals("frank@example.com", session.getEmail());
        assertEquals("pending", server.user(session.getUserId()).optString("activation_state"));

        // later the mail's link is followed; the next start of the app finds the account activated
        server.activate("frank@example.com", "secret1");
        // Without notFirstRun, MainActivity would start the tutorial again. Here it starts
        // normally, and the stored state must turn activated, read through a new SessionStore.
        TestApp.notFirstRun();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(TestApp.idleUntil(() -> new SessionStore(main).loadSession().getState() == AccountStatus.activated));
    }

    @Test
    public void continuesAsGuest() {
        StubServer server = TestApp.server();
        TutorialActivity a = loginPage();
        click(a, R.id.setting_option_login_guest_btn);
        dialogWith(a.getString(R.string.rocku_guest_confirm_message));
        // Guest mode only goes ahead after its confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_profile_btn_skip) != null));
        assertTrue(new AppPreferences(a).isGuestStatus());
        // The id the app stored under community_user_id must be the one it sent the user PUT for.
        String id = a.getSharedPreferences("myprefs", 0).getString("community_user_id", null);
        assertTrue(server.requests().contains("PUT /api/v1/users/" + id));
    }

    @Test
    public void logsInWithFacebook() {
        StubServer server = TestApp.server();
        TutorialActivity a = loginPage();
        click(a, R.id.option_login_fb_btn);
        Intent started = shadowOf(a).getNextStartedActivity();
        // Only the start of FacebookActivity is checked; nothing in the test runs it.
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());

        // Facebook answers the login (not reachable here): the project's callback gets the result
        OptionLoginFragment f = (OptionLoginFragment) a.getSupportFragmentManager().findFragmentByTag("tutorial_pager")
                .getChildFragmentManager().getFragments().stream().filter(x -> x instanceof OptionLoginFragment).findFirst().get();
        // The token and the profile share id 10001, which must come back as the session's Facebook
        // id. The profile's full name must become the session's name.
        AccessToken token = new AccessToken("fb-token", "1234", "10001", Collections.singletonList("publish_actions"),
                null, null, null, null);
        Profile.setCurrentProfile(new Profile("10001", "Gina", null, "Fb", "Gina Fb", Uri.parse("https://facebook.com/10001")));
        new LoginCallback(f).onSuccess(new LoginResult(token, token.getPermissions(), token.getDeclinedPermissions()));

        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_recommend_btn_start) != null));
        UserAccount session = new SessionStore(a).loadSession();
        assertEquals("10001", session.getFacebookId());
        assertEquals("Gina Fb", session.getName());
        assertTrue(server.requests().contains("POST /api/v1/accounts/facebook"));
        assertTrue(server.requests().contains("PUT /api/v1/users/" + session.getUserId()));
        // The current profile is static in the Facebook SDK, so it is reset here to keep it out of
        // later tests.
        Profile.setCurrentProfile(null);
    }

    @Test
    public void facebookLoginStartsAgainWhenTheStoredTokenHasExpired() {
        TutorialActivity a = loginPage();
        // An expiry date one second after the epoch makes the token expired, so the button must
        // start FacebookActivity again.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "1234", "10001", null, null, null, new java.util.Date(1000), null));
        click(a, R.id.option_login_fb_btn);
        assertEquals("com.facebook.FacebookActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AccessToken.setCurrentAccessToken(null);
    }

    // Settings -> login -> UserActivity; the result goes back to the settings tab.
    static UserActivity userActivity(MainActivity main) {
        // The settings login button starts UserActivity, which is then built from that very
        // intent.
        click(main, R.id.setting_login_btn);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    @Test
    public void logsInFromSettingsAfterSwitchUserConfirm() {
        StubServer server = TestApp.server();
        String id = emailAccount(server, "hank@example.com", "secret1");
        TestApp.notFirstRun();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        UserActivity u = userActivity(main);
        emailLogin(u, "hank@example.com", "secret1");
        // Logging in from settings first asks for the switch-user confirm, and nothing is saved
        // until the positive button is pressed.
        dialogWith(u.getString(R.string.rocku_switch_user_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
        assertTrue(TestApp.idleUntil(u::isFinishing));
        // A login from settings finishes with result code 102 and data 1, whereas the sign-up test
        // below gets data 3. The -1 is only the default used when the extra is missing.
        assertEquals(102, shadowOf(u).getResultCode());
        assertEquals(1, shadowOf(u).getResultIntent().getIntExtra("data", -1));
        assertEquals(id, new SessionStore(u).loadSession().getUserId());
        // The result is handed to MainActivity against its pending startActivityForResult, after
        // which the settings tab must show the e-mail.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 102, shadowOf(u).getResultIntent());
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(main.getWindow().getDecorView()).contains("hank@example.com")));
    }

    @Test
    public void suspendedAccountShowsTheBannedDialog() {
        StubServer server = TestApp.server();
        String id = emailAccount(server, "ivy@example.com", "secret1");
        // The account is suspended before the login, so the login must show the suspended dialog
        // and save no session.
        server.suspend(id, true);
        TestApp.notFirstRun();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        UserActivity u = userActivity(main);
        emailLogin(u, "ivy@example.com", "secret1");
        dialogWith(u.getString(R.string.rocku_account_suspended_txt));
        assertNull(new SessionStore(u).loadSession());
    }

    @Test
    public void signsUpFromSettingsThenBacksOutBeforeActivation() {
        TestApp.server();
        TestApp.notFirstRun();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        UserActivity u = userActivity(main);
        click(u, R.id.setting_option_login_signup_btn);
        TestApp.idleUntil(() -> u.findViewById(R.id.signup_email_input_edittext) != null);
        type(u, R.id.signup_email_input_edittext, "kim@example.com");
        ((CheckBox) u.findViewById(R.id.signup_term_check_box)).setChecked(true);
        u.findViewById(R.id.signup_button).performClick();
        // From settings, a sign-up finishes UserActivity at once, with data 3.
        assertTrue(TestApp.idleUntil(u::isFinishing));
        assertEquals(3, shadowOf(u).getResultIntent().getIntExtra("data", -1));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 102, shadowOf(u).getResultIntent());
        // Given that result, MainActivity shows the sign-up confirm text.
        dialogWith(main.getString(R.string.rocku_signup_confirm_text));

        // the account is still pending: leaving the login screen reports it the same way
        UserActivity again = Robolectric.buildActivity(UserActivity.class, new Intent(main, UserActivity.class)).setup().get();
        again.onBackPressed();
        // Back finishes this second UserActivity straight away, with the same code 102 and data 3
        // that the sign-up returned.
        assertTrue(again.isFinishing());
        assertEquals(102, shadowOf(again).getResultCode());
        assertEquals(3, shadowOf(again).getResultIntent().getIntExtra("data", -1));
    }
}
