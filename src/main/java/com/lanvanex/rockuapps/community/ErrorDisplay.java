/*
 * Turns a failure into a user-visible message. The message comes from the error type: server
 * error, login error, or load error for anything else. How it is shown depends on the status code
 * and display mode. Every path posts a runnable to a Handler on the calling thread's Looper
 * instead of touching the UI directly. A 410 status switches the class into a suppressed state in
 * which every later error takes the "gone" path.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

public class ErrorDisplay {

    /**
     * Static, so once a 410 sets it, it stays true for the life of the process and overrides each
     * later call's code and mode.
     */
    static boolean suppressErrors = false;

    public static void clearErrors(Activity activity) {
    }

    public static void showError(Context context, int code, Bundle bundle, ErrorDisplayMode mode,
            ErrorType errorType) {

        // Make an error message.
        String message = null;
        if (errorType == ErrorType.ServerError) {
            message = context.getString(R.string.rocku_servererror_message);
        } else if (errorType == ErrorType.LoginError) {
            message = context.getString(R.string.rocku_message_login_failed);
        } else {
            message = context.getString(R.string.rocku_loaderror_message);
            // A load error with code 0 is also broadcast on the bus as IdTitlePair(2, message), in
            // addition to the display chosen below.
            if (code == 0) {
                BusProvider.getBus().postOnMain(new IdTitlePair(2, message));
            }
        }
        // Show error depending upon http status code.
        if (code == 410 || suppressErrors) {
            suppressErrors = true;
            // new Handler() binds to the calling thread's Looper, so showError must be called from
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.post(new GoneErrorRunnable(context));
        } else {
            if (mode == ErrorDisplayMode.Notify) {
                Handler handler = new Handler();
                handler.post(new NotifyErrorRunnable(context, message));
            } else if (mode == ErrorDisplayMode.Toast) {
                Handler handler = new Handler();
                handler.post(new ToastRunnable(context, message));
            } else if (mode == ErrorDisplayMode.Ok || mode == ErrorDisplayMode.Retry) {
                String confirmMessage;
                if (mode == ErrorDisplayMode.Ok) {
                    confirmMessage = context.getString(R.string.rocku_ok);
                } else {
                    confirmMessage = context.getString(R.string.rocku_retry);
                }
                Handler handler = new Handler();
                handler.post(new ConfirmErrorRunnable(context, message, confirmMessage));
            }
        }
    }
}
