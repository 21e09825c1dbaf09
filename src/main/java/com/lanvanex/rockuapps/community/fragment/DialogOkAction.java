/*
 * Confirm-button action for the dialog shown by ErrorDialogHandler; it redraws the fragment's
 * message list, and skips the refresh when no adapter has been set.
 */
package com.lanvanex.rockuapps.community.fragment;

class DialogOkAction extends ActionCallback {

    final ErrorDialogHandler parent;

    DialogOkAction(final ErrorDialogHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {

        if (parent.fragment.adapter != null) {
            parent.fragment.adapter.getMessageAdapter().notifyDataSetChanged();
        }
    }
}
