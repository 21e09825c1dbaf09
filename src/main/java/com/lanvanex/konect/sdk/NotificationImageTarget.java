package com.lanvanex.konect.sdk;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class NotificationImageTarget implements com.squareup.b.bi {

    final NotificationImageTask task;

    NotificationImageTarget(final NotificationImageTask task) {
        this.task = task;
    }

    @Override
    public void a(final Bitmap bitmap, final com.squareup.b.aq source) {
        task.builder.setLargeIcon(bitmap);
        Notification builtNotification = task.builder.build();
        task.manager.notify(task.notificationId, builtNotification);
    }

    @Override
    public void a(final Drawable drawable) {
        // noop
    }

    @Override
    public void b(final Drawable drawable) {
        // noop
    }
}
