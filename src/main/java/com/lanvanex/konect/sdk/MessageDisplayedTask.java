/*
 * Carries one notification's id, text, extra JSON and two state flags, and on execute passes them
 * unchanged, in the same order, to the app callback's onNotification. As a SafeRunnable it can be
 * posted to the main handler.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class MessageDisplayedTask extends SafeRunnable {
    final KonectCallbackAdapter adapter;
    final String id;
    final String message;
    final JSONObject extra;
    final boolean isBackground;
    final boolean isActive;

    MessageDisplayedTask(KonectCallbackAdapter adapter, String id, String message, JSONObject extra, boolean isBackground, boolean isActive) {
        this.adapter = adapter;
        this.id = id;
        this.message = message;
        this.extra = extra;
        this.isBackground = isBackground;
        this.isActive = isActive;
    }

    @Override
    public void execute() {
        adapter.callback.onNotification(id, message, extra, isBackground, isActive);
    }
}
