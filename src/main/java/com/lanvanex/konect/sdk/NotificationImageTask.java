/*
 * Starts the image load for a notification: execute creates a target bound to this task, keeps it
 * in the shared static set, then asks Picasso to fetch the data's thumbnailUrl, scaled to a
 * size-by-size square, into that target, which posts the notification once the bitmap arrives.
 */
package com.lanvanex.konect.sdk;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class NotificationImageTask extends SafeRunnable {

    // Picasso holds a target only weakly: the targets still loading are kept here until their image has loaded or failed
    static final Set<NotificationImageTarget> loadingTargets = new HashSet<NotificationImageTarget>();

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
        NotificationImageTarget target = new NotificationImageTarget(this);
        // Added before the load starts, since Picasso can call the target back at once on a cache
        // hit, and adding it afterwards would leave a finished target in the set.
        loadingTargets.add(target);
        Picasso.with(service.getApplicationContext()).load((String) data.get("thumbnailUrl")).resize(size, size).into(target);
    }
}
