/*
 * Robolectric tests of the connected-games screens: the user's own list on the settings tab and a
 * friend's list reached from their profile. install registers a package with a MAIN/LAUNCHER
 * activity in the shadow package manager, so the game can be launched; before that, connecting
 * opens the store page for the game's package. Started activities are not run but read back with
 * getNextStartedActivity and checked by package, data and extras.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.modules.setting.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectedGamesTest {

    // Installs a game with a launcher activity.
    static void install(String pkg) throws Exception {
        // A bare PackageInfo only marks the package installed; the activity and its MAIN/LAUNCHER
        // filter give it an entry that a launcher query can find.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void myGameProfileOpensTheStorePageOrTheInstalledGame() throws Exception {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        ListView games = (ListView) a.findViewById(R.id.connected_games_list);
        // The stub server gives ALICE two connected games, and the first row opens that game's
        // profile editor.
        assertTrue(TestApp.idleUntil(() -> games.getAdapter().getCount() == 2));
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ProfileEditFragment.class) != null));
        ProfileEditFragment f = Settings.find(a, ProfileEditFragment.class);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(f.getView()).contains("Connect your Rocku Puzzle account")));
        // The game is not installed yet, so connect opens its store page.
        f.getView().findViewById(R.id.rocku_setup_media_profile_connect).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.rockupuzzle", store.getDataString());
        install("com.example.rockupuzzle");
        // After install, the same button starts the game's package instead.
        f.getView().findViewById(R.id.rocku_setup_media_profile_connect).performClick();
        assertEquals("com.example.rockupuzzle", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void friendsConnectedGameOpensTheGameWithTheFriendId() throws Exception {
        StubServer s = TestApp.server();
        String kim = Settings.newUser("Kim", new String[]{StubServer.ALICE});
        // Kim's record for media 1 carries friend_id F-77 and user_name KimRocks. The row shows
        // the name, and tapping it starts the game with the friend_id as an extra.
        s.call(kim, "PUT", "/users/" + kim + "/user_in_media/1", "id", "kim-in-game", "friend_id", "F-77", "user_name", "KimRocks");
        install("com.example.rockupuzzle");
        // Kim was made with ALICE as a friend, and the profile is opened as ALICE.
        ProfileFragment p = ProfileTest.open(StubServer.ALICE, kim);
        p.getView().findViewById(R.id.connected_games).performClick();
        MainActivity a = (MainActivity) p.getActivity();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ConnectedGamesFragment.class) != null));
        ConnectedGamesFragment f = Settings.find(a, ConnectedGamesFragment.class);
        ListView list = (ListView) f.getView().findViewById(R.id.connected_games_list);
        assertTrue(TestApp.idleUntil(() -> list.getCount() > 0 && TestApp.texts(list.getAdapter().getView(0, null, list)).contains("KimRocks")));
        list.getAdapter().getView(0, null, list).findViewById(R.id.prof).performClick();
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.rockupuzzle", launch.getComponent().getPackageName());
        assertEquals("F-77", launch.getStringExtra("friend_id"));
    }
}
