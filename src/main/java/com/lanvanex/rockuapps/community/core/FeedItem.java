/*
 * Holds one feed thread: its ids, timestamps, reply count, main message as a Comment, board, flags
 * and share links. It can be rebuilt from a Bundle and written back to one under the same keys, so
 * it can travel through intents or saved state. It can also be written out as JSON using the same
 * snake_case keys.
 */
package com.lanvanex.rockuapps.community.core;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem {
    private int id;
    private long index;
    private long createdAt;
    private long updatedAt;
    private int messageNumber;
    private Comment message;
    private int boardId;
    private String boardTitle;
    private boolean disabled;
    /**
     * Preformatted age text, read from the time_ago_in_words key.
     */
    private String timeAgo;
    private String detailUrl;
    private int reportCount;
    private ShareUrls share;

    /**
     * Stores every value as given; message and share may be null.
     */
    public FeedItem(int id, long index, long createdAt, long updatedAt, int messageNumber, Comment message, int boardId, String boardTitle, boolean disabled, String timeAgo, String detailUrl, int reportCount, ShareUrls share) {
        this.id = id;
        this.index = index;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.messageNumber = messageNumber;
        this.message = message;
        this.boardId = boardId;
        this.boardTitle = boardTitle;
        this.disabled = disabled;
        this.timeAgo = timeAgo;
        this.detailUrl = detailUrl;
        this.reportCount = reportCount;
        this.share = share;
    }

    /**
     * Reads the keys that toBundle writes. Missing numbers read as 0 and missing strings as null,
     * and a missing message or share bundle gives null.
     */
    public static FeedItem fromBundle(Bundle bundle) {
        return new FeedItem(
                bundle.getInt("id"),
                bundle.getLong("index"),
                bundle.getLong("created_at"),
                bundle.getLong("updated_at"),
                bundle.getInt("message_num"),
                bundle.getBundle("message") != null ? Comment.fromBundle(bundle.getBundle("message")) : null,
                bundle.getInt("board_id"),
                bundle.getString("board_title"),
                bundle.getBoolean("disabled"),
                bundle.getString("time_ago_in_words"),
                bundle.getString("detail_url"),
                bundle.getInt("report_count"),
                bundle.getBundle("share_urls") != null ? ShareUrls.fromBundle(bundle.getBundle("share_urls")) : null
        );
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putLong("index", index);
        bundle.putLong("created_at", createdAt);
        bundle.putLong("updated_at", updatedAt);
        bundle.putInt("message_num", messageNumber);
        // A null message or share is stored as a null bundle, which fromBundle reads back as null.
        bundle.putBundle("message", message != null ? message.toBundle() : null);
        bundle.putInt("board_id", boardId);
        bundle.putString("board_title", boardTitle);
        bundle.putBoolean("disabled", disabled);
        bundle.putString("time_ago_in_words", timeAgo);
        bundle.putString("detail_url", detailUrl);
        bundle.putInt("report_count", reportCount);
        bundle.putBundle("share_urls", share != null ? share.toBundle() : null);
        return bundle;
    }

    /**
     * Writes the fields under the same keys as the Bundle and nests the message through
     * Comment.toJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("id", id);
        payload.put("index", index);
        payload.put("created_at", createdAt);
        payload.put("updated_at", updatedAt);
        payload.put("message_num", messageNumber);
        payload.put("message", message != null ? message.toJson() : null);
        payload.put("board_id", boardId);
        payload.put("board_title", boardTitle);
        payload.put("disabled", disabled);
        payload.put("time_ago_in_words", timeAgo);
        payload.put("detail_url", detailUrl);
        // share_urls is always an object, left empty when there are no share links, with each of
        // the three networks under its own key.
        JSONObject shareUrls = new JSONObject();
        if (share != null) {
            shareUrls.put("facebook", share.getFacebookUrl());
            shareUrls.put("google-plus", share.getGooglePlusUrl());
            shareUrls.put("twitter", share.getTwitterUrl());
        }
        payload.put("share_urls", shareUrls);
        return payload;
    }

    public int getId() {
        return id;
    }

    public long getIndex() {
        return index;
    }

    public Comment getMessage() {
        return message;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    /**
     * The only setter, so the message count is the only field that can change after construction.
     */
    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public ShareUrls getShare() {
        return share;
    }
}
