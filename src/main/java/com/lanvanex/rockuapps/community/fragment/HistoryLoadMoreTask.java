/*
 * Background task that loads further history sections, starting at the offset passed as its first
 * argument, and appends them to the fragment's adapter.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.AsyncTask;

import com.lanvanex.rockuapps.community.core.SectionGroup;

import java.util.List;

class HistoryLoadMoreTask extends AsyncTask<Integer, Void, List<SectionGroup>> {
    final HistoryFragment fragment;

    HistoryLoadMoreTask(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<SectionGroup> doInBackground(Integer... offsets) {
        // Only the first offset argument is used.
        return fragment.loadHistorySections(offsets[0]);
    }

    @Override
    protected void onPostExecute(List<SectionGroup> sections) {
        // When the fragment has detached, has no adapter, or gets an empty page, the loading flag
        // stays true. HistoryScrollListener then stops requesting more.
        if (fragment.getActivity() == null || fragment.adapter == null || sections.isEmpty()) {
            return;
        }
        fragment.adapter.addHistoryGroups(sections);
        fragment.loading = false;
    }
}
