/*
 * Background task whose activateCampaign step sends an activation for the stored id through a
 * newly created CampaignTracker.
 */
package com.lanvanex.fello_play.sdk;

public class ActivationTask extends BackgroundTask {
	
	String campaignId = null;
	
	public ActivationTask(String campaignId){
		this.campaignId = campaignId;
	}

	@Override
	protected void activateCampaign() {
		SdkRegistry.createTracker().sendActivation(this.campaignId);
	}

}
