package com.lanvanex.rockuapps.community.modules.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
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

    @After
    public void tearDown() {
        Chats.stop();
    }

    static String say(String userId, String roomId, String body) {
        return StubServer.get().call(userId, "POST", "/chat_rooms/" + roomId + "/messages", "body", body).toString();
    }

    static String messages(String userId, String roomId) {
        return StubServer.get().call(userId, "GET", "/chat_rooms/" + roomId + "/messages").toString();
    }

    static ListView list(ChatMessageFragment chat) {
        return chat.listView.getRefreshableView();
    }

    // The room with a new friend of a new user, opened from the chat tab's friend picker.
    static ChatMessageFragment chatWithFriend(MainActivity[] out, String[] ids) {
        StubServer s = TestApp.server();
        ids[0] = s.addUser("Me" + s.requests().size());
        ids[1] = s.addUser("Pal" + s.requests().size());
        Chats.befriend(ids[0], ids[1]);
        out[0] = Chats.start(ids[0]);
        return Chats.openRoom(out[0], ids[1]);
    }

    @Test
    public void roomListShowsRoomsAndOpensOne() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        String roomId = chat.roomId;
        a[0].onBackPressed();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ChatRoomFragment.class) != null));
        ChatRoomFragment rooms = Chats.find(a[0], ChatRoomFragment.class);
        say(ids[1], roomId, "Hi there");
        assertTrue(Chats.waitFor(() -> {
            ((ViewPager) a[0].findViewById(R.id.pager)).setCurrentItem(0);
            ((ViewPager) a[0].findViewById(R.id.pager)).setCurrentItem(1);
            return TestApp.texts(rooms.getView()).contains("Hi there");
        }));
        assertTrue(TestApp.texts(rooms.getView()).containsAll(java.util.Arrays.asList(StubServer.get().user(ids[1]).optString("name"), "1")));
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ChatMessageFragment.class) != null));
        ChatMessageFragment opened = Chats.find(a[0], ChatMessageFragment.class);
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(opened.getView()).contains("Hi there")));
    }

    @Test
    public void conversationPollsNewMessagesAndPagesHistory() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        String name = StubServer.get().user(ids[1]).optString("name");
        assertTrue(TestApp.idleUntil(() -> name.equals(String.valueOf(((Toolbar) a[0].findViewById(R.id.toolbar)).getTitle()))));
        for (int i = 0; i < 25; i++) say(ids[1], chat.roomId, "m" + i);
        assertTrue(Chats.waitFor(() -> Chats.bodies(chat).contains("m24")));
        a[0].onBackPressed();
        TestApp.idle(300);
        ChatRoomFragment rooms = Chats.find(a[0], ChatRoomFragment.class);
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ChatMessageFragment.class) != null));
        ChatMessageFragment again = Chats.find(a[0], ChatMessageFragment.class);
        assertTrue(TestApp.idleUntil(() -> again.messages.size() == 21));
        assertTrue(again.messages.get(0) instanceof TextChatMessageData);
        again.onRefresh(again.listView); // what the list's pull-down gesture calls
        assertTrue(TestApp.idleUntil(() -> again.messages.size() == 26));
    }

    @Test
    public void sendTextNeedsTextAndKeepsDraft() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        EditText edit = (EditText) chat.getView().findViewById(R.id.chat_edit);
        View post = chat.getView().findViewById(R.id.chat_post);
        edit.setText("   ");
        assertFalse(post.isEnabled());
        edit.setText("Hello pal");
        assertTrue(post.isEnabled());
        post.performClick();
        assertTrue(TestApp.idleUntil(() -> messages(ids[1], chat.roomId).contains("Hello pal")));
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(chat.getView()).contains("Hello pal")));
        assertEquals(View.GONE, Chats.row(list(chat), "Hello pal").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent).getVisibility());
        edit.setText("half written");
        a[0].onBackPressed();
        TestApp.idle(300);
        ChatRoomFragment rooms = Chats.find(a[0], ChatRoomFragment.class);
        rooms.listView.performItemClick(rooms.listView.getChildAt(0), 0, 0);
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ChatMessageFragment.class) != null));
        ChatMessageFragment again = Chats.find(a[0], ChatMessageFragment.class);
        assertEquals("half written", ((EditText) again.getView().findViewById(R.id.chat_edit)).getText().toString());
    }

    @Test
    public void failedSendCanBeResentOrDeleted() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        StubServer.get().call(ids[0], "DELETE", "/chat_rooms/" + chat.roomId + "/members/" + ids[0]);
        EditText edit = (EditText) chat.getView().findViewById(R.id.chat_edit);
        for (String text : new String[]{"lost", "again"}) {
            edit.setText(text);
            chat.getView().findViewById(R.id.chat_post).performClick();
            assertTrue(TestApp.idleUntil(() -> !chat.sending && chat.getView().findViewById(R.id.chat_post).isEnabled()));
        }
        TestApp.idle(300);
        View unsent = Chats.row(list(chat), "lost").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent);
        assertEquals(View.VISIBLE, unsent.getVisibility());
        unsent.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_text_button).performClick();
        TestApp.idle(300);
        assertFalse(TestApp.texts(chat.getView()).contains("lost"));
        StubServer.get().call(ids[1], "POST", "/chat_rooms/" + chat.roomId + "/invite_friends", "num_friends", "1", "friend_user_id_0", ids[0]);
        Chats.row(list(chat), "again").findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resend_text_button).performClick();
        assertTrue(TestApp.idleUntil(() -> messages(ids[1], chat.roomId).contains("again")));
    }

    @Test
    public void postingWithoutProfileAsksToSetItUp() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        a[0].getSharedPreferences("myprefs", 0).edit().remove("user_name").commit();
        ((EditText) chat.getView().findViewById(R.id.chat_edit)).setText("Hello");
        chat.getView().findViewById(R.id.chat_post).performClick();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ChatConnectFragment.class) != null));
        assertFalse(messages(ids[1], chat.roomId).contains("Hello"));
    }

    @Test
    public void photoIsSentAndShownFullScreen() throws Exception {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.getView().findViewById(R.id.select_image_for_chat).performClick();
        Intent pick = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a[0]).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_send_button).performClick();
        assertTrue(TestApp.idleUntil(() -> messages(ids[1], chat.roomId).contains("image_url")));
        assertTrue(Chats.waitFor(() -> chat.messages.stream().anyMatch(m -> m instanceof ImageMessageData
                && ((ImageMessageData) m).data.has("thumbnail_url")) && Chats.shown(list(chat), R.id.image_own) != null));
        Chats.shown(list(chat), R.id.image_own).performClick();
        assertTrue(TestApp.idleUntil(() -> shadowOf(a[0]).peekNextStartedActivity() != null));
        Intent photo = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getStringArrayExtra("arg_images").length);
    }

    @Test
    public void copyTextAndOpenSenderProfile() {
        MainActivity[] a = new MainActivity[1];
        String[] ids = new String[2];
        ChatMessageFragment chat = chatWithFriend(a, ids);
        say(ids[1], chat.roomId, "copy me");
        assertTrue(Chats.waitFor(() -> TestApp.texts(chat.getView()).contains("copy me")));
        View row = Chats.row(list(chat), "copy me");
        row.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_text).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_text_button).performClick();
        ClipboardManager clip = (ClipboardManager) a[0].getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clip.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_icon).performClick();
        assertTrue(TestApp.idleUntil(() -> Chats.find(a[0], ProfileFragment.class) != null));
        assertEquals(ids[1], Chats.find(a[0], ProfileFragment.class).getArguments().getString("user_id"));
    }
}
