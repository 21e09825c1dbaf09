/*
 * Guarded task that has the receiver's service remove its popup view.
 */
package com.lanvanex.konect.sdk;

class RemovePopupTask extends SafeRunnable {

    final PopupReceiver receiver;

    RemovePopupTask(PopupReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void execute() {
        receiver.service.removeView();
    }
}
