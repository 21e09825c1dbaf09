/*
 * Fetches the messages changed since the given date from the message storage, saves them with
 * Message.putMessages, then calls the listener's onStopped; if either step throws, onStopped is
 * not called.
 */
package com.lanvanex.konect.sdk;

import java.util.Date;

import org.json.JSONArray;

class MessagesSyncRequest extends ObservedTask {
    private final Date lastUpdatedAt;
    private final NotificationListener listener;

    MessagesSyncRequest(Date lastUpdatedAt, NotificationListener listener) {
        this.lastUpdatedAt = lastUpdatedAt;
        this.listener = listener;
    }

    @Override
    protected void execute() {
        JSONArray messages = KonectSdkInstance.getInstance().getMessageStorage().fetchMessages(lastUpdatedAt);
        Message.putMessages(messages);
        listener.onStopped();
    }
}
