/*
 * Guarded task that loads the image at the data map's thumbnailUrl, resized to a square of the
 * given size. It hands the image to a NotificationImageTarget, which reads this task's builder,
 * manager and notificationId to post the finished notification.
 */
package com.lanvanex.konect.sdk;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.util.Map;

class NotificationImageTask extends SafeRunnable {

    final KonectNotificationsPopupService service;
    final Map data;
    final int size;
    final NotificationCompat.Builder builder;
    final NotificationManager manager;
    final int notificationId;

    NotificationImageTask(
            final KonectNotificationsPopupService service,
            final Map data,
            final int size,
            final NotificationCompat.Builder builder,
            final NotificationManager manager,
            final int notificationId) {
        this.service = service; this.data = data; this.size = size;
        this.builder = builder; this.manager = manager; this.notificationId = notificationId;
    }

    @Override
    public void execute() {
        // size sets both width and height, so a size of 128 gives a 128 by 128 bitmap before it
        // becomes the large icon.
        Picasso.with(service.getApplicationContext()).load((String) data.get("thumbnailUrl")).resize(size, size).into(new NotificationImageTarget(this));
    }
}
