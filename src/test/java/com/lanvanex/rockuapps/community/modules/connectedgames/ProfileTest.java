package com.lanvanex.rockuapps.community.modules.connectedgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.modules.chat.ChatMessageFragment;
import com.lanvanex.rockuapps.community.modules.setting.FriendListTest;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;
import com.lanvanex.rockuapps.community.modules.setting.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    // Opens rockuapps://action/users/{userId} as the signed-in user.
    static ProfileFragment open(String me, String userId) {
        MainActivity a = start(me, "rockuapps://action/users/" + userId);
        TestApp.idleUntil(() -> Settings.find(a, ProfileFragment.class) != null);
        // A fixed 1000 ms idle after the fragment appears, for the profile's data loads.
        TestApp.idle(1000);
        return Settings.find(a, ProfileFragment.class);
    }

    // MainActivity opened with the link as the signed-in user (null: as the preferences are).
    static MainActivity start(String me, String link) {
        StubServer s = TestApp.server();
        TestApp.notFirstRun();
        // A null user skips signing in, so whatever the test put in the preferences stays as it
        // is.
        if (me != null) Settings.signIn(s, me);
        // the system lists the app's task, MainActivity on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        task.numActivities = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return TestApp.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    static void confirm(ProfileFragment f) {
        MainActivity a = (MainActivity) f.getActivity();
        TestApp.idleUntil(() -> Settings.find(a, ConfirmDialogFragment2.class) != null);
        // Taps the positive button of the first resumed confirm dialog.
        Settings.find(a, ConfirmDialogFragment2.class).getView().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
    }

    static boolean found(String me, String name) {
        // Looks for the name in quotes in the raw JSON, so it must appear as a whole string; e.g.
        // Ola does not match inside Olaf.
        return StubServer.get().call(me, "GET", "/find_friends?keyword=" + name).toString().contains("\"" + name + "\"");
    }

    @Test
    public void showsAUsersProfileAndRequestsFriend() {
        // Extra fields go as key/value pairs: gender 2 and region SG must show as Female and
        // Singapore.
        String kim = Settings.newUser("Kim", new String[0], "gender", "2", "region", "SG", "introduction", "Puzzle fan.");
        String me = Settings.newUser("Jo", new String[0]);
        ProfileFragment f = open(me, kim);
        List<String> texts = TestApp.texts(f.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Kim", "Female", "Singapore", "Puzzle fan.")));
        f.getView().findViewById(R.id.prof_request_friend).performClick();
        // The request shows on Kim's friends list, and the button text switches to pending.
        assertTrue(TestApp.idleUntil(() -> StubServer.get().call(kim, "GET", "/friends").toString().contains(me)));
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(f.getView()).contains(f.getString(R.string.rocku_chat_request_friend_pending))));
    }

    @Test
    public void aUserWhoBlockedMeTakesNoRequest() {
        String me = Settings.newUser("Max", new String[0]);
        String lee = Settings.newUser("Lee", new String[0]);
        // Lee blocks the viewer on the server before the profile opens: the request button stays
        // visible but disabled, and the chat button is hidden.
        StubServer.get().call(lee, "PUT", "/blocks/" + me);
        ProfileFragment f = open(me, lee);
        View request = f.getView().findViewById(R.id.prof_request_friend);
        assertTrue(TestApp.idleUntil(() -> request.isShown() && !request.isEnabled()));
        assertFalse(f.getView().findViewById(R.id.prof_start_chat).isShown());
    }

    @Test
    public void blocksAndUnblocks() {
        String me = Settings.newUser("Ned", new String[0]);
        String ola = Settings.newUser("Ola", new String[0]);
        ProfileFragment f = open(me, ola);
        f.getView().findViewById(R.id.block_button).performClick();
        confirm(f);
        // Blocking removes Ola from the viewer's search results, and unblocking brings Ola back.
        assertTrue(TestApp.idleUntil(() -> !found(me, "Ola")));
        View unblock = f.getView().findViewById(R.id.unblock_button);
        assertTrue(TestApp.idleUntil(unblock::isShown));
        unblock.performClick();
        confirm(f);
        assertTrue(TestApp.idleUntil(() -> found(me, "Ola")));
    }

    @Test
    public void startsAChatWithAFriend() {
        String me = Settings.newUser("Pia", new String[0]);
        String quinn = Settings.newUser("Quinn", new String[]{me});
        MainActivity a = Settings.openTab(me);
        // Quinn was made with Pia as a friend, so the friend list's row opens Quinn's profile.
        FriendListTest.row(FriendListTest.open(a)).findViewById(R.id.friend_item_layout).performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ProfileFragment.class) != null));
        View chat = Settings.find(a, ProfileFragment.class).getView().findViewById(R.id.prof_start_chat);
        // the card shows from the start; it opens a chat once the friend status is read in the background
        assertTrue(TestApp.idleUntil(() -> chat.isShown() && chat.hasOnClickListeners()));
        chat.performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ChatMessageFragment.class) != null));
    }

    @Test
    public void requestWithoutAProfileAsksToSetItUp() {
        String sam = Settings.newUser("Sam", new String[0]);
        // The guest has an empty name and user_name is removed from the preferences, so open is
        // passed null to keep that state instead of signing in again.
        String guest = StubServer.get().addUser("");
        Settings.signIn(StubServer.get(), guest);
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", 0).edit().remove("user_name").commit();
        ProfileFragment f = open(null, sam);
        MainActivity a = (MainActivity) f.getActivity();
        f.getView().findViewById(R.id.prof_request_friend).performClick();
        // With no profile name, the request opens ConnectFragment, whose positive button leads to
        // profile settings.
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ConnectFragment.class) != null));
        Settings.find(a, ConnectFragment.class).getView().findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive).performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ProfileSettingFragment.class) != null));
    }
}
