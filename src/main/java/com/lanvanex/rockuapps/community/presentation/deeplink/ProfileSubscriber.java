package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONObject;

class ProfileSubscriber implements f.f_2<JSONObject> {
    final FetchProfileTask parent;

    ProfileSubscriber(FetchProfileTask parent) {
        this.parent = parent;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
    }

    @Override
    public void a(JSONObject response) {
        if (response != null) {
            parent.presenter.showCategory(response);
        } else {
            parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
        }
    }
}
