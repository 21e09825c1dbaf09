/*
 * Passes each SdkListener call unchanged to the wrapped SdkDelegate and returns its values as they
 * are. FelloPlayApi.initialize registers one of these as the SdkRegistry callback.
 * openUrlWithParams maps units, price, currency code and transaction id, in that order, onto the
 * delegate's amountPaid, currencyPaid, currencyCode and transactionId.
 */
package com.lanvanex.fello_play.sdk;

/**
 * adapts an SdkDelegate to the SdkListener interface
 */
public class ListenerForwarder implements SdkListener{

	SdkDelegate delegate;
	
	public ListenerForwarder(SdkDelegate delegate){
		this.delegate = delegate;
	}
	
	@Override
	public String getUserId() {
		return delegate.getUserId();
	}

	@Override
	public void setCampaignCount(int count) {
		delegate.setCampaignCount(count);
	}

	@Override
	public void openUrl(String url, String text, boolean isPayment) {
		delegate.openUrl(url, text, isPayment);
	}

	@Override
	public void openUrlWithParams(String url, String text,
			boolean isPayment, int units, String price,
			String paidCurrencyCode, String transactionId) {
		delegate.openUrlWithParams(url, text, isPayment, units, price, paidCurrencyCode, transactionId);
	}
	
	@Override
	public String getUserName(){
		return delegate.getUserName();
	}
	
	@Override
	public String getUserIcon(){
		return delegate.getUserIcon();
	}

	@Override
	public String getFriendId() {
		return delegate.getFriendId();
	}
}
