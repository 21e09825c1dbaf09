// Stand-in for the Rocku community server (not reachable here): games ("media") and following them, boards, threads and
// their messages (paging, images, replies, delete, likes, reports) and the notifications they raise.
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
import java.util.TreeMap;

final class Boards {
    final StubServer s;
    final Accounts accounts;
    final Map<Long, Media> media = new LinkedHashMap<>();
    final Map<Long, Board> boards = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();

    static final class Media {
        long id;
        String title, pkg, description;
        boolean official, rewards;
        final long created = now();
    }

    static final class Board {
        long id, mediaId;
        String title, description, summary;
        int index;
        boolean writable = true, pickedOut;
        final long created = now();
        long updated = created;
    }

    static final class Topic {
        long id, boardId, rootId;
        boolean disabled;
        final long created = now();
        long updated = created;
    }

    static final class Post {
        long id, topicId, replyTo;
        String userId, body;
        List<String> images = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
        boolean deleted;
        final long created = now();
        long updated = created;
    }

    /** A notification for {@code to}: {@code type} comment/like/reply on post {@code postId}, caused by post {@code causeId}. */
    static final class Note {
        long id, topicId, postId, causeId;
        String to, from, type;
        boolean checked;
        final long created = now();
    }

    Boards(StubServer s) {
        this.s = s;
        this.accounts = s.accounts;
        s.api("GET", "/media", r -> o("data", mediaList(media.keySet(), accounts.me(r))));
        s.api("GET", "/recommend_media", this::recommend);
        s.api("GET", "/users/*/media", r -> {
            Accounts.User me = accounts.self(r, r.wild[0]);
            return o("data", mediaList(me.media, me));
        });
        s.api("POST", "/users/*/media", this::follow);
        s.api("DELETE", "/users/*/media/*", r -> {
            Accounts.User me = accounts.self(r, r.wild[0]);
            refuseIf(!me.media.remove(media(r.wildNum(1)).id), 404, 3201, "This game is not followed");
            return o();
        });
        s.api("GET", "/media/*/boards", r -> {
            Media m = media(r.wildNum(0));
            List<JSONObject> list = new ArrayList<>();
            for (Board b : boards.values()) {
                if (b.mediaId == m.id) {
                    list.add(boardJson(b));
                }
            }
            return o("info", o("media", mediaJson(m, accounts.me(r)), "total_count", list.size()), "data", arr(list));
        });
        s.api("GET", "/boards/*/threads", this::threads);
        s.api("POST", "/boards/*/threads", this::postThread);
        s.api("GET", "/threads/*", r -> {
            Accounts.User me = accounts.me(r);
            Topic t = topic(r.wildNum(0));
            markRead(me, t);
            return o("data", topicJson(t, me));
        });
        s.api("DELETE", "/threads/*", r -> {
            Accounts.User me = accounts.me(r);
            Topic t = topic(r.wildNum(0));
            owned(me, posts.get(t.rootId));
            t.disabled = true;
            return o("data", o("id", t.id));
        });
        s.api("GET", "/threads/*/messages", this::messages);
        s.api("POST", "/threads/*/messages", this::postMessage);
        s.api("DELETE", "/messages/*", r -> {
            Post p = post(r.wildNum(0));
            owned(accounts.me(r), p);
            p.deleted = true;
            p.updated = now();
            topics.get(p.topicId).disabled |= p.id == topics.get(p.topicId).rootId;
            return o("data", o("id", p.id));
        });
        s.api("PUT", "/messages/*/likes/*", r -> like(r, true));
        s.api("DELETE", "/messages/*/likes/*", r -> like(r, false));
        s.api("GET", "/messages/*/report", r -> o("exist", post(r.wildNum(0)).reports.contains(accounts.me(r).id)));
        s.api("PUT", "/messages/*/report", r -> {
            Post p = post(r.wildNum(0));
            p.reports.add(accounts.me(r).id);
            return o("exist", true);
        });
        s.api("GET", "/users/*/notifications", this::notifications);
    }

