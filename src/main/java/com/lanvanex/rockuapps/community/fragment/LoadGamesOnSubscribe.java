/*
 * Observable source that emits the game list fetched by GamesFragment once and then completes. The
 * fetch runs on the subscribing thread.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.core.GameInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadGamesOnSubscribe implements Observable.OnSubscribe<List<GameInfo>> {
    final GamesFragment fragment;

    LoadGamesOnSubscribe(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<GameInfo>> subscriber) {
        subscriber.onNext(fragment.fetchGames());
        subscriber.onCompleted();
    }
}
