/*
 * Receives the board and media Pair on the main thread and passes them, board first, to
 * presenter.showBoard. Any error sends the handler to DeepLinkHandler.LAUNCH_URI instead.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.util.Pair;

import org.json.JSONObject;

class PairSubscriber implements rx.Observer<Pair<JSONObject, JSONObject>> {
    final FetchPairTask parent;

    PairSubscriber(FetchPairTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Pair<JSONObject, JSONObject> pair) {
        JSONObject board = pair.first;
        JSONObject media = pair.second;

        parent.presenter.showBoard(board, media);
    }

    @Override
    public void onError(Throwable e) {
        parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
    }
}
