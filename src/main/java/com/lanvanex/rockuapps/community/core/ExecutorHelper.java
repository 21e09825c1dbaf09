/*
 * Starts an AsyncTask on the shared thread pool so it can run alongside other tasks instead of
 * queueing on the serial default executor.
 */
package com.lanvanex.rockuapps.community.core;

import android.os.AsyncTask;

public class ExecutorHelper {
    @SafeVarargs
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
