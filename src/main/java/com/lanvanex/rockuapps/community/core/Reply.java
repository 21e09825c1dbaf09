/*
 * Holds a reply's id and a user's id, name and avatar. It copies them to and from a Bundle that
 * Comment nests under its "reply" key.
 */
package com.lanvanex.rockuapps.community.core;

import android.os.Bundle;

public class Reply {
    private int replyId;
    private String userId;
    private String userName;
    private String avatarUrl;

    public Reply(int replyId, String userId, String userName, String avatarUrl) {
        this.replyId = replyId;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The id is read from the "message_id" key. Missing keys give 0 or null, and the key names
     * must match toBundle's.
     */
    public static Reply fromBundle(Bundle bundle) {
        return new Reply(
                bundle.getInt("message_id"),
                bundle.getString("user_id"),
                bundle.getString("name"),
                bundle.getString("avatar")
        );
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("message_id", replyId);
        bundle.putString("user_id", userId);
        bundle.putString("name", userName);
        bundle.putString("avatar", avatarUrl);

        return bundle;
    }

    public String getUserName() {
        return userName;
    }

}
