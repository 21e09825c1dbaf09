package com.lanvanex.fello_play.sdk;

/**
 * internal callback interface through which the SDK reaches the publisher's SdkDelegate
 * 
 */
public interface SdkListener{
	public String getUserId();
	/**
	 * Called from the thread that ran the count request.
	 */
	public void setCampaignCount(int count);
	public void openUrl(String url, String text, boolean isPayment);
	public void openUrlWithParams(String url, String text, boolean isPayment,
			int units, String price, String currencyCode, String transactionId);
	public String getUserName();
	public String getUserIcon();
	public String getFriendId();
}
