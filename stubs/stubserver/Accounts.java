// Stand-in for the Rocku community server (not reachable here): accounts and sessions, device registration, profiles,
// friends (requests, pending, accept, recommend, search, game friends), blocks and the avatar gallery.
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;
import static stubserver.StubServer.put;
import static stubserver.StubServer.refuseIf;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {
    static final String[] NOTICE = {"allow_notice_comment", "allow_notice_like", "allow_notice_reply", "allow_notice_chat_messages"};
    static final String[] DEVICE = {"client_id", "lang", "sim_country", "app_version", "timezone", "notification_id",
            "google_ad_id", "google_ad_id_limited"};
    final StubServer s;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();

    static final class User {
        final String id;
        String name = "", icon, intro = "", region = "", birthday = "";
        String pubGender = "all", pubRegion = "all", pubBirthday = "all";
        int gender, autoRefollow;
        final int[] notice = {1, 1, 1, 1};
        String email, password, fbUid, activation = "none";
        long expiredAt;
        boolean suspended;
        final long created = now();
        long updated = created;
        final Set<String> friends = new LinkedHashSet<>(), incoming = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final List<Long> media = new ArrayList<>();
        final Map<Long, JSONObject> inMedia = new LinkedHashMap<>();
        final JSONObject device = new JSONObject();

        User(String id) {
            this.id = id;
        }
    }

    Accounts(StubServer s) {
        this.s = s;
        s.api("PUT", "/users/*", this::putUser);
        s.api("GET", "/users/*", r -> userJson(find(r.wild[0]), me(r, true)));
        s.api("POST", "/accounts/reservations", this::reserve);
        s.api("POST", "/sessions", this::login);
        s.api("DELETE", "/sessions", r -> {
            me(r, true);
            tokens.remove(r.token);
            return o();
        });
        s.api("POST", "/accounts/facebook", this::facebook);
        s.api("PUT", "/users/*/user_in_media/*", this::userInMedia);
        s.api("GET", "/friends", r -> {
            User me = me(r);
            return o("completed", entries(me.friends, me), "pending", entries(me.incoming, me));
        });
        s.api("POST", "/request_friend", this::requestFriend);
        s.api("POST", "/accept_friend/*", this::accept);
        s.api("DELETE", "/pending_friend/*", r -> {
            User me = me(r), from = find(r.wild[0]);
            refuseIf(!me.incoming.remove(from.id), 404, 2102, "There is no friend request from this user");
            return o("user_id", from.id);
        });
        s.api("DELETE", "/friends/*", this::unfriend);
        s.api("GET", "/recommend_friends", this::recommend);
        s.api("GET", "/find_friends", this::search);
        s.api("GET", "/relationship_in_media", this::gameFriends);
        s.api("PUT", "/blocks/*", r -> {
            User me = me(r), other = find(r.wild[0]);
            me.blocked.add(other.id);
            unlink(me, other);
            return o("user_id", other.id);
        });
        s.api("DELETE", "/blocks/*", r -> {
            User me = me(r), other = find(r.wild[0]);
            refuseIf(!me.blocked.remove(other.id), 404, 2104, "This user is not blocked");
            return o("user_id", other.id);
        });
        s.api("GET", "/avatars", r -> {
            me(r);
            List<JSONObject> urls = new ArrayList<>();
            for (int i = 1; i <= 8; i++) {
                urls.add(o("url", s.image("avatars/" + i + ".png")));
            }
            return o("data", arr(urls));
        });
    }

    void seed() {
        User alice = add(StubServer.ALICE, "Alice"), bob = add(StubServer.BOB, "Bob"), carol = add(StubServer.CAROL, "Carol");
        alice.intro = "Puzzle fan.";
        alice.gender = 2;
        alice.region = "SG";
        alice.birthday = "1995-4-12";
        bob.gender = 1;
        bob.region = "JP";
        carol.autoRefollow = 1;
        link(alice, bob);
    }

    User add(String id, String name) {
        User u = new User(id);
        u.name = name;
        u.icon = s.image("avatars/" + (Math.abs(id.hashCode()) % 8 + 1) + ".png");
        users.put(id, u);
        return u;
    }

    String newToken(String userId) {
        find(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    void activate(String email, String password) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email) && activation(u).equals("pending")) {
                u.activation = "activated";
                u.password = password;
                return;
            }
        }
        throw new IllegalArgumentException("no pending reservation for " + email);
    }

    User find(String id) {
        User u = users.get(id);
        refuseIf(u == null, 404, 1004, "User not found");
        return u;
    }

    User me(StubServer.Req r) {
        return me(r, false);
    }

    /** The session's user; refuses a missing token (401), a suspended account and a user_id that is not the session's. */
    User me(StubServer.Req r, boolean allowSuspended) {
        String id = r.token == null ? null : tokens.get(r.token);
        refuseIf(id == null, 401, 401, "Authentication required");
        User u = users.get(id);
        if (u.suspended && !allowSuspended) {
            throw suspended(u);
        }
        String claimed = r.p("user_id");
        refuseIf(claimed != null && !claimed.isEmpty() && !claimed.equals(id), 403, 403, "user_id does not match the session");
        return u;
    }

    static StubServer.ApiError suspended(User u) {
        StubServer.ApiError e = err(403, 1005, "This account has been suspended (uuid: " + u.id + ", contact support)");
        put(e.body, "suspended", true);
        return e;
    }

    /** The user named by a path segment, which must be the session's user. */
    User self(StubServer.Req r, String id) {
        User me = me(r);
        refuseIf(!me.id.equals(id), 403, 403, "Not allowed for another user");
        return me;
    }

    String activation(User u) {
        if (u.activation.equals("pending") && now() > u.expiredAt) {
            u.activation = "none";
            u.email = null;
        }
        return u.activation;
    }

    JSONObject userJson(User u, User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        JSONObject j = o("id", u.id, "icon_url", u.icon, "introduction", u.intro, "gender", u.gender,
                "public_state_of_gender", u.pubGender, "region", u.region, "public_state_of_region", u.pubRegion,
                "public_state_of_birthday", u.pubBirthday, "allow_auto_refollow", u.autoRefollow, "suspended", u.suspended,
                "created_at", u.created, "updated_at", u.updated, "user_in_media", arr(u.inMedia.values()));
        if (!u.name.isEmpty()) {
            put(j, "name", u.name);
        }
        int age = age(u.birthday);
        if (age >= 0 && (self || u.pubBirthday.equals("all"))) {
            put(j, "age", age);
        }
        if (self) {
            put(j, "birthday", u.birthday);
            put(j, "activation_state", activation(u));
            put(j, "email", u.email);
            for (int i = 0; i < NOTICE.length; i++) {
                put(j, NOTICE[i], u.notice[i]);
            }
        } else if (viewer != null) {
            // whether the user takes friend requests from the viewer (the app hides chat and request when 0, friends too)
            boolean requestable = !viewer.blocked.contains(u.id) && !u.blocked.contains(viewer.id);
            put(j, "friend_requestable", requestable ? 1 : 0);
        }
        return j;
    }

    static int age(String birthday) {
        String[] ymd = birthday.split("-");
        if (ymd.length != 3) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
        int month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        int bornMonth = Integer.parseInt(ymd[1]), bornDay = Integer.parseInt(ymd[2]);
        return month < bornMonth || month == bornMonth && day < bornDay ? age - 1 : age;
    }

    JSONObject entry(User u, User viewer) {
        JSONObject j = o("user_id", u.id, "user_name", u.name, "user_icon_url", u.icon, "introduction", u.intro,
                "created_at", u.created, "updated_at", u.updated);
        if (viewer != null && u.incoming.contains(viewer.id)) {
            put(j, "status", "pending");
        }
        return j;
    }

    org.json.JSONArray entries(Iterable<String> ids, User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(entry(users.get(id), viewer));
        }
        return arr(list);
    }

    /** PUT /users/{id}: registers a device user (no token needed for a new id) and updates the profile fields sent. */
    private Object putUser(StubServer.Req r) {
        String id = r.wild[0];
        User u = users.get(id);
        String token = r.token;
        if (u == null) {
            refuseIf(!id.matches("[A-Za-z0-9-]{1,64}"), 422, 1002, "Invalid user id");
            u = add(id, "");
            token = newToken(id);
        } else if (!id.equals(tokens.get(r.token))) {
            throw err(401, 401, "Authentication required");
        }
        for (String key : DEVICE) {
            if (r.p(key) != null) {
                put(u.device, key, r.p(key));
            }
        }
        String name = r.p("name"), intro = r.p("introduction"), birthday = r.p("birthday");
        refuseIf(name != null && (name.trim().isEmpty() || name.trim().length() > 50), 422, 2001,
                "The name must be 1 to 50 characters long");
        refuseIf(intro != null && intro.length() > 160, 422, 2002, "The introduction must be at most 160 characters long");
        refuseIf(birthday != null && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"), 422, 2003, "Invalid birthday");
        for (String key : new String[]{"public_state_of_gender", "public_state_of_region", "public_state_of_birthday"}) {
            refuseIf(r.p(key) != null && !r.p(key).equals("all") && !r.p(key).equals("private"), 422, 2004, "Invalid " + key);
        }
        u.name = name != null ? name.trim() : u.name;
        u.intro = intro != null ? intro : u.intro;
        u.birthday = birthday != null ? birthday : u.birthday;
        u.region = r.p("region") != null ? r.p("region") : u.region;
        u.gender = (int) r.num("gender", u.gender);
        u.pubGender = r.p("public_state_of_gender") != null ? r.p("public_state_of_gender") : u.pubGender;
        u.pubRegion = r.p("public_state_of_region") != null ? r.p("public_state_of_region") : u.pubRegion;
        u.pubBirthday = r.p("public_state_of_birthday") != null ? r.p("public_state_of_birthday") : u.pubBirthday;
        if (r.p("auto_refollow") != null) {
            u.autoRefollow = r.p("auto_refollow").equals("1") || r.p("auto_refollow").equals("true") ? 1 : 0;
        }
        for (int i = 0; i < NOTICE.length; i++) {
            u.notice[i] = (int) r.num(NOTICE[i], u.notice[i]);
        }
        if (r.files.containsKey("icon_image")) {
            u.icon = s.storeImage(r.files.get("icon_image"));
        } else if (r.p("icon_url") != null && !r.p("icon_url").isEmpty()) {
            u.icon = r.p("icon_url");
        }
        u.updated = now();
        return put(userJson(u, u), "access_token", token);
    }

    private Object reserve(StubServer.Req r) {
        User me = me(r);
        String email = r.need("email").trim();
        refuseIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 422, 2201, "Invalid e-mail address");
        for (User u : users.values()) {
            refuseIf(u != me && email.equalsIgnoreCase(u.email) && !activation(u).equals("none"), 422, 2202,
                    "This e-mail address is already registered");
        }
        refuseIf(activation(me).equals("activated"), 422, 2203, "This account is already activated");
        me.email = email;
        me.activation = "pending";
        me.expiredAt = now() + 24 * 3600;
        return o("user_id", me.id, "email", email, "expired_at", me.expiredAt);
    }

    private Object login(StubServer.Req r) {
        String email = r.need("email"), password = r.need("password");
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email) && activation(u).equals("activated") && password.equals(u.password)) {
                if (u.suspended) {
                    throw suspended(u);
                }
                return o("uuid", u.id, "access_token", newToken(u.id));
            }
        }
        throw err(401, 2301, "The e-mail address or the password is incorrect");
    }

    private Object facebook(StubServer.Req r) {
        String uid = r.need("uid");
        r.need("provider_access_token");
        User found = null;
        for (User u : users.values()) {
            if (uid.equals(u.fbUid)) {
                found = u;
            }
        }
        if (found == null) {
            found = add(UUID.randomUUID().toString(), "");
            found.fbUid = uid;
            found.activation = "activated";
        }
        return o("uuid", found.id, "access_token", newToken(found.id));
    }

    private Object userInMedia(StubServer.Req r) {
        User me = self(r, r.wild[0]);
        long mediaId = s.boards.media(r.wildNum(1)).id;
        JSONObject entry = o("media_id", mediaId, "user_id", r.need("id"), "friend_id", r.p("friend_id") == null ? "" : r.p("friend_id"),
                "user_name", r.p("user_name") != null ? r.p("user_name") : me.name,
                "user_icon_url", r.p("user_icon_url") != null ? r.p("user_icon_url") : me.icon);
        me.inMedia.put(mediaId, entry);
        if (!me.media.contains(mediaId)) {
            me.media.add(mediaId);
        }
        return o("data", entry);
    }

    private Object requestFriend(StubServer.Req r) {
        User me = me(r), target = find(r.need("target_user_id"));
        refuseIf(target == me, 422, 2101, "You cannot send a friend request to yourself");
        String status;
        if (me.blocked.contains(target.id) || target.blocked.contains(me.id)) {
            status = "none";
        } else if (me.friends.contains(target.id)) {
            status = "friend";
        } else if (target.autoRefollow == 1 || me.incoming.contains(target.id)) {
            link(me, target);
            status = "friend";
        } else {
            target.incoming.add(me.id);
            status = "pending";
        }
        return o("user_id", target.id, "following_status", status, "allow_auto_refollow", target.autoRefollow);
    }

    private Object accept(StubServer.Req r) {
        User me = me(r), from = find(r.wild[0]);
        refuseIf(!me.incoming.contains(from.id), 404, 2102, "There is no friend request from this user");
        link(me, from);
        return o("user_id", from.id, "following_status", "friend");
    }

    private Object unfriend(StubServer.Req r) {
        User me = me(r), other = find(r.wild[0]);
        refuseIf(r.p("friend_id") != null && !r.p("friend_id").equals(me.id), 403, 403, "friend_id does not match the session");
        refuseIf(!me.friends.contains(other.id), 404, 2103, "This user is not your friend");
        unlink(me, other);
        return o("user_id", other.id);
    }

    static void link(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.incoming.remove(b.id);
        b.incoming.remove(a.id);
    }

    static void unlink(User a, User b) {
        a.friends.remove(b.id);
        b.friends.remove(a.id);
        a.incoming.remove(b.id);
        b.incoming.remove(a.id);
    }

    private boolean visible(User me, User u) {
        return u != me && !u.suspended && !me.blocked.contains(u.id) && !u.blocked.contains(me.id);
    }

    private Object recommend(StubServer.Req r) {
        User me = me(r);
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && !me.friends.contains(u.id) && !u.name.isEmpty()) {
                found.add(u);
            }
        }
        found.sort((a, b) -> shared(me, b) - shared(me, a));
        List<JSONObject> results = new ArrayList<>();
        for (User u : found.subList(0, Math.min(20, found.size()))) {
            results.add(entry(u, me));
        }
        return o("results", arr(results));
    }

    private int shared(User a, User b) {
        int n = 0;
        for (Long m : a.media) {
            n += b.media.contains(m) ? 1 : 0;
        }
        return n;
    }

    private Object search(StubServer.Req r) {
        User me = me(r);
        String keyword = r.need("keyword").trim().toLowerCase();
        List<JSONObject> results = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && (u.id.equalsIgnoreCase(keyword) || !u.name.isEmpty() && u.name.toLowerCase().contains(keyword))) {
                results.add(entry(u, me));
            }
        }
        return o("results", arr(results));
    }

    /** Users who have an account in one of the games the caller follows or plays, 20 a page. */
    private Object gameFriends(StubServer.Req r) {
        User me = me(r);
        Set<Long> mine = new LinkedHashSet<>(me.media);
        mine.addAll(me.inMedia.keySet());
        List<JSONObject> results = new ArrayList<>();
        for (User u : users.values()) {
            boolean shares = false;
            for (Long m : u.inMedia.keySet()) {
                shares |= mine.contains(m);
            }
            if (shares && visible(me, u)) {
                results.add(entry(u, me));
            }
        }
        int page = (int) Math.max(1, r.num("page", 1)), pages = (results.size() + 19) / 20;
        List<JSONObject> slice = results.subList(Math.min(results.size(), (page - 1) * 20), Math.min(results.size(), page * 20));
        return o("info", o("current_page", page, "total_pages", pages, "total_count", results.size()), "results", arr(slice));
    }
}
