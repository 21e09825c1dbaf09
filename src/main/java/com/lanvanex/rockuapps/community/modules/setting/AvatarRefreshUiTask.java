/*
 * Runs on the UI thread to rebuild the activity's connected adapter from a profile's user_in_media
 * array, four icon URLs per row. It then sizes the list to its rows or shows the empty-state view.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AvatarRefreshUiTask implements Runnable {
    final AvatarRefreshTask parentTask;
    final JSONObject response;

    AvatarRefreshUiTask(AvatarRefreshTask parentTask, JSONObject response) {
        this.parentTask = parentTask;
        this.response = response;
    }

    @Override
    public void run() {
        // A null profile skips the rebuild, so the adapter keeps its previous rows when the
        // visibility logic below runs.
        if (response != null) {
            parentTask.activity.connectedAdapter.clear();
            try {
                JSONArray avatarArray = response.getJSONArray("user_in_media");
                ArrayList<String> itemList = null;
                // counts only the entries that were read successfully
                int itemCount = 0;
                for (int index = 0; index < avatarArray.length(); index++) {
                    // Each entry is parsed in its own try, so one bad entry is skipped instead of
                    // ending the loop. Because itemCount only grows on success, rows stay full.
                    // Example: five entries with the second one bad give one row of four.
                    try {
                        JSONObject avatarObj = avatarArray.getJSONObject(index);
                        if (itemCount % 4 == 0) {
                            itemList = new ArrayList<>();
                            parentTask.activity.connectedAdapter.add(itemList);
                        }
                        itemList.add(avatarObj.getString("user_icon_url"));
                        itemCount++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        View emptyState = parentTask.activity.findViewById(R.id.rocku_prof_no_games_connected);
        if (parentTask.activity.connectedAdapter.getCount() > 0) {
            parentTask.activity.connectedAdapter.notifyDataSetChanged();
            parentTask.listView.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = parentTask.listView.getLayoutParams();
            // The list is sized to show every row without scrolling. For example, three rows at an
            // itemHeight of 120 give a height of 360.
            params.height = parentTask.listView.getCount() * parentTask.itemHeight;
            parentTask.listView.setLayoutParams(params);
        } else {
            // When showEmptyState is false, an empty result leaves the visibility of both views
            // unchanged.
            if (parentTask.showEmptyState) {
                emptyState.setVisibility(View.VISIBLE);
                parentTask.listView.setVisibility(View.GONE);
            }
        }
    }
}
