/*
 * Applies the result of a games load to GamesFragment. On error it logs, hides the progress view
 * and shows layoutCheck. On data it hides progress, then either shows the empty view when there
 * are no games or installs a new drag-sort adapter.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.adapter.GameListAdapter3;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

import rx.Subscriber;

class LoadGamesSubscriber extends Subscriber<List<GameInfo>> {
    final GamesFragment fragment;

    LoadGamesSubscriber(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        RockuLog.logError("load games fail: " + e.getMessage());
        fragment.loading.setVisibility(View.GONE);
        fragment.layoutCheck.setVisibility(View.VISIBLE);
        // Ends the pull-to-refresh spinner on error as well, so it does not keep spinning.
        fragment.swipeRefreshLayout.refreshComplete();
    }

    @Override
    public void onNext(List<GameInfo> games) {
        if (fragment.getActivity() == null || fragment.listView == null) {
            return;
        }
        fragment.loading.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.refreshComplete();
        // A null or empty list leaves any previous adapter in place and only reveals the empty
        // view.
        if (games == null || games.isEmpty()) {
            fragment.empty.setVisibility(View.VISIBLE);
            return;
        }
        fragment.adapter = new GameListAdapter3(fragment.getActivity(), games, fragment);
        // The drop listener is attached together with the adapter, so reordering becomes possible
        // only once games exist.
        fragment.listView.setDropListener(fragment.dragSortListener);
        fragment.listView.setAdapter(fragment.adapter);
    }
}
