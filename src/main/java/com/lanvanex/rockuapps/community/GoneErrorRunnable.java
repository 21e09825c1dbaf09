package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.widget.Toast;

final class GoneErrorRunnable implements Runnable {
    final Context context;

    GoneErrorRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // A toast works with any context, so no activity check is needed.
        Toast.makeText(context, context.getString(R.string.rocku_app_gone_message), Toast.LENGTH_LONG).show();
    }
}
