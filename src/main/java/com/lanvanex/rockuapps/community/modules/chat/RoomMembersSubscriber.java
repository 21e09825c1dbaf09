/*
 * Passes the member array to ChatRoomMembersFragment.showMembers. A failed load is only logged, so
 * the fragment is not told about it.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;

class RoomMembersSubscriber implements rx.Observer<JSONArray> {
    final ChatRoomMembersFragment fragment;

    RoomMembersSubscriber(ChatRoomMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        RockuLog.logDebug(e.getMessage());
    }

    @Override
    public void onNext(JSONArray members) {
        fragment.showMembers(members);
    }
}
