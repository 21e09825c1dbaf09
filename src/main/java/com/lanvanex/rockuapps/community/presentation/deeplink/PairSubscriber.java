package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.h.n;

import org.json.JSONObject;

class PairSubscriber implements f.f_2<n<JSONObject, JSONObject>> {
    final FetchPairTask parent;

    PairSubscriber(FetchPairTask parent) {
        this.parent = parent;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(n<JSONObject, JSONObject> pair) {
        JSONObject board = pair.a;
        JSONObject media = pair.b;

        parent.presenter.showBoard(board, media);
    }

    @Override
    public void a(Throwable e) {
        parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
    }
}
