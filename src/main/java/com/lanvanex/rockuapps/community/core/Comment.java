/*
 * Holds one comment and converts it to and from an Android Bundle and to a JSON object. fromBundle
 * and toBundle use the same keys, so a round trip restores every field, including the nested
 * Reply. toJson uses its own key names for the same data: likeCount is "like_number" in a Bundle
 * but "like_num" in JSON, and status is "status" in one and "state" in the other. A Bundle's key
 * set therefore cannot be reused as JSON. After construction, only likeCount, liked, body and
 * deleted can change.
 */
package com.lanvanex.rockuapps.community.core;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    private int commentId;
    private String userId;
    private String userName;
    private String avatarUrl;
    private String body;
    /**
     * The constructor stores these arrays and the getters return them as they are, without
     * copying, so changing a caller's array changes this comment. A null array stays null through
     * a Bundle round trip.
     */
    private String[] imageUrls;
    private String[] thumbnailUrls;
    private String mediaUserId;
    private String mediaFriendId;
    private String mediaUserName;
    private String mediaAvatarUrl;
    private int likeCount;
    private boolean disabled;
    private String timeAgo;
    private String deepLink;
    private boolean root;
    private boolean liked;
    private long createdAt;
    private long updatedAt;
    private String status;
    /**
     * This field is optional; null means there is no reply.
     */
    private Reply reply;
    private boolean deleted;
    private String truncatedBody;

    public Comment(int commentId, String userId, String userName, String avatarUrl, String body, String[] imageUrls, String[] thumbnailUrls, String mediaUserId, String mediaFriendId, String mediaUserName, String mediaAvatarUrl, int likeCount, boolean disabled, String timeAgo, String deepLink, boolean root, boolean liked, long createdAt, long updatedAt, String status, Reply reply, boolean deleted, String truncatedBody) {
        this.commentId = commentId;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.body = body;
        this.imageUrls = imageUrls;
        this.thumbnailUrls = thumbnailUrls;
        this.mediaUserId = mediaUserId;
        this.mediaFriendId = mediaFriendId;
        this.mediaUserName = mediaUserName;
        this.mediaAvatarUrl = mediaAvatarUrl;
        this.likeCount = likeCount;
        this.disabled = disabled;
        this.timeAgo = timeAgo;
        this.deepLink = deepLink;
        this.root = root;
        this.liked = liked;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.status = status;
        this.reply = reply;
        this.deleted = deleted;
        this.truncatedBody = truncatedBody;
    }

    /**
     * Missing keys fall back to the Bundle defaults: 0 for ints and longs, null for strings and
     * arrays, and false for booleans. So an empty Bundle gives comment id 0 with every text field
     * null. The Reply is rebuilt only when a nested "reply" Bundle is present.
     */
    public static Comment fromBundle(Bundle bundle) {
        return new Comment(
                bundle.getInt("id"),
                bundle.getString("user_id"),
                bundle.getString("name"),
                bundle.getString("avatar"),
                bundle.getString("body"),
                bundle.getStringArray("images"),
                bundle.getStringArray("thumbs"),
                bundle.getString("media_id"),
                bundle.getString("media_friend"),
                bundle.getString("media_name"),
                bundle.getString("media_avatar"),
                bundle.getInt("like_number"),
                bundle.getBoolean("disable"),
                bundle.getString("last_time"),
                bundle.getString("deep_link"),
                bundle.getBoolean("root"),
                bundle.getBoolean("liked"),
                bundle.getLong("duration_created"),
                bundle.getLong("duration_updated"),
                bundle.getString("status"),
                bundle.getBundle("reply") != null ? Reply.fromBundle(bundle.getBundle("reply")) : null,
                bundle.getBoolean("deleted"),
                bundle.getString("truncated_body")
        );
    }

    /**
     * Null and empty inputs both give an empty array, so toJson always writes [] for the image
     * lists instead of leaving them out. Elements keep their order.
     */
    private JSONArray toJsonArray(String[] strings) {
        JSONArray result = new JSONArray();
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                result.put(string);
            }
        }
        return result;
    }

    /**
     * These key names must stay identical to fromBundle's, because a mismatched key reads back as
     * a default without any error.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", commentId);
        bundle.putString("user_id", userId);
        bundle.putString("name", userName);
        bundle.putString("avatar", avatarUrl);
        bundle.putString("body", body);
        bundle.putStringArray("images", imageUrls);
        bundle.putStringArray("thumbs", thumbnailUrls);
        bundle.putString("media_id", mediaUserId);
        bundle.putString("media_friend", mediaFriendId);
        bundle.putString("media_name", mediaUserName);
        bundle.putString("media_avatar", mediaAvatarUrl);
        bundle.putInt("like_number", likeCount);
        bundle.putBoolean("disable", disabled);
        bundle.putString("last_time", timeAgo);
        bundle.putString("deep_link", deepLink);
        bundle.putBoolean("root", root);
        bundle.putBoolean("liked", liked);
        bundle.putLong("duration_created", createdAt);
        bundle.putLong("duration_updated", updatedAt);
        bundle.putString("status", status);
        // With no reply, the key is still written with a null value, which fromBundle's null check
        // turns back into a null Reply.
        bundle.putBundle("reply", reply != null ? reply.toBundle() : null);
        bundle.putBoolean("deleted", deleted);
        bundle.putString("truncated_body", truncatedBody);

        return bundle;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Reply getReply() {
        return reply;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBody() {
        return body;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getCommentId() {
        return commentId;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMediaAvatarUrl() {
        return mediaAvatarUrl;
    }

    public String getMediaUserName() {
        return mediaUserName;
    }

    public String getUserName() {
        return userName;
    }

    public String[] getThumbnailUrls() {
        return thumbnailUrls;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Writes only the flat fields; the Reply is not included. Null string fields are dropped from
     * the object, because JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("id", commentId);
        payload.put("deleted", deleted);
        payload.put("body", body);
        payload.put("user_id", userId);
        payload.put("user_name", userName);
        payload.put("user_icon_url", avatarUrl);
        payload.put("image_urls", toJsonArray(imageUrls));
        payload.put("thumbnail_urls", toJsonArray(thumbnailUrls));
        payload.put("user_id_in_media", mediaUserId);
        payload.put("friend_id_in_media", mediaFriendId);
        payload.put("user_name_in_media", mediaUserName);
        payload.put("user_icon_url_in_media", mediaAvatarUrl);
        payload.put("created_at", createdAt);
        payload.put("updated_at", updatedAt);
        payload.put("like_num", likeCount);
        payload.put("disabled", disabled);
        payload.put("time_ago_in_words", timeAgo);
        payload.put("deeplink_url", deepLink);
        payload.put("root", root);
        payload.put("truncated_body", truncatedBody);
        payload.put("has_liked", liked);
        payload.put("state", status);
        return payload;
    }
}
