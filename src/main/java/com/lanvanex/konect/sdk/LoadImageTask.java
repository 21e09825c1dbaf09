/*
 * Guarded task that uses Picasso, bound to the service's application context, to fetch the image
 * at a URL into an image view.
 */
package com.lanvanex.konect.sdk;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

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
        // Picasso loads asynchronously, so this call only starts the request and returns.
        Picasso.with(service.getApplicationContext()).load(url).into(imageView);
    }
}
