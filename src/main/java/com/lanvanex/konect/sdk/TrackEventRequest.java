/*
 * Sends one named event with its JSON parameters to the message storage's sendLog;
 * KonectSdkInstance.trackEvent queues it at normal priority.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class TrackEventRequest extends ObservedTask {
    private final String eventName;
    private final JSONObject params;

    TrackEventRequest(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    protected void execute() {
        KonectSdkInstance.getInstance().getMessageStorage().sendLog(eventName, params);
    }
}
