/*
 * Receives the result of a Picasso image load: a loaded bitmap becomes the large icon of the
 * task's notification, which is then rebuilt and posted, while a failure posts nothing.
 */
package com.lanvanex.konect.sdk;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class NotificationImageTarget implements Target {

    final NotificationImageTask task;

    NotificationImageTarget(final NotificationImageTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom source) {
        NotificationImageTask.loadingTargets.remove(this);
        task.builder.setLargeIcon(bitmap);
        Notification builtNotification = task.builder.build();
        // Posting under the same id makes the manager replace any notification already shown with
        // that id.
        task.manager.notify(task.notificationId, builtNotification);
    }

    @Override
    public void onBitmapFailed(final Drawable drawable) {
        NotificationImageTask.loadingTargets.remove(this);
    }

    @Override
    public void onPrepareLoad(final Drawable drawable) {
        // noop
    }
}
