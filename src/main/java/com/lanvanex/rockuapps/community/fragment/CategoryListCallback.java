/*
 * Receives the sorted board list from the Rx pipeline and shows it in CategoryFragment, ending the
 * spinner and pull-to-refresh on both success and error.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.adapter.CategoryAdapter;
import com.lanvanex.rockuapps.community.core.UpdateInfo;

import java.util.List;

import rx.Subscriber;

class CategoryListCallback extends Subscriber<List<UpdateInfo>> {
    final CategoryFragment fragment;

    CategoryListCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.loading != null) {
            fragment.loading.setVisibility(View.GONE);
            fragment.swipeRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onNext(List<UpdateInfo> boards) {
        // Ignores results that arrive after the fragment detached or before its view exists.
        if (fragment.getActivity() == null || fragment.listView == null) {
            return;
        }
        // A new adapter is built for each emission, replacing the whole list on each refresh.
        fragment.adapter = new CategoryAdapter(fragment.getActivity(), boards);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.loading.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.refreshComplete();
    }
}
