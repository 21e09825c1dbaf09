/*
 * Background runnable that fetches the current user's profile and hands it to the UI thread for
 * display in the avatar list. Its fields carry the list view, row height and empty-state flag
 * through to AvatarRefreshUiTask, which reads them back via parentTask.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONObject;

class AvatarRefreshTask implements Runnable {

    final SelectAvatarViewActivity activity;
    final CommunityRepository apiClient;
    final ListView listView;
    final int itemHeight;
    final boolean showEmptyState;

    AvatarRefreshTask(SelectAvatarViewActivity activity,
                      CommunityRepository apiClient,
                      ListView listView,
                      int itemHeight,
                      boolean showEmptyState) {

        this.activity = activity;
        this.apiClient = apiClient;
        this.listView = listView;
        this.itemHeight = itemHeight;
        this.showEmptyState = showEmptyState;
    }

    @Override
    public void run() {
        String userId = CommunityApi.getUserId((Context) activity);
        JSONObject profile = this.apiClient.getUserProfile(userId);

        // The profile call runs on the calling thread. View updates must happen on the UI thread,
        // so the result is posted there, and the UI task handles a null profile.
        activity.runOnUiThread(new AvatarRefreshUiTask(this, profile));
    }
}
