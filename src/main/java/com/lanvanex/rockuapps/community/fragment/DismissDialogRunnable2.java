/*
 * Runnable that, when run, dismisses the dialog held in its owner's dialog field.
 */
package com.lanvanex.rockuapps.community.fragment;

class DismissDialogRunnable2 implements Runnable {
    final DialogHolder owner;

    DismissDialogRunnable2(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
