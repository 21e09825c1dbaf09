/*
 * Turns NotificationListener events into calls on the app's IKonectNotificationsCallback. Each
 * event is wrapped in a task carrying its arguments and posted through KonectSdkInstance, not
 * called directly.
 */
package com.lanvanex.konect.sdk;

import org.json.JSONObject;

class KonectCallbackAdapter implements NotificationListener {
    /**
     * Read by the posted tasks, such as ReadyCallbackTask, when they run.
     */
    final IKonectNotificationsCallback callback;

    public KonectCallbackAdapter(IKonectNotificationsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStarted() {
        // The start event reaches the app's callback as onReady through ReadyCallbackTask.
        KonectSdkInstance.getInstance().post(new ReadyCallbackTask(this));
    }

    @Override
    public void onMessageReceived(String messageId, String who, JSONObject what) {
        KonectSdkInstance.getInstance().post(new MessageReceivedTask(this, messageId, who, what));
    }

    @Override
    public void onMessageDisplayed(String messageId, String who, JSONObject what, boolean isBrowser, boolean isExternalBrowser) {
        // Both browser flags are passed to the task unchanged, along with the message data.
        KonectSdkInstance.getInstance().post(new MessageDisplayedTask(this, messageId, who, what, isBrowser, isExternalBrowser));
    }

    @Override
    public void onMessageOpened(String messageId, String who, JSONObject what) {
        KonectSdkInstance.getInstance().post(new MessageOpenedTask(this, messageId, who, what));
    }

    @Override
    public void onStopped() {
        KonectSdkInstance.getInstance().post(new StoppedTask(this));
    }
}
