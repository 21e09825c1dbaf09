/*
 * Robolectric tests for the first-run tutorial in TutorialActivity: the intro pager, guest login
 * into profile set-up, avatar choice from the preset list or from the album through a crop step,
 * friend recommendations, and the game follow list that ends in MainActivity. profilePage reaches
 * the profile page through LoginTest helpers. saveProfile fills in and submits that page, asserts
 * what StubServer stored, and leaves the activity on the recommend-friends page, so later tests
 * can chain the two. withId, row, userId and titles are small lookups over views, shared
 * preferences and JSON answers. Each test first calls TestApp.server() to get the StubServer it
 * checks against.
 */
package com.lanvanex.rockuapps.community.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.core.NamedList;
import com.lanvanex.rockuapps.community.modules.setting.SelectAvatarViewActivity;
import com.lanvanex.rockuapps.community.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    static List<View> withId(View root, int id, List<View> out) {
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) withId(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    /**
     * Unlike the thread test's row, a missing name throws an AssertionError listing every text in
     * the list, instead of returning null.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        // The message shows what the list did hold, e.g. "Alice not in [Bob, Carol]" with the
        // names rendered at that moment.
        throw new AssertionError(name + " not in " + TestApp.texts(list));
    }

    static String userId(Activity a) {
        // The app keeps the logged-in user id under community_user_id in the "myprefs"
        // preferences. It is null before login, and the tests use it as the acting user for
        // StubServer calls.
        return a.getSharedPreferences("myprefs", 0).getString("community_user_id", null);
    }

    // The guest path leads a new user to the profile set-up of the tutorial.
    static TutorialActivity profilePage() {
        TutorialActivity a = LoginTest.loginPage();
        LoginTest.click(a, R.id.setting_option_login_guest_btn);
        // The guest button first asks for confirmation with the guest message, which is accepted
        // with the positive button.
        LoginTest.dialogWith(a.getString(R.string.rocku_guest_confirm_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
        // The profile page is reached once its Set button exists in the layout.
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_profile_btn_set) != null));
        return a;
    }

    static void saveProfile(StubServer server, TutorialActivity a) throws Exception {
        LoginTest.type(a, R.id.tutorial_set_name_edit_text, "Jill");
        LoginTest.type(a, R.id.tutorial_set_introduction_edit_text, "Likes puzzles.");
        // A name and an introduction alone leave Set disabled. An avatar is also required.
        assertFalse(a.findViewById(R.id.tutorial_profile_btn_set).isEnabled());
        a.findViewById(R.id.tutorial_profile_icon).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rocku_profile_avatar_gallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_profile_avatar_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectAvatarViewActivity.class.getName(), pick.getComponent().getClassName());
        // Takes the third preset avatar (index 2 of /avatars data) from the server itself, so
        // icon_url can later be compared exactly against it.
        String url = server.call(userId(a), "GET", "/avatars").getJSONArray("data").getJSONObject(2).getString("url");
        // The test plays SelectAvatarViewActivity, returning the chosen avatar in the "url" extra.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("url", url));
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_profile_btn_set).isEnabled()));
        a.findViewById(R.id.tutorial_profile_btn_set).performClick();
        // Saving moves the tutorial on to the recommend-friends list, where recommendsFriends
        // continues.
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_recommend_friends_list) != null));
        JSONObject user = server.user(userId(a));
        assertEquals("Jill", user.getString("name"));
        assertEquals("Likes puzzles.", user.getString("introduction"));
        assertEquals(url, user.getString("icon_url"));
    }

    @Test
    public void firstRunShowsTheTutorialPager() {
        // Only the side effect is needed here. This test never queries the server.
        TestApp.server();
        TutorialActivity a = LoginTest.loginPage();
        ViewPager pager = (ViewPager) a.findViewById(R.id.tutorial_pager);
        // The pager has five pages with one indicator bulb each. Clicking bulb 1 moves to page
        // index 1, the second page.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup bulbs = (ViewGroup) a.findViewById(R.id.pager_indicator_container);
        assertEquals(5, bulbs.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tutorial_pager_indicator).getVisibility());
        bulbs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(pager).contains("Join the community of every game you play")));
        // Showing the tutorial leaves launched set to true in facebook_pref. The default of false
        // makes a missing key fail.
        assertTrue(a.getSharedPreferences("facebook_pref", 0).getBoolean("launched", false));
    }

    @Test
    public void setsUpTheProfile() throws Exception {
        StubServer server = TestApp.server();
        TutorialActivity a = profilePage();
        LoginTest.type(a, R.id.tutorial_set_name_edit_text, "Jo");
        // The counter shows typed length over the limit: "Jo" gives "2/50".
        assertTrue(TestApp.texts(a.findViewById(R.id.rocku_tutorial_name_length)).contains("2/50"));
        saveProfile(server, a);
    }

    @Test
    public void takesTheAvatarFromTheAlbumThroughTheCrop() throws Exception {
        StubServer server = TestApp.server();
        // Storage permission is granted on the application before the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TutorialActivity a = profilePage();
        LoginTest.type(a, R.id.tutorial_set_name_edit_text, "Lou");
        LoginTest.type(a, R.id.tutorial_set_introduction_edit_text, "Hi.");
        a.findViewById(R.id.tutorial_profile_icon).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rocku_profile_upload_album) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_profile_upload_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(a.getCacheDir(), "photo.png");
        // A real 300x300 PNG is written, so the app can decode it when it prepares the crop.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Peeks rather than pops the started activity, so the same crop request can be read three
        // times below.
        TestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The crop screen must be started for a result with this exact request code.
        assertEquals(6709, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop activity: it copies the picked image to the EXTRA_OUTPUT path
        // the app asked for, then returns OK with the same Uri.
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_profile_btn_set).isEnabled()));
        a.findViewById(R.id.tutorial_profile_btn_set).performClick();
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_recommend_friends_list) != null));
        // The cropped image is uploaded, so the saved icon points under /images/uploads/.
        assertTrue(server.user(userId(a)).getString("icon_url").contains("/images/uploads/"));
    }

    @Test
    public void recommendsFriends() throws Exception {
        StubServer server = TestApp.server();
        TutorialActivity a = profilePage();
        saveProfile(server, a);
        ListView list = (ListView) a.findViewById(R.id.tutorial_recommend_friends_list);
        // The list must show Bob before any row is used, because row throws on a missing name.
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(list).contains("Bob")));
        // Alice blocks the new user on the server before the add button is pressed, so that
        // request fails and the failure dialog appears.
        server.call(StubServer.ALICE, "PUT", "/blocks/" + userId(a));
        row(list, "Alice").findViewById(R.id.game_friend_add_btn).performClick();
        LoginTest.dialogWith(a.getString(R.string.rocku_request_friend_failed_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive).performClick();
        // Bob has not blocked anyone, so his add succeeds and the new user's id lands in Bob's
        // pending friend list.
        row(list, "Bob").findViewById(R.id.game_friend_add_btn).performClick();
        assertTrue(TestApp.idleUntil(() -> server.call(StubServer.BOB, "GET", "/friends")
                .getJSONArray("pending").toString().contains(userId(a))));
        row(list, "Carol").findViewById(R.id.game_friend_start_chat_btn).performClick();
        // Carol's chat button is judged by the server's request log, which records the full path
        // with the /api/v1 prefix.
        assertTrue(TestApp.idleUntil(() -> server.requests().contains("POST /api/v1/chat_rooms")));
        a.findViewById(R.id.tutorial_recommend_btn_done).performClick();
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_start_button) != null));
    }

    @Test
    public void choosesGamesToFollow() throws Exception {
        StubServer server = TestApp.server();
        // A fake installed package is registered with the package manager. It accounts for the one
        // entry in the installed-app section checked below.
        PackageInfo farm = new PackageInfo();
        farm.packageName = "com.example.farmdays";
        farm.versionName = "1.0";
        farm.applicationInfo = new ApplicationInfo();
        farm.applicationInfo.packageName = farm.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(farm);
        TutorialActivity a = profilePage();
        // Skipping the profile goes straight to the game list.
        a.findViewById(R.id.tutorial_profile_btn_skip).performClick();
        // Waits until the grid exists and has more than two follow buttons, so the section counts
        // below are read after loading.
        assertTrue(TestApp.idleUntil(() -> a.findViewById(R.id.tutorial_game_list_gridview) != null
                && withId(a.findViewById(R.id.tutorial_game_list_gridview), R.id.tutorial_game_list_item_btn, new ArrayList<>()).size() > 2));
        GameListFragment f = (GameListFragment) a.getSupportFragmentManager().findFragmentById(R.id.recommend_container);
        List<String> sections = new ArrayList<>();
        for (NamedList section : f.sections) sections.add(section.getName() + section.getItems().size());
        // Each section is reduced to its name followed by its size: two official, one installed,
        // zero popular.
        assertEquals(Arrays.asList(a.getString(R.string.rocku_tutorial_game_official_communities) + 2,
                a.getString(R.string.rocku_tutorial_game_installed_app_communities) + 1,
                a.getString(R.string.rocku_tutorial_game_popular_communities) + 0), sections);
        View root = a.findViewById(R.id.tutorial_game_list_gridview);
        // Presses the second follow button in layout order. Afterwards some item in the grid must
        // show the follow label.
        withId(root, R.id.tutorial_game_list_item_btn, new ArrayList<>()).get(1).performClick();
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(root).contains(a.getString(R.string.rocku_tutorial_game_item_btn_follow))));
        a.findViewById(R.id.tutorial_start_button).performClick();
        // Start finishes the tutorial, opens MainActivity and clears the first-run flag.
        assertTrue(TestApp.idleUntil(a::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new AppPreferences(a).isFirstRun());
        // The user's media on the server must be exactly these two titles, in this order.
        assertEquals(Arrays.asList("Rocku Puzzle", "Farm Days"), titles(server.call(userId(a), "GET", "/users/" + userId(a) + "/media")));
    }

    /**
     * Casts the answer to JSONObject and collects each title in data, in array order. A non-object
     * answer throws ClassCastException.
     */
    static List<String> titles(Object json) throws Exception {
        JSONObject answer = (JSONObject) json;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < answer.getJSONArray("data").length(); i++) out.add(answer.getJSONArray("data").getJSONObject(i).getString("title"));
        return out;
    }
}
