/*
 * Holds one invite id and maps it to and from JSON under the key "id".
 */
package com.lanvanex.rockuapps.community.core;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInvite {
    private String id;

    public FriendInvite(String id) {
        this.id = id;
    }

    public static FriendInvite fromJson(String json) {
        try {
            // Malformed JSON and a missing "id" key both raise JSONException, so callers get null
            // and must check for it.
            return new FriendInvite(new JSONObject(json).getString("id"));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public String getId() {
        return id;
    }
}
