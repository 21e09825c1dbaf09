/*
 * Click listener, built only through create, that passes the clicked view to the service's
 * negative-click handler. Unlike the positive listener, it carries no intent.
 */
package com.lanvanex.konect.sdk;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {

    private final KonectNotificationsPopupService service;

    private PopupDismissListener(final KonectNotificationsPopupService service) {
        this.service = service;
    }

    public static View.OnClickListener create(final KonectNotificationsPopupService service) {
        return new PopupDismissListener(service);
    }

    @Override
    public void onClick(final View view) {
        service.onNegativeClick(view);
    }
}
