/*
 * Guarded task that dismisses the popup whose holder is stored as the view's tag. It dismisses the
 * notification at that position first, then removes the view.
 */
package com.lanvanex.konect.sdk;

import android.view.View;

class DismissPopupTask extends SafeRunnable {

    final KonectNotificationsPopupService service;
    final View view;

    DismissPopupTask(
            final KonectNotificationsPopupService service,
            final View view)
    {
        this.service = service; this.view = view;
    }

    @Override
    public void execute() {
        PopupViewHolder popup = (PopupViewHolder) view.getTag();
        // A view with no holder tag is left alone.
        if (popup != null) {
            service.dismissNotification(popup.position);
            service.removeView(popup);
        }
    }
}
