/*
 * Runnable that only posts the handler's onDone callback to the given Handler, so onDone runs on
 * that Handler's thread.
 */
package com.lanvanex.rockuapps.community.util;

import android.os.Handler;

class PostCallbackRunnableAlt implements Runnable {
    final UserStatusResponseHandler callbacks;
    final Handler handler;

    PostCallbackRunnableAlt(UserStatusResponseHandler callbacks, Handler handler) {
        this.callbacks = callbacks;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(callbacks.onDone);
    }
}
