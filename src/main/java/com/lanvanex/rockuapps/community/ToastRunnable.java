package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.widget.Toast;

/**
 * Message Toast (Runnable)
 * 
 * - Displays a message as a long toast.
 * 
 */
final class ToastRunnable implements Runnable {

	final Context context;
	final String message;
	
	ToastRunnable(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	@Override
	public void run() {
		// Toast.makeText needs a thread with a Looper, so post this to one such as the main
		// thread.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
