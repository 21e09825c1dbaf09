/*
 * Wraps a subclass's activateCampaign work between optional start and finish notifications to a
 * single listener; withListener sets that listener and returns the same task for chaining.
 */
package com.lanvanex.fello_play.sdk;

abstract class BackgroundTask implements SdkTask {
	private TaskListener listener;

	protected abstract void activateCampaign();

	@Override
	public final void run(){
		if(listener != null){
			listener.onTaskStart(this);
		}
		// If this throws, onTaskFinish is not called for this run.
		activateCampaign();
		if(listener != null){
			listener.onTaskFinish(this);
		}
	}

	@Override
	public SdkTask withListener(TaskListener listener){
		this.listener = listener;
		return this;
	}
}
