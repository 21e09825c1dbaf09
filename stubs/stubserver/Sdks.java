// Stand-in for the konect push server and the fello_play campaign server (not reachable here): konect's device settings,
// message center, read logs, tags and logs (at the root: /users/..., /logs/...), fello_play's tracking, activations,
// campaign count, offer pages and logs (under /fello_play/).
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;
import static stubserver.StubServer.put;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds in-memory state for the /users, /logs and /fello_play endpoints, which are registered with
 * route() outside the /api/v1 prefix. Device settings and tags are merged into one JSON object per
 * user, and read message ids are collected in a set per user. A message list returns the messages
 * whose updated_at is after last_updated_at. Open campaigns are the three fixed CAMPAIGNS minus
 * those that completeCampaign marked for the player_id. While emptyCounts is positive, each count
 * request uses up one and gets an empty body.
 */
final class Sdks {
    static final String[][] CAMPAIGNS = {{"c1", "Install Star Racer", "0.99"}, {"c2", "Reach level 10 in Farm Days", "1.99"},
            {"c3", "Watch a video", "0.10"}};
    final StubServer s;
    final Map<String, JSONObject> devices = new HashMap<>();
    final Map<String, JSONObject> tags = new HashMap<>();
    final Map<String, Set<String>> readMessages = new HashMap<>();
    final Map<String, Set<String>> completed = new HashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> logs = new ArrayList<>();
    final List<JSONObject> activations = new ArrayList<>();
    int emptyCounts;

    Sdks(StubServer s) {
        this.s = s;
        s.route("PUT", "/users/*", r -> {
            JSONObject device = devices.computeIfAbsent(r.wild[0], k -> new JSONObject());
            for (String key : r.params.keySet()) {
                put(device, key, r.p(key));
            }
            return o("user_id", r.wild[0]);
        });
        s.route("GET", "/users/*/messages", r -> {
            long after = r.num("last_updated_at", 0);
            org.json.JSONArray list = new org.json.JSONArray();
            for (JSONObject m : messages) {
                if (m.optLong("updated_at") > after) {
                    list.put(m);
                }
            }
            return list;
        });
        s.route("POST", "/users/*/message_logs", r -> {
            Set<String> read = readMessages.computeIfAbsent(r.wild[0], k -> new LinkedHashSet<>());
            for (String id : r.need("message_ids").split(",")) {
                read.add(id.trim());
            }
            return o("message_ids", arr(read));
        });
        s.route("PUT", "/users/*/tags", r -> {
            JSONObject all = tags.computeIfAbsent(r.wild[0], k -> new JSONObject());
            try {
                JSONObject value = new JSONObject(r.need("value"));
                for (Iterator<String> it = value.keys(); it.hasNext(); ) {
                    String key = it.next();
                    put(all, key, value.get(key));
                }
            } catch (JSONException e) {
                throw err(422, 1003, "value must be a JSON object");
            }
            return o("tags", all);
        });
        s.route("POST", "/logs/*", r -> log("konect", r));
        s.route("POST", "/fello_play/logs/*", r -> log("fello_play", r));
        s.route("GET", "/fello_play/apps/*/tracking", r -> o("tracking_url",
                s.base + "/fello_play/track/" + r.wild[0] + "?referer=" + (r.p("referer") == null ? "" : r.p("referer"))));
        s.route("GET", "/fello_play/track/*", r -> {
            log("fello_play", r);
            return html("<p>ok</p>");
        });
        s.route("POST", "/fello_play/apps/*/activations", r -> {
            JSONObject a = o("app_id", r.wild[0], "viewer_id", r.need("viewer_id"), "user_id", r.p("user_id"), "created_at", now());
            activations.add(a);
            return a;
        });
        s.route("GET", "/fello_play/api/v2/campaigns/count", r -> emptyCounts > 0 && emptyCounts-- > 0 ? new StubServer.Raw("application/json", new byte[0])
                : o("count", open(campaigner(r)).size()));
        // the offers page is the billing service's: served unpaid, it offers no completion
        s.route("GET", "/fello_play/api/v2/campaigns", r -> {
            StringBuilder page = new StringBuilder("<h1>Offers</h1><ul>");
            for (String[] c : open(campaigner(r))) {
                page.append("<li>").append(c[1]).append(" ($").append(c[2]).append(")</li>");
            }
            return html(page.append("</ul>").toString());
        });
    }

    void seed() {
        addMessage("Welcome to Rocku", s.base + "/konect/messages/welcome.html");
    }

    long addMessage(String title, String bodyUrl) {
        long id = s.id(), time = now();
        messages.add(o("message_id", id, "title", title, "body_url", bodyUrl, "extra", "{}", "started_at", time,
                "ended_at", time + 30 * 24 * 3600, "updated_at", time, "is_active", true));
        return id;
    }

    private String campaigner(StubServer.Req r) {
        return r.need("player_id");
    }

    private List<String[]> open(String player) {
        List<String[]> list = new ArrayList<>();
        for (String[] c : CAMPAIGNS) {
            if (!completed.getOrDefault(player, new LinkedHashSet<>()).contains(c[0])) {
                list.add(c);
            }
        }
        return list;
    }

    private JSONObject log(String sdk, StubServer.Req r) {
        JSONObject entry = o("sdk", sdk, "name", r.wild[0], "created_at", now());
        for (String key : r.params.keySet()) {
            put(entry, key, r.p(key));
        }
        logs.add(entry);
        return o("logged", true);
    }

    private static StubServer.Raw html(String body) {
        return new StubServer.Raw("text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
