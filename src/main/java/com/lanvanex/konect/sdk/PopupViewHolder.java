/*
 * Holds one view and its list position together with the popup service that owns them.
 */
package com.lanvanex.konect.sdk;

import android.view.View;

class PopupViewHolder {
    public View view;
    public int position;
    final KonectNotificationsPopupService service;

    PopupViewHolder(KonectNotificationsPopupService service) {
        this.service = service;
    }
}
