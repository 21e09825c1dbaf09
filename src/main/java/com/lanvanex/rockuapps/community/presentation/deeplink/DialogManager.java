/*
 * Keeps dialog state in static fields shared with DialogBuilder: the host activity, the current
 * dialog, an id counter and the listeners grouped by dialog id. start registers this object on the
 * bus. onDialogListenerEvent runs the listener whose button id matches the click, dismisses the
 * current dialog and drops that dialog's listeners, so a second click does nothing. detach clears
 * all listeners and leaves the bus.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.view.View;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ダイアログを表示管理するオブジェクトです。
 */
public class DialogManager extends BasePresenter<SupportActivity> {
    private static Map<Integer, List<ButtonListenerEntry>> listenersByDialog =
            new HashMap<>();
    private static int nextId = 0;

    static void addListener(int dialogId, int btnId, View.OnClickListener l) {
        ButtonListenerEntry e = new ButtonListenerEntry(btnId, l);
        List<ButtonListenerEntry> listeners;
        if(listenersByDialog.containsKey(dialogId))
            listeners = listenersByDialog.get(dialogId);
        else
            listeners = new ArrayList<>();

        listeners.add(e);
        // Putting the list back is needed only for a new list; for an existing list it stores the
        // same reference again.
        listenersByDialog.put(dialogId, listeners);
    }

    static int allocateId() {
        // Ids count up from 0 and are not reset by detach.
        return nextId++;
    }
    static SupportActivity activity;
    static ConfirmDialogFragment2 dialog;
    @Override
    public void start() {
        BusProvider.getBus().register(this);
    }

    public void attachView(SupportActivity activity) {
        // Writes a static field, so the activity is shared by every DialogManager instance and by
        // DialogBuilder.
        this.activity = activity;
    }
    public void detach() {
        listenersByDialog.clear();
        BusProvider.getBus().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onDialogListenerEvent(DialogClickEvent event) {
        if(listenersByDialog.containsKey(event.dialogId)) {
            List<ButtonListenerEntry> entries = listenersByDialog.get(event.dialogId);
            ConfirmDialogFragment2 shown = dialog;
            for (ButtonListenerEntry e : entries) {
                int btnId = e.buttonId;
                if (event.buttonId == btnId) {
                    e.listener.onClick(event.view);
                    break;
                }
            }
            if(shown != null) {
                shown.dismiss();
                // Clears the static reference only if the click listener did not replace it with
                // another dialog.
                if(dialog == shown)
                    dialog = null;
            }
            listenersByDialog.remove(event.dialogId);
        }
    }
}
