/*
 * Passes a copy of the given message ids to reportMessageLogs, so the caller may change its own
 * list after queuing.
 */
package com.lanvanex.konect.sdk;

import java.util.ArrayList;
import java.util.List;

class MarkReadRequest extends ObservedTask {
    private final List<String> messageIds;

    MarkReadRequest(List<String> messageIds) {
        this.messageIds = new ArrayList<String>(messageIds);
    }

    @Override
    protected void execute() {
        KonectSdkInstance.getInstance().getMessageStorage().reportMessageLogs(messageIds);
    }
}
