/*
 * Otto event bus that delivers events on the main thread. A post made on the main looper is
 * delivered directly, and a post from any other thread is queued to a Handler on the main looper.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

import android.os.Handler;
import android.os.Looper;

public class MainThreadBus extends com.squareup.otto.Bus {

    private Handler handler = new Handler(Looper.getMainLooper());

    // Hands the event to the shared bus on the main thread.
    public void postOnMain(final Object event) {
        handler.post(new PostEventRunnable(this, event));
    }

    @Override
    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            postOnMain(event);
        }
    }
}
