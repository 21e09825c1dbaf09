/*
 * Handles the answer to a Twitter-share prompt using the menu item stored in the owner's
 * pendingMenuItem. Confirming passes that item to ensureTwitterLogin and marks sharing on.
 * Cancelling unchecks the item and marks sharing off. Both do nothing if no item is pending.
 */
package com.lanvanex.rockuapps.community.fragment;

class TwitterShareIconCallback extends ActionCallback {
    final WriteThreadDialogFragment owner;

    TwitterShareIconCallback(final WriteThreadDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (owner.pendingMenuItem != null) {
            owner.ensureTwitterLogin(owner.pendingMenuItem);
            owner.pendingMenuItem.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_tw_active);
            owner.twitterShareEnabled = true;
        }
    }

    @Override
    public void onCancel() {
        if (owner.pendingMenuItem != null) {
            owner.pendingMenuItem.setChecked(false);
            owner.pendingMenuItem.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_tw_disable);
            owner.twitterShareEnabled = false;
        }
    }
}
