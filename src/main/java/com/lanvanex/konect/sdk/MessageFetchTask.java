/*
 * Guarded task that enqueues a message sync on the SDK request queue, starting from Message's
 * last-update time, with no callback.
 */
package com.lanvanex.konect.sdk;

import java.util.Date;

final class MessageFetchTask extends SafeRunnable {

    @Override
    public void execute() {
        Date lastUpdatedAt = Message.getLastUpdatedAt();
        MessageSyncTask messageSyncTask = new MessageSyncTask(lastUpdatedAt);
        KonectSdkInstance.getInstance().getRequestQueue().enqueue(messageSyncTask, null, 1);
    }
}
