/*
 * Mutable holder for one dialog's settings, filled through chained setters. build turns it into a
 * ConfirmDialogFragment2 by writing the values into the fragment's argument bundle.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import java.util.ArrayList;

class DialogParams {
    int dialogId;
    CharSequence title;
    CharSequence message;
    CharSequence positiveText;
    CharSequence negativeText;
    ArrayList<Integer> buttonIds;
    boolean cancelable;

    public DialogParams(int dialogId) {
        // cancelable defaults to true. Null texts are allowed and hide the matching view, and a
        // null button list means no buttons get listeners.
        this.cancelable = true;
        this.dialogId = dialogId;
    }
    public ConfirmDialogFragment2 build() {
        return ConfirmDialogFragment2.newInstance(this);
    }
    public DialogParams setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogParams setButtonIds(ArrayList<Integer> ids) {
        this.buttonIds = ids;
        return this;
    }

    public DialogParams setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public DialogParams setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogParams setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogParams setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }
}
