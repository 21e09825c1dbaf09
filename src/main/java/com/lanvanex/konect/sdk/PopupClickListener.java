/*
 * Click listener that forwards a positive popup click to the service, together with the clicked
 * view and the intent captured at creation. Instances come only from create, because the
 * constructor is private.
 */
package com.lanvanex.konect.sdk;

import android.content.Intent;
import android.view.View;

final class PopupClickListener implements View.OnClickListener {

    private final KonectNotificationsPopupService service;
    private final Intent intent;

    private PopupClickListener(final KonectNotificationsPopupService service, final Intent intent) {
        this.service = service; this.intent = intent;
    }

    public static View.OnClickListener create(final KonectNotificationsPopupService service, final Intent intent) {
        return new PopupClickListener(service, intent);
    }

    @Override
    public void onClick(final View view) {
        service.onPositiveClick(intent, view);
    }
}
