/*
 * When the config enables it, opens a non-empty pushed URL in an external viewer, then posts the
 * optional follow-up runnable to the main thread whether or not a link was opened.
 */
package com.lanvanex.konect.sdk;

import android.content.Intent;
import android.net.Uri;

class LaunchReportRequest extends ObservedTask {
    private final String url;
    private final SafeRunnable task;

    LaunchReportRequest(String url, SafeRunnable task) {
        this.url = url;
        this.task = task;
    }

    @Override
    protected void execute() {
        // the pushed link is opened in the browser when the config says so
        if (url != null && !url.equals("") && KonectSdkInstance.getInstance().getConfig().isOpenLinkInBrowser()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required because the activity is started from the application context, not from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            KonectSdkInstance.getInstance().getContext().startActivity(intent);
        }
        if (task != null) {
            KonectSdkInstance.getInstance().post(task);
        }
    }
}
