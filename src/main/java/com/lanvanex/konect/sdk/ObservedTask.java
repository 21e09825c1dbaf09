/*
 * Runs a subclass's execute() between optional onStart and onFinish notifications to one callback.
 * If execute() throws, onFinish is not called.
 */
package com.lanvanex.konect.sdk;

abstract class ObservedTask implements AsyncRequest {

    private AsyncRequestCallback listener;

    private AsyncRequestCallback getListener() {
        return listener;
    }

    protected abstract void execute();

    @Override
    public final void start() {
        // Reads the listener once, so both notifications go to the same callback.
        final AsyncRequestCallback listener = getListener();

        if (listener!=null) {
            listener.onStart(this);
        }

        execute();

        if (listener!=null) {
            listener.onFinish(this);
        }
    }

    @Override
    public AsyncRequest setCallback(AsyncRequestCallback listener) {
        this.listener = listener;
        return this;
    }
}
