/*
 * Adds a popup's view to the window through the service's static window manager, as a guarded
 * task. A refused window leaves the popup unshown and raises no error.
 */
package com.lanvanex.konect.sdk;

import android.view.WindowManager;

class AddPopupViewTask extends SafeRunnable {

    final KonectNotificationsPopupService service;
    final PopupViewHolder popup;
    final WindowManager.LayoutParams layoutParams;

    AddPopupViewTask(
            final KonectNotificationsPopupService service,
            final PopupViewHolder viewHolder,
            final WindowManager.LayoutParams layoutParams)
    {
        this.service = service; this.popup = viewHolder; this.layoutParams = layoutParams;
    }

    @Override
    public void execute() {
        // Both exceptions mean the window manager refused the view. Catching them here keeps them
        // out of the error reporter that SafeRunnable.run would otherwise call.
        try {
            KonectNotificationsPopupService.windowManager.addView(popup.view, layoutParams);
        } catch (SecurityException e) {
            // ignore
        } catch (WindowManager.BadTokenException e) {
            // ignore
        }
    }
}
