/*
 * Resets the community database through the provider and clears CommunityApi.lastMessageIndex to
 * Long.MIN_VALUE. If a callback was given, it is then posted to the handler, so it runs on that
 * handler's thread after the reset.
 */
package com.lanvanex.rockuapps.community;

import android.os.Handler;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class DelayedCallbackRunner implements Runnable{
	final CommunityRepository owner;
	final CommunityContentProvider provider;
	final Runnable callback;
	final Handler handler;
	
	DelayedCallbackRunner(CommunityRepository owner, CommunityContentProvider provider, Runnable callback, Handler handler){
		this.owner = owner;
		this.provider = provider;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		provider.resetDatabase();
		CommunityApi.lastMessageIndex = Long.MIN_VALUE;
		
		
		if (callback != null) {
			handler.post(callback);
		}
	}
}
