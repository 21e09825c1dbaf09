/*
 * Shows the fetched media object through presenter.showCategory on the main thread. An error and a
 * null result both route the handler to DeepLinkHandler.LAUNCH_URI instead.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class ProfileSubscriber implements rx.Observer<JSONObject> {
    final FetchProfileTask parent;

    ProfileSubscriber(FetchProfileTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
    }

    @Override
    public void onNext(JSONObject response) {
        if (response != null) {
            parent.presenter.showCategory(response);
        } else {
            parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
        }
    }
}
