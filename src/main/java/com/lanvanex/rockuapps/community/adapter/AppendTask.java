package com.lanvanex.rockuapps.community.adapter;

import android.os.AsyncTask;

/**
 * Runs the adapter's background load on a worker thread, then reports on the main thread whether
 * more data remains.
 */
class AppendTask extends AsyncTask<Void, Void, Boolean> {

    final EndlessListAdapter adapter;

    AppendTask(EndlessListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return adapter.cacheInBackground();
        } catch (Exception e) {
            // Any exception counts as no more data, which hides the loading footer and stops
            // further loads.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean more) {
        adapter.onAppendFinished(more);
    }
}
