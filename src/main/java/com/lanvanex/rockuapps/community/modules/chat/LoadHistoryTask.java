package com.lanvanex.rockuapps.community.modules.chat;

import android.os.AsyncTask;

import org.json.JSONArray;

import com.lanvanex.rockuapps.community.CommunityRepository;

class LoadHistoryTask extends AsyncTask {
    final ChatMessageFragment chatFragment;
    final CommunityRepository repository;
    final Runnable callback;

    LoadHistoryTask(ChatMessageFragment parent, CommunityRepository repo, Runnable callback) {
        this.chatFragment = parent;
        this.repository = repo;
        this.callback = callback;
    }

    protected Void loadHistory(String[] params) {
        JSONArray chatHistory = this.repository.getChatMessagesPaged(params[0], params[1], params[2]);
        this.chatFragment.handler.post(new LoadHistoryResultRunnable(this, chatHistory));
        return null;
    }

    protected void finishLoadHistory(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadHistory((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoadHistory((Void)result);
    }
}
