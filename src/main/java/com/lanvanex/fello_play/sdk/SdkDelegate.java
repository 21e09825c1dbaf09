package com.lanvanex.fello_play.sdk;

/**
 *  a listener informing of publisher-dependent events 
 *
 */
public interface SdkDelegate {

	/**
	 * an event called when campaign count is updated
	 * This method is called on non-UI thread. Please handle it carefully
	 * @param count campaign count
	 */
	public void setCampaignCount(int count);

	/**
	 * an event called when a user taps a campaign button
	 * @param url tracking URL of campaign
	 * @param domain a name showing a domain of the reward
	 * @param purchase if a payment is required in the reward
	 */
	public void openUrl(String url, String domain, boolean purchase);
	
	/**
	 * an event called when a user taps campaign buttons which require purchase.
	 * @param url tracking URL of campaign
	 * @param domain a name showing a domain of the reward
	 * @param purchase if a payment is required in the reward
	 * @param amountPaid payment amount
	 * @param currencyPaid paid value
	 * @param currencyCode currency code of the purchase
	 * @param transactionId unique transaction key associated with purchase
	 */
	public void openUrlWithParams(String url, String domain, boolean purchase, int amountPaid, String currencyPaid, String currencyCode, String transactionId);
	
	/**
	 * a callback method giving the user id
	 * @return user id                
	 */
	public String getUserId();
	
	/**
	 * a callback method giving the friend id
	 * @return friend id              
	 */
	public String getFriendId();

	/**
	 * a callback method giving the user name
	 * @return user name              
	 */
	public String getUserName();
	
	/**
	 * a callback method giving the user icon
	 * @return user icon              
	 */
	public String getUserIcon();
}
