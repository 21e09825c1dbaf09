/*
 * Reacts to the buttons of an unblock confirmation dialog. Cancel dismisses the dialog. Confirm
 * asks the fragment to unblock the user in its "user_id" argument and passes an
 * UnblockUserSuccessTask to run afterwards. Both handlers call the superclass handler last.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.fragment.ActionCallback;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;

class UnblockUserDialogCallback extends ActionCallback {
    final ProfileFragment fragment;
    final ConfirmDialogFragment2 dialog;

    UnblockUserDialogCallback(ProfileFragment fragment, ConfirmDialogFragment2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        fragment.unblockUser(fragment.activity, fragment.getArguments().getString("user_id"), new UnblockUserSuccessTask(this));
        super.onConfirm();
    }
}
