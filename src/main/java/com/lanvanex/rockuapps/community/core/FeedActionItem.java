/*
 * Parses one feed action record from JSON into read-only fields, turning the attached message into
 * a Comment through CommunityApi.parsePost. The id and the message object are required, and
 * JSONException is thrown when either is missing. The other fields fall back to defaults.
 */
package com.lanvanex.rockuapps.community.core;

import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedActionItem {
    private int id;
    private long createdAt;
    private Comment post;
    private long duration;
    private long actionTime;
    private int gameId;
    private String gameIcon;
    private String comment;
    private int actionType;

    public FeedActionItem(JSONObject json) throws JSONException {
        this.id = json.getInt("id");
        this.createdAt = json.optLong("created_at");
        this.post = CommunityApi.parsePost(json.getJSONObject("message"));
        this.duration = json.optLong("duration");
        // Without "old_duration" the action time equals the duration just read, so duration 30
        // with no old value gives 30.
        this.actionTime = json.optLong("old_duration", duration);
        this.gameId = json.optInt("game_id");
        this.gameIcon = json.optString("game_icon");
        // optString yields an empty string, not null, when the key is absent.
        this.comment = json.optString("comment");
        this.actionType = json.optInt("action_type");
    }

    public int getId() {
        return id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Comment getPost() {
        return post;
    }

    /**
     * Returns the same Comment as getPost.
     */
    public Comment getContent() {
        return post;
    }

    public long getDuration() {
        return duration;
    }

    public long getActionTime() {
        return actionTime;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the same text as getComment.
     */
    public String getActionContent() {
        return comment;
    }

    public int getActionType() {
        return actionType;
    }
}
