/*
 * A timer task whose run catches anything runTask throws, passes it to the onError hook, then logs
 * it.
 */
package com.lanvanex.fello_play.sdk;

import java.util.TimerTask;

abstract class SafeTask extends TimerTask {

	public abstract void runTask();

	@Override
	public final void run(){
		try {
			runTask();
		} catch (Throwable e) {
			onError(e);
			ErrorLogger.log(e);
		}
	}

	public void onError(Throwable e){
	}
}
