/*
 * Replaces the stored friend list on a background thread. It first clears the existing friends,
 * then saves the completed array with 0 and the pending array with 1 as the second argument.
 * Afterwards, on the UI thread, the optional callback runs only if every step succeeded.
 */
package com.lanvanex.rockuapps.community.util;

import android.os.AsyncTask;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendListLoadTask extends AsyncTask<String, Void, Boolean> {
    final Runnable callback;
    final CommunityRepository store;
    final JSONObject resultJson;

    FriendListLoadTask(CommunityRepository store, JSONObject resultJson, Runnable callback) {
        super();
        this.store = store;
        this.resultJson = resultJson;
        this.callback = callback;
    }

    protected Boolean fetchLists(String... values) {
        Boolean success = true;
        try {
            // The clear happens before parsing, so a missing array leaves friends cleared, and
            // possibly only completed saved, with the callback skipped.
            store.clearFriends();
            JSONArray completed = this.resultJson.getJSONArray("completed");
            JSONArray pending = this.resultJson.getJSONArray("pending");
            store.saveFriends(completed, 0);
            store.saveFriends(pending, 1);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    protected void notifyResult(Boolean success) {
        if (success) {
            if(callback != null) {
                this.callback.run();
            }
        }
        super.onPostExecute(success);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchLists(params);
    }

    @Override
    protected void onPostExecute(Boolean o) {
        notifyResult(o);
    }
}
