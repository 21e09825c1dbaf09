/*
 * Writes any throwable to the Android error log under one fixed tag.
 */
package com.lanvanex.fello_play.sdk;

import android.util.Log;

class ErrorLogger {
	private static final String TAG = "FelloPlay";

	static void log(Throwable e){
		Log.e(TAG, "error in fello play sdk", e);
	}
}
