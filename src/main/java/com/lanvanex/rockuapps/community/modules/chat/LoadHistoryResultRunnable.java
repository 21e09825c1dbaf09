/*
 * Applies one page of older chat messages after they load: it adds them to the fragment, ends the
 * pull-to-refresh state, moves the list selection, and then runs the task's optional callback.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.ListView;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.util.RockuLog;

class LoadHistoryResultRunnable implements Runnable {
    private final LoadHistoryTask loadHistoryTask;
    private final JSONArray chatHistory;

    LoadHistoryResultRunnable(LoadHistoryTask parent, JSONArray chatHistory) {
        this.loadHistoryTask = parent;
        this.chatHistory = chatHistory;
    }

    @Override
    public void run() {
        try {
        	// If the fragment has lost its activity, the messages are dropped, but the callback
        	// still runs.
        	if (loadHistoryTask.chatFragment.getActivity() == null || loadHistoryTask.chatFragment.getActivity().isFinishing()) {
        		if (loadHistoryTask.callback != null) {
                    loadHistoryTask.callback.run();
                }
                return;
        	}
        
        	loadHistoryTask.chatFragment.addMessages(this.chatHistory, true);
            // With 10 loaded rows, the selection goes to index 11.
            loadHistoryTask.chatFragment.listView.onRefreshComplete();
            ((ListView)loadHistoryTask.chatFragment.listView.getRefreshableView())
                    .setSelection(this.chatHistory.length() + 1);
            if (loadHistoryTask.callback != null) {
                loadHistoryTask.callback.run();
            }
        } catch (Exception e) {
            // Any exception is only logged, and the callback is skipped if the exception happens
            // before it.
            RockuLog.logDebug(e.getMessage());
        }
    }
}
