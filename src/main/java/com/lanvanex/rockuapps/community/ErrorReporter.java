package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Error Reporter
 * 
 * - Posts a crash report task for a caught throwable to the main thread.
 * - Ignores any failure while posting the task.
 * 
 */
public class ErrorReporter {
	
	/**
	 * Bound to the main looper, so report can be called from any thread and the task runs on the
	 * main thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static void report(Context context, Throwable throwable){
		Runnable task = new CrashReportTask(context, throwable);	
		try {
			mainHandler.post(task);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
		
}
