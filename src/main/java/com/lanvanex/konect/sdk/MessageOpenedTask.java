/*
 * Holds a message's id, text and extra JSON and, when executed, hands them to the app callback's
 * onLaunchFromMessage.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class MessageOpenedTask extends SafeRunnable {
    final KonectCallbackAdapter adapter;
    final String id;
    final String message;
    final JSONObject extra;

    MessageOpenedTask(KonectCallbackAdapter adapter, String id, String message, JSONObject extra) {
        this.adapter = adapter;
        this.id = id;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void execute() {
        adapter.callback.onLaunchFromMessage(id, message, extra);
    }
}
