/*
 * A background task that sends one named event, with null parameters, through the tracker
 * SdkRegistry.createTracker returns.
 */
package com.lanvanex.fello_play.sdk;

class EventLogTask extends BackgroundTask {
	final String eventName;

	EventLogTask(String eventName){
		this.eventName = eventName;
	}

	@Override
	protected void activateCampaign() {
		SdkRegistry.createTracker().sendLog(this.eventName, null);
	}
}
