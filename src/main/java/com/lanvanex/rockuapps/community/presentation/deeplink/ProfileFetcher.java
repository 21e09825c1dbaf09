package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;

import com.lanvanex.rockuapps.community.CommunityRepository;

import org.json.JSONObject;

class ProfileFetcher implements f.d_2 {

    final FetchProfileTask parent;

    ProfileFetcher(FetchProfileTask parent) {
        this.parent = parent;
    }

    public void emitProfile(f.k<? super JSONObject> subscriber) {
        Activity activity = parent.presenter.host.a();
        CommunityRepository repo = new CommunityRepository(activity.getApplicationContext());

        JSONObject profile = repo.getMedia(parent.item.getDetail());

        subscriber.a(profile);
        subscriber.a();
    }

    @Override
    public void call(Object x0) {
        emitProfile((f.k<? super JSONObject>) x0);
    }
}
