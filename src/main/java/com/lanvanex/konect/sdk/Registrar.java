package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class Registrar {

    // the user now exists on the server: upload the tags set before registration
    void register() {
        JSONObject unsentTags = KonectSdkInstance.getInstance().getNotificationState().getUnsentTags();
        // Nothing is sent when no tags are pending.
        if (unsentTags.length() > 0) {
            KonectSdkInstance.getInstance().getMessageStorage().updateTags(unsentTags);
        }
    }
}
