/*
 * Deletes one history entry off the main thread, then removes it from the fragment's adapter.
 * Afterwards it either updates the empty view or leaves the screen when no rows remain.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.AsyncTask;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedActionItem;

class HistoryRemoveTask extends AsyncTask<Integer, Void, Void> {
    final HistoryFragment fragment;
    final FeedActionItem history;
    final int fromRequestId;
    final CommunityRepository repository;

    HistoryRemoveTask(HistoryFragment fragment, FeedActionItem history, int fromRequestId) {
        this.fragment = fragment;
        this.history = history;
        this.fromRequestId = fromRequestId;
        // The repository is built from the fragment's context when the task is constructed, on the
        // calling thread.
        this.repository = new CommunityRepository(fragment.getContext());
    }

    @Override
    protected Void doInBackground(Integer... gameIds) {
        // The row to delete is chosen by the history item's own id, converted to a string.
        repository.deleteHistory(String.valueOf(history.getId()));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.removeHistoryItem(history);
        // While rows remain, the empty view is hidden. When the count reaches zero, for example
        // after deleting the only item, the activity's back action leaves this screen.
        if (fragment.adapter.getCount() > 0) {
            fragment.updateEmptyView(false);
        } else {
            fragment.getActivity().onBackPressed();
        }
    }
}
