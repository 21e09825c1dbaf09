package com.lanvanex.konect.sdk;

import android.widget.ImageView;

class LoadImageTask extends SafeRunnable {

    final KonectNotificationsPopupService service;
    final String url;
    final ImageView imageView;

    LoadImageTask(
            final KonectNotificationsPopupService service,
            final String url,
            final ImageView imageView) {
            this.service = service; this.url = url; this.imageView = imageView;
    }

    @Override
    public void execute() {
        com.squareup.b.ak.a(service.getApplicationContext()).a(url).a(imageView);
    }
}
