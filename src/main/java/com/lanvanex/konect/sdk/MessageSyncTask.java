/*
 * Observed task that fetches the messages changed since a given time from the SDK's message
 * storage and stores them through Message.putMessages. Built with a message id and listener, it
 * then looks that message up in the synced data and reports it as opened.
 */
package com.lanvanex.konect.sdk;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageSyncTask extends ObservedTask {

    private final Date lastUpdatedAt;
    private String messageId;
    private NotificationListener listener2;

    public MessageSyncTask(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public MessageSyncTask(Date fetchTime, String messageId, NotificationListener listener2) {
        this.lastUpdatedAt = fetchTime;
        this.listener2 = listener2;
        this.messageId = messageId;
    }

    @Override
    protected void execute() {
        JSONArray messages = KonectSdkInstance.getInstance().getMessageStorage().fetchMessages(lastUpdatedAt);
        Message.putMessages(messages);

        // Only the three-argument constructor sets the listener, so the one-argument form only
        // syncs.
        if (listener2 != null) {
            Map<String, Object> message = Message.getMessage(messageId);
            String messageText = null;
            JSONObject extra = null;

            // If the id is still unknown after syncing, the listener gets null text and null
            // extra.
            if (message != null) {
                messageText = (String) message.get("title");
                extra = (JSONObject) message.get("extra");
            }

            listener2.onMessageOpened(messageId, messageText, extra);
        }
    }
}
