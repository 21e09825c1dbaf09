/*
 * Runs the given Runnable inside doInBackground on AsyncTask's worker thread and returns no
 * result. Nothing runs on the UI thread afterwards.
 */
package com.lanvanex.rockuapps.community.util;

import android.os.AsyncTask;

final class RunnableAsyncTask extends AsyncTask<Void, Void, Void> {
    final Runnable runnable;

    RunnableAsyncTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        runnable.run();
        return null;
    }
}
