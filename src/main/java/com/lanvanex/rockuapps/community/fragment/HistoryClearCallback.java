/*
 * Confirm action for the clear-history dialog. It removes all histories through the repository,
 * closes the dialog, and then navigates back from HistoryFragment if the fragment is still
 * attached.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.lanvanex.rockuapps.community.CommunityRepository;

class HistoryClearCallback extends ActionCallback {
    final HistoryFragment fragment;
    final ConfirmDialogFragment2 dialog;
    final CommunityRepository repository;

    HistoryClearCallback(HistoryFragment fragment, ConfirmDialogFragment2 dialog, CommunityRepository repository) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.repository = repository;
    }

    @Override
    public void onConfirm() {
        // The clear runs on the calling thread before the dialog closes.
        repository.clearHistories();
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
