/*
 * Writes any throwable to the Android error log under the konect tag.
 */
package com.lanvanex.konect.sdk;

import android.util.Log;

final class ErrorReporter {
    private static final String TAG = "KonectSdk";

    static void report(Throwable throwable) {
        Log.e(TAG, "error in konect sdk", throwable);
    }
}
