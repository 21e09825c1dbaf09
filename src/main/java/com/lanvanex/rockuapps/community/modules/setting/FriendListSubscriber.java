package com.lanvanex.rockuapps.community.modules.setting;

import org.json.JSONArray;

class FriendListSubscriber implements f.d_2 {
	final FriendListLoader owner;

	FriendListSubscriber(FriendListLoader owner) {
		this.owner = owner;
	}

	public void emitFriends(f.k<? super JSONArray> subscriber) {
		JSONArray friends = this.owner.apiClient.getFriendsByStatus(0);
		subscriber.a(friends);
		subscriber.a();
	}

	@Override
	public void call(Object arg) {
		this.emitFriends((f.k<? super JSONArray>) arg);
	}
}
