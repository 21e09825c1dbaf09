/*
 * Task posted by KonectCallbackAdapter that calls the app callback's onReady() when it runs.
 */
package com.lanvanex.konect.sdk;

class ReadyCallbackTask extends SafeRunnable {
    final KonectCallbackAdapter adapter;

    ReadyCallbackTask(KonectCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void execute() {
        adapter.callback.onReady();
    }
}
