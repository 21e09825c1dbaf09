package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.support.v4.h.n;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class PairFetcher implements f.d_2 {
    final FetchPairTask parent;

    PairFetcher(FetchPairTask parent) {
        this.parent = parent;
    }

    public void emitPair(f.k<? super n<JSONObject, JSONObject>> subscriber) {
        Activity activity = parent.presenter.host.a();
        CommunityRepository repo = new CommunityRepository(activity.getApplicationContext());

        JSONObject board = repo.getBoard(parent.firstId, parent.secondId);
        JSONObject media = repo.getMedia(parent.firstId);
        if (media == null && board == null) {
            throw new NullPointerException();
        }
        n<JSONObject, JSONObject> pair = new n<>(board, media);

        subscriber.a(pair);
        subscriber.a();
    }

    @Override
    public void call(Object x0) {
        emitPair((f.k<? super n<JSONObject, JSONObject>>) x0);
    }
}
