/*
 * Holds a notification's id, text and extra JSON and, when executed, forwards them to the app
 * callback's onLaunchFromNotification.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class MessageReceivedTask extends SafeRunnable {
    final KonectCallbackAdapter adapter;
    final String id;
    final String message;
    final JSONObject extra;

    MessageReceivedTask(KonectCallbackAdapter adapter, String id, String message, JSONObject extra) {
        this.adapter = adapter;
        this.id = id;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void execute() {
        adapter.callback.onLaunchFromNotification(id, message, extra);
    }
}
