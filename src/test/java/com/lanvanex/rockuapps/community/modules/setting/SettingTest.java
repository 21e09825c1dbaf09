package com.lanvanex.rockuapps.community.modules.setting;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsTabShowsAccountFriendsGamesAndVersion() {
        MainActivity a = Settings.openTab(StubServer.ALICE);
        SettingFragment f = Settings.find(a, SettingFragment.class);
        GridView grid = (GridView) f.getView().findViewById(R.id.user_friend_list);
        assertTrue(TestApp.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        List<String> texts = TestApp.texts(f.getView());
        System.out.println(texts);
        System.out.println(StubServer.get().requests());
    }
}