    void seed() {
        String[][] games = {{"Rocku Puzzle", "com.example.rockupuzzle", "Match the rocks.", "1"},
                {"Star Racer", "com.example.starracer", "Race across the galaxy.", "1"},
                {"Farm Days", "com.example.farmdays", "Grow your own farm.", "0"}};
        for (int i = 0; i < games.length; i++) {
            Media m = new Media();
            m.id = i + 1;
            m.title = games[i][0];
            m.pkg = games[i][1];
            m.description = games[i][2];
            m.official = games[i][3].equals("1");
            m.rewards = i == 0;
            media.put(m.id, m);
            String[] titles = {"General", "Questions"};
            for (int j = 0; j < titles.length; j++) {
                Board b = new Board();
                b.id = m.id * 10 + j + 1;
                b.mediaId = m.id;
                b.title = titles[j];
                b.description = titles[j] + " talk about " + m.title;
                b.summary = "";
                b.index = j + 1;
                b.pickedOut = j == 0;
                boards.put(b.id, b);
            }
        }
        accounts.users.get(StubServer.ALICE).media.add(1L);
        accounts.users.get(StubServer.ALICE).media.add(2L);
        accounts.users.get(StubServer.BOB).media.add(1L);
        Topic hello = create(StubServer.BOARD, StubServer.ALICE, "Hello everyone! Who else is stuck on level 12?", new ArrayList<>());
        reply(hello, StubServer.BOB, "Me too, the last rock never falls.", 0);
        create(StubServer.BOARD, StubServer.BOB, "Tip: shake the phone for a bonus.", new ArrayList<>());
        create(21, StubServer.ALICE, "Best car for the night track?", new ArrayList<>());
    }

    Media media(long id) {
        Media m = media.get(id);
        refuseIf(m == null, 404, 3200, "Game not found");
        return m;
    }

    private Topic topic(long id) {
        Topic t = topics.get(id);
        refuseIf(t == null, 404, 3001, "Thread not found");
        refuseIf(t.disabled, 404, 3002, "This thread has been deleted");
        return t;
    }

    private Post post(long id) {
        Post p = posts.get(id);
        refuseIf(p == null, 404, 3001, "Message not found");
        refuseIf(p.deleted || topics.get(p.topicId).disabled, 404, 3002, "This message has been deleted");
        return p;
    }

    private static void owned(Accounts.User me, Post p) {
        refuseIf(!p.userId.equals(me.id), 403, 3003, "Only the author can delete this");
    }

    JSONObject mediaJson(Media m, Accounts.User viewer) {
        int followers = 0;
        for (Accounts.User u : accounts.users.values()) {
            followers += u.media.contains(m.id) ? 1 : 0;
        }
        return o("id", m.id, "title", m.title, "app_package", m.pkg, "description", m.description,
                "icon_url", s.image("media/" + m.id + ".png"), "official", m.official, "followers_count", followers,
                "enable_rewards", m.rewards, "app_url", "https://play.google.com/store/apps/details?id=" + m.pkg,
                "followed", viewer != null && viewer.media.contains(m.id), "referer", m.pkg,
                "created_at", m.created, "updated_at", m.created);
    }

