/*
 * Observable source that loads the first page of history sections from offset zero, emits it as
 * one list and completes.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.core.SectionGroup;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class HistoryLoadOnSubscribe implements Observable.OnSubscribe<List<SectionGroup>> {
    final HistoryFragment fragment;

    HistoryLoadOnSubscribe(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<SectionGroup>> subscriber) {
        // The load runs on the subscribing thread, so the caller picks the scheduler.
        subscriber.onNext(fragment.loadHistorySections(0));
        subscriber.onCompleted();
    }
}
