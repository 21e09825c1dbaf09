package com.lanvanex.rockuapps.community.presentation.ui;

import android.os.Handler;
import android.os.Looper;

public class MainThreadBus extends com.squareup.a.b_2 {

    private Handler handler = new Handler(Looper.getMainLooper());

    // Hands the event to the shared bus on the main thread.
    public void postOnMain(final Object event) {
        handler.post(new PostEventRunnable(this, event));
    }
}
