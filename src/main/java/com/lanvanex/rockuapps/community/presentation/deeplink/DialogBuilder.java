/*
 * Collects the texts, the cancel flag and the button listeners for a confirm dialog, then shows it
 * through DialogManager's static state. show allocates a fresh dialog id and registers each
 * listener under that id. It then builds a ConfirmDialogFragment2 from DialogParams, stores it as
 * the current dialog, and shows it on DialogManager's activity. Nothing happens if no activity is
 * attached.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogBuilder {
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;


    private boolean cancelable;

    /**
     * Keyed by button view id, so adding the same id twice keeps only the last listener.
     */
    private Map<Integer, View.OnClickListener> listeners;

    public DialogBuilder() {
        // Dialogs stay cancelable unless setCancelable(false) is called.
        this.cancelable = true;
        this.listeners = new HashMap<>();
    }

    public DialogBuilder addListener(int id, View.OnClickListener l) {
        listeners.put(id, l);
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        if(DialogManager.activity != null) {
            int dialogId = DialogManager.allocateId();
            ArrayList<Integer> btnIds = new ArrayList<>();
            // The button ids given to the fragment and the listeners registered under the new id
            // come from the same map, so each wired button has exactly one entry.
            for(Map.Entry<Integer, View.OnClickListener> e : listeners.entrySet()) {
                btnIds.add(e.getKey());
                DialogManager.addListener(dialogId, e.getKey(), e.getValue());
            }
            DialogManager.dialog = new DialogParams(dialogId)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveText(positiveText)
                    .setNegativeText(negativeText)
                    .setButtonIds(btnIds)
                    .setCancelable(cancelable)
                    .build();
            try {
                DialogManager.dialog.show(
                        DialogManager.activity.getSupportFragmentManager(),
                        ConfirmDialogFragment2.class.getName());
            } catch (IllegalStateException ex) {
                RockuLog.logDebug("Error, something went wrong(ex. activity has been destroyed)");
            }
        }
    }




    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }


}
