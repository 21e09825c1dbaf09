package com.lanvanex.rockuapps.community.presentation;

import static org.junit.Assert.*;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.CategoryFragment;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.fragment.ThreadListFragment;
import com.lanvanex.rockuapps.community.modules.chat.ChatMessageFragment;
import com.lanvanex.rockuapps.community.modules.setting.FriendListFragment;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void explore() throws Exception {
        ActivityController<MainActivity> c = Shell.start(StubServer.ALICE, "rockuapps://action/tab/settings");
        MainActivity a = c.get();
        TestApp.idle(300);
        System.out.println("TAB " + Shell.tab(a));
        String[] links = {"rockuapps://action/tab/notifications", "rockuapps://action/tab/chats", "rockuapps://action/tab/media",
                "rockuapps://action/setup_profile", "rockuapps://action/friends", "rockuapps://action/media/1",
                "rockuapps://action/boards/11?media_id=1", "rockuapps://action/users/u-bob"};
        for (String l : links) {
            Shell.send(c, l);
            TestApp.idle(1500);
            System.out.println("LINK " + l + " tab=" + Shell.tab(a) + " cat=" + Shell.find(a, CategoryFragment.class) + " tl=" + Shell.find(a, ThreadListFragment.class)
                + " prof=" + Shell.find(a, ProfileFragment.class) + " ps=" + Shell.find(a, ProfileSettingFragment.class) + " fr=" + Shell.find(a, FriendListFragment.class) + " toast=" + ShadowToast.getTextOfLatestToast());
        }
        JSONObject t = StubServer.get().call(StubServer.BOB, "POST", "/boards/11/threads", "body", "Hello");
        System.out.println("THREAD " + t);
        JSONObject room = StubServer.get().call(StubServer.ALICE, "POST", "/chat_rooms", "friend_ids", StubServer.BOB);
        System.out.println("ROOM " + room);
        Shell.send(c, "rockuapps://action/threads/" + t.getJSONObject("data").getInt("id") + "?board_id=11&media_id=1");
        TestApp.idle(2000);
        System.out.println("THR cd=" + Shell.find(a, ContentDetailFragment.class) + " toast=" + ShadowToast.getTextOfLatestToast());
        Shell.send(c, "rockuapps://action/rooms/" + room.getJSONObject("data").get("id"));
        TestApp.idle(2000);
        System.out.println("ROOM cm=" + Shell.find(a, ChatMessageFragment.class) + " tab=" + Shell.tab(a) + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println(StubServer.get().requests());
    }
}
