/*
 * When executed, sends the given tags JSON object to the message storage's updateTags.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class TagUploadRequest extends ObservedTask {
    private final JSONObject tags;

    TagUploadRequest(JSONObject tags) {
        this.tags = tags;
    }

    @Override
    protected void execute() {
        KonectSdkInstance.getInstance().getMessageStorage().updateTags(tags);
    }
}
