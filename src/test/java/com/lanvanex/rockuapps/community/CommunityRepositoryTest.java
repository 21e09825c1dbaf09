/*
 * Tests CommunityRepository, the app's local cache, with data taken from a StubServer. Each test
 * builds a fresh server, a plain activity as context and a repository over it. Threads are saved
 * and read back directly. Friends and chat messages arrive through CommunityApi calls, made after
 * a login helper has written the user id and token that those calls read from preferences. The
 * last test fills room users and rooms by hand to find the direct room with a friend.
 */
package com.lanvanex.rockuapps.community;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// The local cache: what the app stores from the server answers and reads back (threads, friends, chat messages).
@RunWith(RobolectricTestRunner.class)
public class CommunityRepositoryTest {

    private StubServer server;
    private Activity activity;
    private CommunityRepository repository;

    @Before
    public void setUp() {
        // Resets the app's statics and starts the server; a plain AppCompatActivity is enough as a
        // context.
        server = TestApp.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        repository = new CommunityRepository(activity);
    }

    // Logs the user in on this device the way the login screens leave it (user id and session token).
    private void login(String userId) {
        // commit() writes at once, so the CommunityApi calls that follow see this user.
        activity.getSharedPreferences("myprefs", 0).edit()
                .putString("community_user_id", userId).putString("token", server.token(userId)).commit();
    }

    @Test
    public void threadRoundTrip() throws Exception {
        // Alice's first thread on the board, as the server lists it.
        JSONObject thread = server.call(StubServer.ALICE, "GET", "/boards/" + StubServer.BOARD + "/threads")
                .getJSONArray("data").getJSONObject(0);
        String board = String.valueOf(StubServer.BOARD), id = thread.getString("id");

        repository.saveThread(thread, board);

        // The thread reads back with the same JSON text it was saved with.
        assertEquals(thread.toString(), repository.getThread(board, id).toString());
        assertEquals(1, repository.getThreads(board).length());
        assertEquals(thread.getLong("index"), repository.getMaxThreadIndex(board));
        // Deleting needs only the thread id; afterwards the lookup returns null.
        repository.deleteThread(id);
        assertNull(repository.getThread(board, id));
    }

    @Test
    public void friendsFromTheServerAreStoredByStatus() throws Exception {
        String me = server.addUser("Dana"), friend = server.addUser("Eli"), requester = server.addUser("Finn");
        // Eli's request that Dana accepts makes a completed friendship; Finn's request stays
        // pending.
        server.call(friend, "POST", "/request_friend", "target_user_id", me);
        server.call(me, "POST", "/accept_friend/" + friend);
        server.call(requester, "POST", "/request_friend", "target_user_id", me);
        login(me);
        boolean[] done = {false};

        CommunityApi.fetchFriends(activity, () -> done[0] = true);

        assertTrue(TestApp.idleUntil(() -> done[0]));
        // Status 0 holds completed friendships and status 1 pending requests; a user with no
        // relation reads as -1.
        JSONArray completed = repository.getFriendsByStatus(0), pending = repository.getFriendsByStatus(1);
        assertEquals(1, completed.length());
        assertEquals(friend, completed.getJSONObject(0).getString("user_id"));
        assertEquals(1, pending.length());
        assertEquals(requester, pending.getJSONObject(0).getString("user_id"));
        assertEquals(1, repository.getFriendStatus(requester));
        assertEquals(-1, repository.getFriendStatus(StubServer.CAROL));
    }

    @Test
    public void polledChatMessagesAreStoredWithTheirReadState() throws Exception {
        String me = server.addUser("Gil"), friend = server.addUser("Hana");
        // A room with one friend, holding one message from each side; the friend's reply is the
        // later one.
        String room = server.call(me, "POST", "/chat_rooms", "num_friends", "1", "friend_user_id_0", friend)
                .getJSONObject("data").getString("id");
        server.call(me, "POST", "/chat_rooms/" + room + "/messages", "body", "Hello");
        long last = server.call(friend, "POST", "/chat_rooms/" + room + "/messages", "body", "Hi Gil")
                .getJSONObject("data").getLong("id");
        login(me);
        // Resets the poll position so that the poll after ensureInitialized stores both messages.
        CommunityApi.lastMessageIndex = Long.MIN_VALUE;

        CommunityApi.ensureInitialized(activity);

        assertTrue(TestApp.idleUntil(() -> repository.getChatMessages(room).length() == 2));
        // Of the two stored messages, exactly one counts as unread.
        assertEquals(1, repository.countUnread(room));
        assertEquals(last, repository.getLastMessageId());
        assertEquals("Hi Gil", repository.getLastMessage(room).getString("body"));
        // Paging before the last id returns the older message first.
        assertEquals("Hello", repository.getChatMessagesPaged(room, String.valueOf(last), "10").getJSONObject(0).getString("body"));
    }

    @Test
    public void theDirectRoomWithAFriendIsFoundBesideARoomLeftAlone() throws Exception {
        // Room 1 has only "me"; room 2 has "me" and "pal", and only room 2 is saved as a chat
        // room. org.json accepts the single quotes and unquoted keys.
        JSONArray alone = new JSONArray().put(new JSONObject("{user_id:'me',created_at:1,updated_at:1}"));
        JSONArray pair = new JSONArray(alone.toString()).put(new JSONObject("{user_id:'pal',created_at:1,updated_at:1}"));
        repository.saveRoomUsers("1", alone);
        repository.saveRoomUsers("2", pair);
        repository.saveChatRoom(new JSONObject("{id:2,index:1,created_at:1,updated_at:1}"));

        assertEquals(2, repository.findDirectRoom("pal").getInt("id"));
    }
}
