package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Runnable that, when run, posts its stored event to the shared bus from BusProvider.
 * MainThreadBus queues it on a main-looper Handler, so the run happens on the main thread.
 */
class PostEventRunnable implements Runnable {
    final MainThreadBus bus;
    final Object event;

    PostEventRunnable(MainThreadBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        BusProvider.getBus().post(this.event);
    }
}
