/*
 * Runs on the UI thread after messages are fetched. It finds where unread messages start in the
 * fragment's current list, marks every fetched message as read in its JSON, and passes both
 * results to ScrollAfterMarkRunnable for saving and scrolling.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import org.json.JSONArray;
import org.json.JSONException;

import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

class MarkMessagesReadRunnable implements Runnable {
    final LoadMessagesRunnable loadRunnable;
    final JSONArray messages;

    MarkMessagesReadRunnable(LoadMessagesRunnable parent, JSONArray messages) {
        this.loadRunnable = parent;
        this.messages = messages;
    }

    @Override
    public void run() {
        // mark messages read and scroll
        if (loadRunnable.chatFragment.getActivity() == null || loadRunnable.chatFragment.getActivity().isFinishing()) {
            return;
        }
        // Stays -1 when no unread text message is found, which later means the list scrolls to the
        // bottom.
        int lastUnreadMessageIndex = -1;
        for (int i = 0; i < loadRunnable.chatFragment.messages.size(); ++i) {
            ChatItem message = loadRunnable.chatFragment.messages.get(i);
            if (message instanceof TextMessageData) {
                try {
                    String checked = ((TextMessageData)message).data.getString("checked");
                    // The loop breaks here, so this records the first unread text message; for
                    // example, checked values 1, 1, 0, 0 give index 2.
                    if (checked == null || checked.equals("0")) {
                        lastUnreadMessageIndex = i;
                        break;
                    }
                } catch (JSONException e) {
                    // A message without a checked key is skipped rather than treated as unread.
                    RockuLog.logDebug(e.getMessage());
                }
            }
        }
        for (int i = 0; i < this.messages.length(); ++i) {
            try {
                this.messages.getJSONObject(i).put("checked", 1);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        CommunityApi.runInBackground(new ScrollAfterMarkRunnable(this, lastUnreadMessageIndex));
    }
}
