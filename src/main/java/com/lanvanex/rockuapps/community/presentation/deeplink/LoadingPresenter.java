/*
 * Drives a progress indicator from load-state events on the Otto bus. start registers the
 * presenter and stop unregisters it. Each StateHolder event shows progress for START and hides it
 * for any other state.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.LoadState;
import com.lanvanex.rockuapps.community.presentation.ui.StateHolder;

public class LoadingPresenter extends BasePresenter<LoadingView> {

    private LoadingView view;

    @Override public void start() {
        // setView must be called before start, because an event that arrives with no view set
        // throws a NullPointerException.
        BusProvider.getBus().register(this);
    }

    @Override public void stop() {
        BusProvider.getBus().unregister(this);
    }

    @Override public void setView(LoadingView view) {
        this.view = view;
    }

    @com.squareup.otto.Subscribe
    public void onLoadStateEvent(StateHolder holder) {
        if (holder.getState() == LoadState.START) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
    }
}
