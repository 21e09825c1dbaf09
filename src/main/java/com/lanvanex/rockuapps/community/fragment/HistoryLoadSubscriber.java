/*
 * Receives the first history page and rebuilds the HistoryFragment list. It creates a new adapter
 * in normal or edit mode, wires delete and click listeners, toggles the empty view and ends the
 * refresh spinner. Errors only clear the loading flag and stop the spinner.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.adapter.HistoryListAdapter;
import com.lanvanex.rockuapps.community.core.SectionGroup;

import java.util.List;

import rx.Subscriber;

class HistoryLoadSubscriber extends Subscriber<List<SectionGroup>> {
    final HistoryFragment fragment;
    final boolean editing;

    HistoryLoadSubscriber(HistoryFragment fragment, boolean editing) {
        this.fragment = fragment;
        this.editing = editing;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.loading = false;
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onNext(List<SectionGroup> sections) {
        // If the fragment has detached or its views were unbound, the result is dropped and the
        // loading flag is left as it was.
        if (fragment.getActivity() == null || fragment.listView == null) {
            return;
        }
        // A fresh adapter replaces any earlier one, so a refresh discards pages that load-more
        // appended.
        fragment.adapter = new HistoryListAdapter(fragment.getActivity(), sections, editing);
        fragment.adapter.setDeleteListener(new HistoryItemDeleteListener(fragment));
        fragment.adapter.setItemClickListener(new HistoryItemClickListener(fragment));
        fragment.listView.setAdapter(fragment.adapter);
        fragment.updateEmptyView(sections.isEmpty());
        fragment.swipeRefreshLayout.refreshComplete();
        fragment.loading = false;
    }
}
