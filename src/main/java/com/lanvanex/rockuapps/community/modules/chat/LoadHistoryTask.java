/*
 * Background task that fetches a page of chat history and hands it to the fragment's handler as a
 * LoadHistoryResultRunnable. onPostExecute does nothing beyond the base class.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.AsyncTask;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

class LoadHistoryTask extends AsyncTask<String, Void, Void> {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;
    final Runnable callback;

    LoadHistoryTask(ChatMessageFragment parent, CommunityRepository repo, Runnable callback) {
        this.chatFragment = parent;
        this.repository = repo;
        this.callback = callback;
    }

    protected Void loadHistory(String[] params) {
        // Callers must pass at least three strings, which are forwarded in order to
        // getChatMessagesPaged.
        JSONArray chatHistory = this.repository.getChatMessagesPaged(params[0], params[1], params[2]);
        // The result travels by handler post, not through onPostExecute, which receives null.
        this.chatFragment.handler.post(new LoadHistoryResultRunnable(this, chatHistory));
        return null;
    }

    protected void finishLoadHistory(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadHistory(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoadHistory(result);
    }
}
