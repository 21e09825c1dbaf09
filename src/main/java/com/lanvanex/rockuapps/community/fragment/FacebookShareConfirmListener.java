/*
 * Runs when the user confirms Facebook sharing in the confirmation dialog. It turns the waiting
 * Facebook menu item on and asks for a Facebook login.
 */
package com.lanvanex.rockuapps.community.fragment;

class FacebookShareConfirmListener extends ActionCallback {
    final WriteThreadDialogFragment owner;

    FacebookShareConfirmListener(final WriteThreadDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // With no pending item there is no toggle waiting, so confirming does nothing; the
        // Facebook item's checked state is set here, not when the item is first tapped.
        if (owner.pendingMenuItem != null) {
            owner.ensureFacebookLogin();
            owner.pendingMenuItem.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_fb_active);
            owner.pendingMenuItem.setChecked(true);
            owner.facebookShareEnabled = true;
        }
    }
}
