/*
 * Finds where a selected value sits among a user's room images. It then posts the images together
 * with that index to the UI thread as an OpenPhotoDetailTask.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.util.Pair;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;

class SpinnerIndexRunnable implements Runnable {
    final BaseChatMessageData data;
    final CommunityRepository service;
    final String userId;
    final String selectedValue;
    final MainActivity activity;

    SpinnerIndexRunnable(BaseChatMessageData data, CommunityRepository service, String userId, String selectedValue, MainActivity activity) {
        this.data = data;
        this.service = service;
        this.userId = userId;
        this.selectedValue = selectedValue;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only result.first is searched; the pair is passed on unchanged.
        Pair<String[],String[]> result = this.service.getRoomImages(this.userId);
        int index = 0;
        // The last match wins, and no match gives 0. For first {a, b, a} and selectedValue a, the
        // index is 2.
        for(int i = 0; i < result.first.length; i++) {
            if(result.first[i].equals(this.selectedValue)) {
                index = i;
            }
        }
        this.activity.runOnUiThread(new OpenPhotoDetailTask(this, result, index));
    }
}
