/*
 * Receives the outcome of a Facebook share started from WriteThreadDialogFragment. Success and
 * cancel are ignored, and only errors reach the user as a toast.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final WriteThreadDialogFragment owner;

    FacebookShareCallback(final WriteThreadDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Sharer.Result result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(final FacebookException error) {
        // The toast is skipped once the owner has detached from its activity.
        if (owner.getActivity() != null) {
            owner.showToast(error.getMessage());
        }
    }
}
