/*
 * Robolectric tests for the chat tab, run against StubServer: the room list in the main pager, one
 * conversation in ChatMessageFragment, sending states, copying text, the sender's profile and the
 * photo viewer. Most tests begin with chatWithFriend, which stores the activity and both user ids
 * in the fields a, me and pal for later steps. say and messages act on the server directly as a
 * given user, so they play the other side of the chat and read what really arrived. tearDown calls
 * Chats.stop after every test.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// Chat tab: the room list, a conversation, sending (text, photo, resend/delete), copy, profile and photos.
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Set by chatWithFriend, or directly by a test, before any assertion reads it.
     */
    MainActivity a;
    String me, pal;

    @After
    public void tearDown() {
        Chats.stop();
    }

    static String say(String userId, String roomId, String body) {
        // Posts as userId straight to the server, bypassing the app UI, and returns the answer as
        // a string.
        return StubServer.get().call(userId, "POST", "/chat_rooms/" + roomId + "/messages", "body", body).toString();
    }

    static String messages(String userId, String roomId) {
        // Returns the room's messages as raw JSON text. Tests check it with contains, so any
        // substring of the answer counts as a match.
        return StubServer.get().call(userId, "GET", "/chat_rooms/" + roomId + "/messages").toString();
    }

    static ListView list(ChatMessageFragment chat) {
        // chat.listView wraps the list for pull-to-refresh. Row lookups need the inner ListView it
        // holds.
        return chat.listView.getRefreshableView();
    }

    // The room with a new friend of a new user, opened from the chat tab's friend picker.
    ChatMessageFragment chatWithFriend() {
        StubServer s = TestApp.server();
        // The suffix is the server's request count, which grows between the two calls, so the
        // users get distinct names, e.g. "Me12" and then "Pal13".
        me = s.addUser("Me" + s.requests().size());
        pal = s.addUser("Pal" + s.requests().size());
        Chats.befriend(me, pal);
        a = Chats.start(me);
        return Chats.openRoom(a, pal);
    }

    @Test
    public void roomListShowsRoomsAndOpensOne() {
        ChatMessageFragment chat = chatWithFriend();
        // The room id is kept before leaving, so pal can post into the same room from the server
        // side.
        String roomId = chat.roomId;
        a.onBackPressed();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatRoomFragment.class) != null));
        ChatRoomFragment rooms = Chats.find(a, ChatRoomFragment.class);
        say(pal, roomId, "Hi there");
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        boolean shown = false;
        // Each pass moves to tab 0 and back to tab 1, and gives up after three passes.
        for (int i = 0; i < 3 && !shown; i++) { // the tab fetches new messages when selected
            pager.setCurrentItem(0);
            pager.setCurrentItem(1);
            shown = TestApp.idleUntil(() -> TestApp.texts(rooms.getView()).contains("Hi there"));
        }
        assertTrue(shown);
        // The room row must show pal's name and the text "1".
        assertTrue(TestApp.texts(rooms.getView()).containsAll(java.util.Arrays.asList(StubServer.get().user(pal).optString("name"), "1")));
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        ChatMessageFragment opened = Chats.find(a, ChatMessageFragment.class);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(opened.getView()).contains("Hi there")));
    }

    @Test
    public void roomStartedByAFriendReachesTheRoomList() {
        String hi = "Sunrise climb at Granite Ridge tomorrow?";
        // Bob creates a room with Alice through indexed form fields: num_friends gives the count,
        // and friend_user_id_0 the first friend.
        String roomId = TestApp.server().call(StubServer.BOB, "POST", "/chat_rooms", "num_friends", "1",
                "friend_user_id_0", StubServer.ALICE).optJSONObject("data").optString("id");
        say(StubServer.BOB, roomId, hi);
        a = Chats.start(StubServer.ALICE);
        ChatRoomFragment rooms = Chats.find(a, ChatRoomFragment.class);
        assertTrue(Chats.waitFor(() -> Chats.row(rooms.listView, hi) != null && TestApp.texts(Chats.row(rooms.listView, hi)).contains("Bob")));
        View row = Chats.row(rooms.listView, hi);
        // The row may not be the first child, so its position comes from getPositionForView.
        rooms.listView.performItemClick(row, rooms.listView.getPositionForView(row), 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        ChatMessageFragment opened = Chats.find(a, ChatMessageFragment.class);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(opened.getView()).contains(hi)));
    }

    @Test
    public void conversationPollsNewMessagesAndPagesHistory() {
        ChatMessageFragment chat = chatWithFriend();
        String name = StubServer.get().user(pal).optString("name");
        assertTrue(TestApp.idleUntil(() -> name.equals(String.valueOf(((Toolbar) a.findViewById(R.id.toolbar)).getTitle()))));
        // Twenty-five messages, "m0" to "m24", are posted, so history is longer than one page.
        for (int i = 0; i < 25; i++) say(pal, chat.roomId, "m" + i);
        assertTrue(Chats.waitFor(() -> Chats.bodies(chat).contains("m24")));
        a.onBackPressed();
        TestApp.idle(300);
        ChatRoomFragment rooms = Chats.find(a, ChatRoomFragment.class);
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        ChatMessageFragment again = Chats.find(a, ChatMessageFragment.class);
        // Reopening the room loads 21 entries, oldest first as a text message. The pull-down then
        // loads the rest, bringing the total to 26, one more than the 25 texts pal sent.
        assertTrue(TestApp.idleUntil(() -> again.messages.size() == 21));
        assertTrue(again.messages.get(0) instanceof TextChatMessageData);
        again.onRefresh(again.listView); // what the list's pull-down gesture calls
        assertTrue(TestApp.idleUntil(() -> again.messages.size() == 26));
    }

    @Test
    public void newMessagesStillArriveAfterTheAppWasInTheBackground() {
        ChatMessageFragment chat = chatWithFriend();
        // Drives the activity through background and back. The following message must still
        // arrive, so fetching has to resume after restart.
        Chats.controller.pause().stop().restart().resume();
        TestApp.idle(300);
        say(pal, chat.roomId, "Still there?");
        assertTrue(Chats.waitFor(() -> Chats.bodies(chat).contains("Still there?")));
    }

    @Test
    public void sendTextNeedsTextAndKeepsDraft() {
        ChatMessageFragment chat = chatWithFriend();
        EditText edit = (EditText) chat.getView().findViewById(R.id.chat_edit);
        View post = chat.getView().findViewById(R.id.chat_post);
        // Whitespace alone keeps the post button disabled.
        edit.setText("   ");
        assertFalse(post.isEnabled());
        edit.setText("Hello pal");
        assertTrue(post.isEnabled());
        post.performClick();
        assertTrue(TestApp.idleUntil(() -> messages(pal, chat.roomId).contains("Hello pal")));
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(chat.getView()).contains("Hello pal")));
        // After a successful send, the row's unsent marker is GONE.
        assertEquals(View.GONE, Chats.row(list(chat), "Hello pal").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent).getVisibility());
        // Unsent text typed before leaving must come back when the same room is reopened.
        edit.setText("half written");
        a.onBackPressed();
        TestApp.idle(300);
        ChatRoomFragment rooms = Chats.find(a, ChatRoomFragment.class);
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatMessageFragment.class) != null));
        ChatMessageFragment again = Chats.find(a, ChatMessageFragment.class);
        assertEquals("half written", ((EditText) again.getView().findViewById(R.id.chat_edit)).getText().toString());
    }

    @Test
    public void failedSendCanBeResentOrDeleted() {
        ChatMessageFragment chat = chatWithFriend();
        // Removing me from the room on the server makes every send from me fail.
        StubServer.get().call(me, "DELETE", "/chat_rooms/" + chat.roomId + "/members/" + me);
        EditText edit = (EditText) chat.getView().findViewById(R.id.chat_edit);
        for (String text : new String[]{"lost", "again"}) {
            edit.setText(text);
            chat.getView().findViewById(R.id.chat_post).performClick();
            // Each send must finish, with sending false and the button re-enabled, before the next
            // one, so both messages end up marked unsent.
            assertTrue(TestApp.idleUntil(() -> !chat.sending && chat.getView().findViewById(R.id.chat_post).isEnabled()));
        }
        TestApp.idle(300);
        View unsent = Chats.row(list(chat), "lost").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent);
        assertEquals(View.VISIBLE, unsent.getVisibility());
        // The unsent marker opens a dialog offering delete and resend. Delete removes "lost" from
        // the screen.
        unsent.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_text_button).performClick();
        TestApp.idle(300);
        assertFalse(TestApp.texts(chat.getView()).contains("lost"));
        // pal re-invites me, so the resend of "again" can now reach the server.
        StubServer.get().call(pal, "POST", "/chat_rooms/" + chat.roomId + "/invite_friends", "num_friends", "1", "friend_user_id_0", me);
        Chats.row(list(chat), "again").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resend_text_button).performClick();
        assertTrue(TestApp.idleUntil(() -> messages(pal, chat.roomId).contains("again")));
    }

    @Test
    public void postingWithoutProfileAsksToSetItUp() {
        ChatMessageFragment chat = chatWithFriend();
        // Without user_name in the preferences, posting opens ChatConnectFragment instead, and the
        // server never gets the text.
        a.getSharedPreferences("myprefs", 0).edit().remove("user_name").commit();
        ((EditText) chat.getView().findViewById(R.id.chat_edit)).setText("Hello");
        chat.getView().findViewById(R.id.chat_post).performClick();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ChatConnectFragment.class) != null));
        assertFalse(messages(pal, chat.roomId).contains("Hello"));
    }

    @Test
    public void photoIsSentAndShownFullScreen() throws Exception {
        ChatMessageFragment chat = chatWithFriend();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x30 PNG is written, so the app can decode the picked image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.getView().findViewById(R.id.select_image_for_chat).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Picking an image first shows a confirmation dialog. Only confirm_send_button starts the
        // upload.
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_send_button).performClick();
        assertTrue(TestApp.idleUntil(() -> messages(pal, chat.roomId).contains("image_url")));
        // Locally the sent photo becomes an ImageMessageData whose data has thumbnail_url, and an
        // own-image view must be on screen before it can be tapped.
        assertTrue(Chats.waitFor(() -> chat.messages.stream().anyMatch(m -> m instanceof ImageMessageData
                && ((ImageMessageData) m).data.has("thumbnail_url")) && Chats.shown(list(chat), R.id.image_own) != null));
        Chats.shown(list(chat), R.id.image_own).performClick();
        assertTrue(TestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
        // The photo viewer receives exactly one image URL.
        assertEquals(1, photo.getStringArrayExtra("arg_images").length);
    }

    @Test
    public void copyTextAndOpenSenderProfile() {
        ChatMessageFragment chat = chatWithFriend();
        say(pal, chat.roomId, "copy me");
        assertTrue(Chats.waitFor(() -> TestApp.texts(chat.getView()).contains("copy me")));
        View row = Chats.row(list(chat), "copy me");
        // A long press on the message text opens a dialog with copy. The clipboard's first item
        // must then equal the text.
        row.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_text).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_text_button).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the sender icon opens ProfileFragment with pal's id in the user_id argument.
        row.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_icon).performClick();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a, ProfileFragment.class) != null));
        assertEquals(pal, Chats.find(a, ProfileFragment.class).getArguments().getString("user_id"));
    }
}
