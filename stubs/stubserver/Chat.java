// Stand-in for the Rocku community server (not reachable here): chat rooms (create, members, invite, leave, settings),
// their messages (text or image) and the room icon gallery.
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;
import static stubserver.StubServer.put;
import static stubserver.StubServer.refuseIf;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps chat rooms and messages in memory and registers their community API handlers with the
 * server in the constructor. Every room handler goes through room(), which refuses with 403 unless
 * the caller is a member of the room in the path. Creating a room with exactly one friend returns
 * an existing two-member room of that pair instead of making a new one. Sending needs a body or an
 * image file, and it moves the room's index to the message id and its updated time to the message
 * time. Message lists return messages after prev_last_id, skip senders the caller blocked and stop
 * at 200. Rooms and messages take their ids from the server's shared counter, so a room id and a
 * message id are never the same.
 */
final class Chat {
    final StubServer s;
    final Accounts accounts;
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();

    static final class Room {
        long id, index;
        String name = "", icon = "";
        final Set<String> members = new LinkedHashSet<>();
        final long created = now();
        long updated = created;
    }

    static final class Msg {
        long id, roomId;
        String userId, body, image;
        final long created = now();
    }

    Chat(StubServer s) {
        this.s = s;
        this.accounts = s.accounts;
        s.api("POST", "/chat_rooms", this::create);
        s.api("GET", "/chat_rooms/*", r -> o("data", roomJson(room(r))));
        s.api("PUT", "/chat_rooms/*", r -> {
            Room room = room(r);
            String name = r.p("name");
            refuseIf(name != null && name.trim().length() > 50, 422, 11003, "The room name must be at most 50 characters long");
            room.name = name != null ? name.trim() : room.name;
            room.icon = r.p("icon_url") != null ? r.p("icon_url") : room.icon;
            room.updated = now();
            return o("data", roomJson(room));
        });
        s.api("GET", "/chat_rooms/*/members", r -> {
            Room room = room(r);
            List<JSONObject> list = new ArrayList<>();
            for (String id : room.members) {
                Accounts.User u = accounts.users.get(id);
                list.add(o("room_id", room.id, "user_id", u.id, "user_name", u.name, "user_icon_url", u.icon,
                        "created_at", room.created, "updated_at", room.updated));
            }
            return o("data", arr(list));
        });
        s.api("DELETE", "/chat_rooms/*/members/*", r -> {
            Room room = room(r);
            room.members.remove(accounts.self(r, r.wild[1]).id);
            room.updated = now();
            return o("data", roomJson(room));
        });
        s.api("POST", "/chat_rooms/*/invite_friends", r -> {
            Room room = room(r);
            for (Accounts.User u : friends(r, accounts.me(r))) {
                room.members.add(u.id);
            }
            room.updated = now();
            return o("data", roomJson(room));
        });
        s.api("POST", "/chat_rooms/*/messages", this::send);
        s.api("GET", "/chat_rooms/*/messages", r -> {
            Room room = room(r);
            return o("data", since(r, accounts.me(r), room.id));
        });
        s.api("GET", "/chat_messages", r -> o("data", since(r, accounts.me(r), 0)));
        s.api("GET", "/chat_room_icons", r -> {
            accounts.me(r);
            List<JSONObject> urls = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                urls.add(o("url", s.image("chat_room_icons/" + i + ".png")));
            }
            return o("data", arr(urls));
        });
    }

    /** The room of the path, which the caller must be a member of. */
    private Room room(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        Room room = rooms.get(r.wildNum(0));
        refuseIf(room == null || !room.members.contains(me.id), 403, 11001, "You are not a member of this chat room");
        return room;
    }

    /** The users named by num_friends and friend_user_id_0.. */
    private List<Accounts.User> friends(StubServer.Req r, Accounts.User me) {
        List<Accounts.User> list = new ArrayList<>();
        long n = r.num("num_friends", -1);
        refuseIf(n <= 0, 422, 1001, "num_friends is required");
        for (int i = 0; i < n; i++) {
            Accounts.User u = accounts.find(r.need("friend_user_id_" + i));
            refuseIf(u.blocked.contains(me.id) || me.blocked.contains(u.id), 403, 11002, "You cannot chat with this user");
            list.add(u);
        }
        return list;
    }

    private Object create(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        List<Accounts.User> friends = friends(r, me);
        if (friends.size() == 1) {
            for (Room room : rooms.values()) {
                if (room.members.size() == 2 && room.members.contains(me.id) && room.members.contains(friends.get(0).id)) {
                    return o("data", roomJson(room));
                }
            }
        }
        Room room = new Room();
        room.id = s.id();
        room.index = room.id;
        room.members.add(me.id);
        for (Accounts.User u : friends) {
            room.members.add(u.id);
        }
        rooms.put(room.id, room);
        return o("data", roomJson(room));
    }

    private JSONObject roomJson(Room room) {
        JSONObject j = o("id", room.id, "index", room.index, "icon_url", room.icon, "member_count", room.members.size(),
                "created_at", room.created, "updated_at", room.updated);
        return room.name.isEmpty() ? j : put(j, "name", room.name);
    }

    private Object send(StubServer.Req r) {
        Room room = room(r);
        Accounts.User me = accounts.me(r);
        byte[] image = r.files.get("image");
        String body = r.p("body");
        refuseIf(image == null && (body == null || body.trim().isEmpty()), 422, 1001, "body is required");
        Msg m = new Msg();
        m.id = s.id();
        m.roomId = room.id;
        m.userId = me.id;
        m.body = body == null ? "" : body;
        m.image = image == null ? null : s.storeImage(image);
        messages.add(m);
        room.index = m.id;
        room.updated = m.created;
        return o("data", msgJson(m));
    }

    /** Messages after prev_last_id in the given room (0: every room of the caller), oldest first. */
    private org.json.JSONArray since(StubServer.Req r, Accounts.User me, long roomId) {
        long after = r.num("prev_last_id", Long.MIN_VALUE);
        List<JSONObject> list = new ArrayList<>();
        for (Msg m : messages) {
            Room room = rooms.get(m.roomId);
            if (m.id > after && (roomId == 0 ? room.members.contains(me.id) : m.roomId == roomId)
                    && !me.blocked.contains(m.userId) && list.size() < 200) {
                list.add(msgJson(m));
            }
        }
        return arr(list);
    }

    private JSONObject msgJson(Msg m) {
        Accounts.User u = accounts.users.get(m.userId);
        JSONObject j = o("id", m.id, "room_id", m.roomId, "user_id", u.id, "user_name", u.name, "user_icon_url", u.icon,
                "body", m.body, "created_at", m.created, "updated_at", m.created);
        return m.image == null ? j : put(put(j, "image_url", m.image), "thumbnail_url", m.image);
    }
}
