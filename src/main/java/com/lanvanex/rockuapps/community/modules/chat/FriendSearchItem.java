/*
 * Holds one search result's JSON, which callers change in place through getData.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONObject;

public class FriendSearchItem {

    private JSONObject data;

    public FriendSearchItem(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }
}
