/*
 * Lifecycle hooks that do nothing by default. onStart and resume end in start; onStop, pause and
 * unsubscribe end in stop; attachView ends in setView. Subclasses therefore need to override only
 * start, stop and setView.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

public abstract class BasePresenter<V> {

    public void start() {
    }

    public void stop() {
    }

    public void setView(V view) {
    }

    public void onStart() {
        start();
    }

    public void onStop() {
        stop();
    }

    public void attachView(V view) {
        setView(view);
    }

    public void onReset() {
    }

    public void loadPage(int page) {
    }

    public void resume() {
        onStart();
    }

    public void pause() {
        onStop();
    }

    public void unsubscribe() {
        onStop();
    }
}
