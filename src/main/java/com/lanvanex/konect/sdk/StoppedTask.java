/*
 * When executed, tells the app callback through onUpdateMessages that the messages were updated.
 */
package com.lanvanex.konect.sdk;

class StoppedTask extends SafeRunnable {
    final KonectCallbackAdapter adapter;

    StoppedTask(KonectCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void execute() {
        adapter.callback.onUpdateMessages();
    }
}
