/*
 * Thin wrappers over android.util.Log under the ROCKU tag. log and logDebug both write at debug
 * level, and each method calls toString on the message, so the message must be non-null.
 */
package com.lanvanex.rockuapps.community.util;

import android.util.Log;

public class RockuLog {
    public static void log(Object message) {
        Log.d("ROCKU", message.toString());
    }
    public static void logDebug(Object message) {
        Log.d("ROCKU", message.toString());
    }
    public static void logError(Object message) {
        Log.e("ROCKU", message.toString());
    }
    public static void logInfo(Object message) {
        Log.i("ROCKU", message.toString());
    }
}
