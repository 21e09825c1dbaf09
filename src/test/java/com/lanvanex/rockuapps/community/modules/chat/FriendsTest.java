/*
 * Robolectric tests of the chat tab against the shared stub server. Each test makes fresh users
 * and sets up friendships or requests straight through StubServer.call. It then starts
 * MainActivity as the first user through Chats and drives the fragments by clicks and toolbar menu
 * items. Results are checked in the UI and by querying the server as another user, whose view must
 * show the change. tearDown calls Chats.stop after every test.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// Chat tab: friend picker (1:1, group, invite, requests), find friends and room settings.
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void tearDown() {
        Chats.stop();
    }

    /**
     * Names are User, the server's request count, x, then the index, e.g. User57x0 and User57x1,
     * and the index keeps names in one call apart.
     */
    static String[] users(int n) {
        StubServer s = TestApp.server();
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) ids[i] = s.addUser("User" + s.requests().size() + "x" + i);
        return ids;
    }

    static String get(String userId, String path) {
        // A GET made as userId, turned to text so tests can check ids with contains.
        return StubServer.get().call(userId, "GET", path).toString();
    }

    static void menu(MainActivity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestApp.idle(300);
    }

    @Test
    public void groupChatFromPickerThenInvite() {
        String[] u = users(4);
        // u[0] befriends all three others; the room holds u[1] and u[2], so u[3] is the one left
        // to invite.
        for (int i = 1; i < 4; i++) Chats.befriend(u[0], u[i]);
        MainActivity a = Chats.start(u[0]);
        ChatMessageFragment chat = Chats.openRoom(a, u[1], u[2]);
        // Members are read as u[1], so the check is what another member sees.
        String members = get(u[1], "/chat_rooms/" + chat.roomId + "/members");
        assertTrue(members.contains(u[0]) && members.contains(u[2]) && !members.contains(u[3]));
        menu(a, R.id.chatroom_menu_invite_friend);
        ChatFriendPickerFragment picker = Chats.find(a, ChatFriendPickerFragment.class);
        // A user already in the room is left out of the invite picker.
        assertEquals(-1, Chats.position(picker.friendList, u[1]));
        Chats.check(picker, u[3]);
        picker.getView().findViewById(R.id.open_chat).performClick();
        assertTrue(TestApp.idleUntil(() -> get(u[1], "/chat_rooms/" + chat.roomId + "/members").contains(u[3])));
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
    }

    @Test
    public void acceptAndIgnoreRequestsInPicker() throws Exception {
        String[] u = users(3);
        // Two incoming requests to u[0]; the picker lists both in a friend request section.
        StubServer.get().call(u[1], "POST", "/request_friend", "target_user_id", u[0]);
        StubServer.get().call(u[2], "POST", "/request_friend", "target_user_id", u[0]);
        MainActivity a = Chats.start(u[0]);
        ChatFriendPickerFragment picker = Chats.picker(a);
        ListView list = picker.friendList;
        assertTrue(Chats.waitFor(() -> Chats.position(list, u[1]) >= 0 && Chats.position(list, u[2]) >= 0));
        assertTrue(TestApp.texts(picker.getView()).contains(a.getString(R.string.rocku_chat_friendlist_section_friendrequest)));
        int p = Chats.position(list, u[1]);
        // A row built outside the list with no view to reuse still carries working accept and
        // ignore handlers.
        list.getAdapter().getView(p, null, list).findViewById(R.id.chat_listview_friendpicker_request_item_add).performClick();
        // Accepting puts u[0] among u[1]'s completed friends.
        assertTrue(TestApp.idleUntil(() -> new org.json.JSONObject(get(u[1], "/friends")).getJSONArray("completed").toString().contains(u[0])));
        p = Chats.position(list, u[2]);
        list.getAdapter().getView(p, null, list).findViewById(R.id.chat_listview_friendpicker_request_item_ignore).performClick();
        // Ignoring removes u[2] from u[0]'s friends response entirely.
        assertTrue(TestApp.idleUntil(() -> !get(u[0], "/friends").contains(u[2])));
        // the picker then reloads the friends
        assertTrue(TestApp.idleUntil(() -> String.join(" ", StubServer.get().requests()).matches(".*pending_friend/" + u[2] + ".* GET /api/v1/friends.*") && !picker.loadingMore));
        a.onBackPressed();
        TestApp.idle(300);
        ChatFriendPickerFragment again = Chats.picker(a);
        // Reopened, the picker lists u[1] as a friend with status 0 and no longer lists u[2].
        assertTrue(Chats.waitFor(() -> Chats.position(again.friendList, u[1]) >= 0 && Chats.position(again.friendList, u[2]) < 0));
        assertEquals(0, ((FriendPickerFriendItem) again.friendList.getAdapter().getItem(Chats.position(again.friendList, u[1]))).json.getInt("status"));
    }

    @Test
    public void pickerWithoutFriendsSaysSo() {
        String[] u = users(1);
        MainActivity a = Chats.start(u[0]);
        ChatFriendPickerFragment picker = Chats.picker(a);
        assertTrue(Chats.waitFor(() -> TestApp.texts(picker.getView()).contains(a.getString(R.string.rocku_chat_no_friend))));
        // With no one to choose, the open chat button stays disabled.
        assertFalse(picker.getView().findViewById(R.id.open_chat).isEnabled());
    }

    @Test
    public void findFriendsSearchRequestAndStartChat() {
        String[] u = users(3);
        Chats.befriend(u[0], u[2]);
        MainActivity a = Chats.start(u[0]);
        Chats.picker(a);
        menu(a, R.id.action_add_friend);
        ChatFriendSearchFragment search = Chats.find(a, ChatFriendSearchFragment.class);
        assertNotNull(search);
        assertTrue(TestApp.idleUntil(() -> !search.gameFriendResults.isEmpty()));
        EditText input = (EditText) search.getView().findViewById(R.id.com_lanvanex_konect_sdk_friend_search);
        // A query no user matches shows the not found view.
        input.setText("nobody at all");
        search.getView().findViewById(R.id.chat_listview_friendsearch_icon).performClick();
        assertTrue(TestApp.idleUntil(() -> search.getView().findViewById(R.id.rocku_search_friends_not_found).isShown()));
        // u[1] is a stranger, so the single row offers add.
        input.setText(StubServer.get().user(u[1]).optString("name"));
        search.getView().findViewById(R.id.chat_listview_friendsearch_icon).performClick();
        ListView list = (ListView) search.getView().findViewById(R.id.com_lanvanex_konect_sdk_friend_list);
        assertTrue(TestApp.idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.chat_listview_friendsearch_btn_add).isShown()));
        list.getChildAt(0).findViewById(R.id.chat_listview_friendsearch_btn_add).performClick();
        // The request shows up in u[1]'s pending list.
        assertTrue(TestApp.idleUntil(() -> new org.json.JSONObject(get(u[1], "/friends")).getJSONArray("pending").toString().contains(u[0])));
        // u[2] is already a friend, so the row offers start chat instead.
        input.setText(StubServer.get().user(u[2]).optString("name"));
        search.getView().findViewById(R.id.chat_listview_friendsearch_icon).performClick();
        assertTrue(TestApp.idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.chat_listview_friendsearch_btn_start_chat).isShown()
                && TestApp.texts(list).contains(StubServer.get().user(u[2]).optString("name"))));
        list.getChildAt(0).findViewById(R.id.chat_listview_friendsearch_btn_start_chat).performClick();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        assertTrue(get(u[2], "/chat_rooms/" + Chats.find(a, ChatMessageFragment.class).roomId + "/members").contains(u[0]));
    }

    @Test
    public void aSearchRowReusedForAnotherUserShowsThatUsersState() {
        String name = "Rowan" + System.nanoTime();
        // The unique prefix makes the search return only these two: u[1] with a pending request
        // and u[2] a friend.
        String[] u = {users(1)[0], StubServer.get().addUser(name + "a"), StubServer.get().addUser(name + "b")};
        Chats.befriend(u[0], u[2]);
        StubServer.get().call(u[0], "POST", "/request_friend", "target_user_id", u[1]);
        MainActivity a = Chats.start(u[0]);
        Chats.picker(a);
        menu(a, R.id.action_add_friend);
        ChatFriendSearchFragment search = Chats.find(a, ChatFriendSearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.com_lanvanex_konect_sdk_friend_search)).setText(name);
        search.getView().findViewById(R.id.chat_listview_friendsearch_icon).performClick();
        ListView list = (ListView) search.getView().findViewById(R.id.com_lanvanex_konect_sdk_friend_list);
        assertTrue(TestApp.idleUntil(() -> list.getAdapter().getCount() == 2));
        int friend = -1, pending = -1;
        // Result order is not fixed, so positions are found by user id.
        for (int i = 0; i < 2; i++) {
            if (((FriendSearchItem) list.getAdapter().getItem(i)).getData().optString("user_id").equals(u[2])) friend = i; else pending = i;
        }
        // the user scrolls: the friend's row is reused for the pending user before the friend's status check is back
        android.view.View row = list.getAdapter().getView(friend, null, list);
        list.getAdapter().getView(pending, row, list);
        TestApp.idle(300);
        // The reused row shows only the pending user's state: its pending label and add button,
        // with start chat hidden.
        assertTrue(TestApp.texts(row).contains(a.getString(R.string.rocku_chat_friendpicker_btn_pending)));
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.chat_listview_friendsearch_btn_add).getVisibility());
        assertEquals(android.view.View.GONE, row.findViewById(R.id.chat_listview_friendsearch_btn_start_chat).getVisibility());
    }

    @Test
    public void gameFriendsTabPagesThroughPlayersOfMyGame() {
        String[] u = users(22);
        // All 22 users link an account for StubServer.GAME, giving 21 game friends besides u[0].
        for (String id : u) StubServer.get().call(id, "PUT", "/users/" + id + "/user_in_media/" + StubServer.GAME, "id", "acct-" + id);
        MainActivity a = Chats.start(u[0]);
        Chats.picker(a);
        menu(a, R.id.action_add_friend);
        ChatFriendSearchFragment search = Chats.find(a, ChatFriendSearchFragment.class);
        search.getView().findViewById(R.id.rocku_find_friend_recommend_friend_game).performClick();
        // The first page holds 20; selecting the last row, index 19, loads the page with the 21st.
        assertTrue(TestApp.idleUntil(() -> search.gameFriendResults.size() == 20 && !search.loadingMedia));
        search.recommendList.setSelection(19);
        assertTrue(TestApp.idleUntil(() -> search.gameFriendResults.size() == 21));
        // The extra entry is u[21], last in creation order.
        assertEquals(u[21], search.gameFriendResults.get(20).getJsonData().optString("user_id"));
    }

    @Test
    public void gameFriendsTabWithoutGameFriends() {
        String[] u = users(1);
        MainActivity a = Chats.start(u[0]);
        Chats.picker(a);
        menu(a, R.id.action_add_friend);
        ChatFriendSearchFragment search = Chats.find(a, ChatFriendSearchFragment.class);
        search.getView().findViewById(R.id.rocku_find_friend_recommend_friend_game).performClick();
        assertTrue(TestApp.idleUntil(() -> search.getView().findViewById(R.id.rocku_find_friends_recommend_no_game_friend).isShown()));
    }

    @Test
    public void roomSettingsMembersNameIconNotificationsAndLeave() {
        String[] u = users(3);
        Chats.befriend(u[0], u[1]);
        Chats.befriend(u[0], u[2]);
        MainActivity a = Chats.start(u[0]);
        ChatMessageFragment chat = Chats.openRoom(a, u[1], u[2]);
        String room = "/chat_rooms/" + chat.roomId;
        menu(a, R.id.chatroom_menu_show_members);
        ChatRoomMembersFragment members = Chats.find(a, ChatRoomMembersFragment.class);
        // The room lists three members: u[0], u[1] and u[2].
        assertTrue(TestApp.idleUntil(() -> members.adapter.getCount() == 3));
        a.onBackPressed();
        TestApp.idle(300);
        menu(a, R.id.chatroom_menu_room_setting);
        ChatRoomSettingFragment setting = Chats.find(a, ChatRoomSettingFragment.class);
        setting.getView().findViewById(R.id.chat_room_setting_icon).performClick();
        // The icon picker starts for a result, and its result is handed back by hand after a
        // choice.
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectChatRoomIconActivity icons = Robolectric.buildActivity(SelectChatRoomIconActivity.class, pick).setup().get();
        ListView gallery = (ListView) icons.findViewById(R.id.listview_avatar_gallery);
        assertTrue(TestApp.idleUntil(() -> gallery.getAdapter().getCount() > 0));
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.user_icon_frame_1).performClick();
        TestApp.idle(200);
        icons.findViewById(R.id.rocku_profile_select_avatar_select).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        ((EditText) setting.getView().findViewById(R.id.chat_room_setting_name)).setText("Team");
        setting.getView().findViewById(R.id.chat_room_setting_save).performClick();
        // u[1] sees both the new name and a chat_room_icons field on the room.
        assertTrue(TestApp.idleUntil(() -> get(u[1], room).contains("\"name\":\"Team\"") && get(u[1], room).contains("chat_room_icons")));
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        menu(a, R.id.chatroom_menu_notification);
        NotificationSettingsFragment notify = Chats.find(a, NotificationSettingsFragment.class);
        ((CheckBox) notify.getView().findViewById(R.id.chat_room_notification_enabled)).performClick();
        // Reading with default true, false proves the unchecked box wrote that room's entry.
        assertFalse(a.getSharedPreferences("room_notifications", 0).getBoolean(chat.roomId, true));
        a.onBackPressed();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        menu(a, R.id.chatroom_menu_quit_room);
        TestApp.idle(300);
        com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2 confirm = (com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2)
                Chats.find(a, com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2.class);
        // Confirming leaves the room: u[0] drops from its members and the app returns to the room
        // list.
        confirm.getView().findViewById(R.id.rocku_confirm_dialog2_positive).performClick();
        assertTrue(TestApp.idleUntil(() -> !get(u[1], room + "/members").contains(u[0])));
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatRoomFragment.class) != null));
    }

    @Test
    public void roomWithBlockedUserCloses() {
        String[] u = users(2);
        Chats.befriend(u[0], u[1]);
        MainActivity a = Chats.start(u[0]);
        ChatMessageFragment chat = Chats.openRoom(a, u[1]);
        // A local block broadcast naming the room's only other member.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.lanvanex.rockuapps.community.bbs.block_user").putExtra("userId", u[1]));
        TestApp.idle(500);
        menu(a, R.id.chatroom_menu_show_members);
        assertNotNull(Chats.find(a, ChatRoomMembersFragment.class));
        a.onBackPressed();
        // Leaving the members list then lands on the room list, not back in the chat with the
        // blocked user.
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatRoomFragment.class) != null && Chats.find(a, ChatMessageFragment.class) == null));
    }
}
