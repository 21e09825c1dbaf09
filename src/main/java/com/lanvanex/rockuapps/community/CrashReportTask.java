/*
 * Builds a JSON crash report for one throwable when run. The report holds device and OS fields
 * from android.os.Build, the app's package name and version code from PackageManager, the
 * throwable's text and message, and one entry per stack frame. Any failure, including JSON errors
 * and a failed package lookup, is printed and not rethrown.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash Report Task (Runnable)
 * 
 * - Builds the crash report of a throwable as JSON.
 * 
 */
final class CrashReportTask implements Runnable {
	
	final Context context;
	final Throwable throwable;
	
	CrashReportTask(Context context, Throwable throwable){
		this.context = context;
		this.throwable = throwable;
	}
	
	@Override
	public void run() {

		try {
			// package name
			String packageName = context.getPackageName();
			
			// Flag 0 requests no extra package details; only versionCode is read.
			int appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			
			JSONObject report = new JSONObject();
			report.put("os", "Android");
			report.put("os_version", android.os.Build.VERSION.SDK_INT);
			report.put("brand", android.os.Build.BRAND);
			report.put("device", android.os.Build.DEVICE);
			report.put("app_package", packageName);
			report.put("app_version", appVersion);
			report.put("description", throwable.toString());
			report.put("message", throwable.getMessage());
			JSONArray trace = new JSONArray();
			
			StackTraceElement[] elements = throwable.getStackTrace();
			// Frames keep stack order, innermost call first; line is negative when the number is
			// unknown or the method is native.
			for(StackTraceElement element:elements){
				JSONObject e = new JSONObject();
				e.put("file", element.getFileName());
				e.put("class", element.getClassName());
				e.put("method", element.getMethodName());
				e.put("line", element.getLineNumber());
				trace.put(e);
			}
			report.put("stacktrace", trace);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
	}

}
