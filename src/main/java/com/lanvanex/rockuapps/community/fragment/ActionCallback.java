package com.lanvanex.rockuapps.community.fragment;

/**
 * Callback of {@link ConfirmDialogFragment2}: positive button, negative button and dismissal.
 */
public abstract class ActionCallback {

    /**
     * A positive press runs onAction before onConfirmed. Subclasses override only the hooks they
     * need.
     */
    public void onConfirm() {
        onAction();
        onConfirmed();
    }

    public void onCancel() {
        onDeclined();
    }

    public void onAction() {
    }

    public void onConfirmed() {
    }

    public void onDeclined() {
    }

    public void onDismissed() {
    }
}