    private org.json.JSONArray mediaList(Iterable<Long> ids, Accounts.User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(mediaJson(media.get(id), viewer));
        }
        return arr(list);
    }

    private JSONObject boardJson(Board b) {
        return o("id", b.id, "media_id", b.mediaId, "title", b.title, "description", b.description,
                "icon_url", s.image("boards/" + b.id + ".png"), "summary", b.summary, "writable", b.writable,
                "picked_out", b.pickedOut, "index", b.index, "created_at", b.created, "updated_at", b.updated);
    }

    JSONObject topicJson(Topic t, Accounts.User viewer) {
        Board b = boards.get(t.boardId);
        String share = s.base + "/share/threads/" + t.id;
        return o("id", t.id, "index", t.id, "created_at", t.created, "updated_at", t.updated, "message_num", count(t),
                "message", postJson(posts.get(t.rootId), viewer), "board_id", b.id, "board_title", b.title,
                "media_id", b.mediaId, "disabled", t.disabled, "time_ago_in_words", ago(t.created),
                "detail_url", s.base + "/threads/" + t.id, "share_urls",
                o("facebook", share + "?via=facebook", "google-plus", share + "?via=google-plus", "twitter", share + "?via=twitter"));
    }

    private int count(Topic t) {
        int n = 0;
        for (Post p : posts.values()) {
            n += p.topicId == t.id && !p.deleted ? 1 : 0;
        }
        return n;
    }

    JSONObject postJson(Post p, Accounts.User viewer) {
        Accounts.User author = accounts.users.get(p.userId);
        Topic t = topics.get(p.topicId);
        Board b = boards.get(t.boardId);
        String body = p.deleted ? "" : p.body;
        JSONObject j = o("id", p.id, "user_id", author.id, "user_name", author.name, "user_icon_url", author.icon,
                "body", body, "image_urls", arr(p.images), "thumbnail_urls", arr(p.images), "like_num", p.likes.size(),
                "disabled", false, "time_ago_in_words", ago(p.created),
                "deeplink_url", "rockuapps://action/threads/" + t.id + "?board_id=" + b.id + "&media_id=" + b.mediaId,
                "root", p.id == t.rootId, "has_liked", viewer != null && p.likes.contains(viewer.id),
                "created_at", p.created, "updated_at", p.updated, "state", p.deleted ? "deleted" : "published",
                "deleted", p.deleted, "truncated_body", body.length() > 100 ? body.substring(0, 100) + "…" : body);
        JSONObject inMedia = author.inMedia.get(b.mediaId);
        if (inMedia != null) {
            for (String key : new String[]{"user_id", "friend_id", "user_name", "user_icon_url"}) {
                String name = key.startsWith("user_") ? key + "_in_media" : "friend_id_in_media";
                put(j, name, inMedia.optString(key));
            }
        }
        if (p.replyTo != 0) {
            Post q = posts.get(p.replyTo);
            Accounts.User qa = accounts.users.get(q.userId);
            put(j, "reply_to", o("id", q.id, "user_id", qa.id, "user_name", qa.name, "user_icon_url", qa.icon));
        }
        return j;
    }

    static String ago(long time) {
        long secs = Math.max(0, now() - time);
        return secs < 60 ? "less than a minute" : secs < 3600 ? secs / 60 + " minutes" : secs < 86400 ? secs / 3600 + " hours"
                : secs / 86400 + " days";
    }

    private Object recommend(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        List<JSONObject> official = new ArrayList<>();
        TreeMap<String, JSONObject> popular = new TreeMap<>();
        for (Media m : media.values()) {
            JSONObject j = mediaJson(m, me);
            if (m.official) {
                official.add(j);
            } else {
                popular.put(String.format("%08d-%d", 99999999 - j.optInt("followers_count"), m.id), j);
            }
        }
        return o("info", o("total_count", media.size()), "official", arr(official), "popular", arr(popular.values()));
    }

    private Object follow(StubServer.Req r) {
        Accounts.User me = accounts.self(r, r.wild[0]);
        List<String> ids = r.all("media_id");
        refuseIf(ids.isEmpty(), 422, 1001, "media_id is required");
        for (String id : ids) {
            long mediaId = media(Long.parseLong(id.trim())).id;
            if (!me.media.contains(mediaId)) {
                me.media.add(mediaId);
            }
        }
        return o("data", mediaList(me.media, me));
    }

    private Object threads(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        long boardId = r.wildNum(0), before = r.num("prev_first_index", Long.MAX_VALUE);
        refuseIf(!boards.containsKey(boardId), 404, 3100, "Board not found");
        List<JSONObject> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.boardId == boardId && !t.disabled && t.id < (before > 0 ? before : Long.MAX_VALUE)) {
                list.add(0, topicJson(t, me));
            }
        }
        return o("data", arr(list.subList(0, Math.min(20, list.size()))));
    }

    private Object postThread(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        Board b = boards.get(r.wildNum(0));
        refuseIf(b == null, 404, 3100, "Board not found");
        refuseIf(!b.writable, 403, 3101, "This board is read-only");
        List<String> images = images(r);
        String body = r.p("body") == null ? "" : r.p("body");
        refuseIf(body.trim().isEmpty() && images.isEmpty(), 422, 1001, "body is required");
        return o("data", topicJson(create(b.id, me.id, body, images), me));
    }

    private List<String> images(StubServer.Req r) {
        List<String> urls = new ArrayList<>();
        for (String key : new TreeMap<>(r.files).keySet()) {
            if (key.startsWith("image_")) {
                urls.add(s.storeImage(r.files.get(key)));
            }
        }
        return urls;
    }

    Topic create(long boardId, String userId, String body, List<String> images) {
        Topic t = new Topic();
        t.id = s.id();
        t.boardId = boardId;
        topics.put(t.id, t);
        t.rootId = reply(t, userId, body, 0).id;
        posts.get(t.rootId).images = images;
        return t;
    }

    Post reply(Topic t, String userId, String body, long replyTo) {
        Post p = new Post();
        p.id = s.id();
        p.topicId = t.id;
        p.userId = userId;
        p.body = body;
        p.replyTo = replyTo;
        posts.put(p.id, p);
        t.updated = p.created;
        boards.get(t.boardId).updated = p.created;
        if (t.rootId != 0) {
            notify(posts.get(t.rootId).userId, userId, "comment", t, t.rootId, p.id);
        }
        if (replyTo != 0) {
            notify(posts.get(replyTo).userId, userId, "reply", t, replyTo, p.id);
        }
        return p;
    }

    private void notify(String to, String from, String type, Topic t, long postId, long causeId) {
        for (Note n : notes) {
            if (type.equals("like") && n.type.equals(type) && n.from.equals(from) && n.postId == postId) {
                return;
            }
        }
        if (!to.equals(from)) {
            Note n = new Note();
            n.id = s.id();
            n.to = to;
            n.from = from;
            n.type = type;
            n.topicId = t.id;
            n.postId = postId;
            n.causeId = causeId;
            notes.add(n);
        }
    }

    private void markRead(Accounts.User me, Topic t) {
        for (Note n : notes) {
            n.checked |= n.to.equals(me.id) && n.topicId == t.id;
        }
    }

    private Object messages(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        Topic t = topic(r.wildNum(0));
        long after = r.num("prev_last_id", Long.MIN_VALUE), before = r.num("prev_first_id", Long.MAX_VALUE);
        before = before > 0 ? before : Long.MAX_VALUE;
        List<JSONObject> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.topicId == t.id && p.id > after && p.id < before) {
                list.add(0, postJson(p, me));
            }
        }
        markRead(me, t);
        return o("data", arr(list.subList(0, Math.min(20, list.size()))));
    }

    private Object postMessage(StubServer.Req r) {
        Accounts.User me = accounts.me(r);
        Topic t = topic(r.wildNum(0));
        long replyTo = r.num("reply_to", 0);
        refuseIf(replyTo != 0 && post(replyTo).topicId != t.id, 422, 3004, "reply_to is not a message of this thread");
        List<String> images = images(r);
        String body = r.p("body") == null ? "" : r.p("body");
        refuseIf(body.trim().isEmpty() && images.isEmpty(), 422, 1001, "body is required");
        Post p = reply(t, me.id, body, replyTo);
        p.images = images;
        return o("data", postJson(p, me));
    }

    private Object like(StubServer.Req r, boolean on) {
        Accounts.User me = accounts.self(r, r.wild[1]);
        Post p = post(r.wildNum(0));
        if (on && p.likes.add(me.id)) {
            notify(p.userId, me.id, "like", topics.get(p.topicId), p.id, p.id);
        } else if (!on) {
            p.likes.remove(me.id);
        }
        return o("id", p.id, "like_num", p.likes.size(), "is_delete", !on);
    }

    private Object notifications(StubServer.Req r) {
        Accounts.User me = accounts.self(r, r.wild[0]);
        long after = r.num("prev_last_id", Long.MIN_VALUE), before = r.num("prev_first_id", Long.MAX_VALUE);
        List<JSONObject> list = new ArrayList<>();
        for (Note n : notes) {
            if (n.to.equals(me.id) && n.id > after && n.id < before && !topics.get(n.topicId).disabled) {
                list.add(0, noteJson(n));
            }
        }
        return o("data", arr(list.subList(0, Math.min(20, list.size()))));
    }

    private JSONObject noteJson(Note n) {
        Topic t = topics.get(n.topicId);
        Board b = boards.get(t.boardId);
        Post target = posts.get(n.postId), cause = posts.get(n.causeId);
        Accounts.User from = accounts.users.get(n.from);
        int replies = 0;
        for (Post p : posts.values()) {
            replies += p.replyTo == target.id && !p.deleted ? 1 : 0;
        }
        return o("id", n.id, "type", n.type, "checked", n.checked ? 1 : 0, "media_id", b.mediaId,
                "user_name_from", from.name, "user_icon_url_from", from.icon, "created_at", n.created, "updated_at", n.created,
                "thread", o("id", t.id, "board_id", b.id, "message_num", count(t), "replied_num", replies,
                        "message", o("id", target.id), "comment", o("id", cause.id, "like_num", cause.likes.size(),
                                "user_name", accounts.users.get(cause.userId).name)));
    }
}
