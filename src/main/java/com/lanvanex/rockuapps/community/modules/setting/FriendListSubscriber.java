/*
 * Rx source for the friend list. When subscribed, it fetches friends with status 0 from the
 * owner's apiClient, emits the array once and completes.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import org.json.JSONArray;

class FriendListSubscriber implements rx.Observable.OnSubscribe {
	final FriendListLoader owner;

	FriendListSubscriber(FriendListLoader owner) {
		this.owner = owner;
	}

	public void emitFriends(rx.Subscriber<? super JSONArray> subscriber) {
		JSONArray friends = this.owner.apiClient.getFriendsByStatus(0);
		subscriber.onNext(friends);
		subscriber.onCompleted();
	}

	@Override
	public void call(Object arg) {
		this.emitFriends((rx.Subscriber<? super JSONArray>) arg);
	}
}
