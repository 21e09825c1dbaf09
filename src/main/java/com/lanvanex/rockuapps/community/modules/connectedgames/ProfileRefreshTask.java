/*
 * Runs after the friend list is fetched following a sent request. It reloads the friend status of
 * the requested user unless the fragment is detached or its activity is finishing.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class ProfileRefreshTask implements Runnable {
    final RequestSentCallback parent;

    ProfileRefreshTask(RequestSentCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.clickListener.owner.getActivity() == null || parent.clickListener.owner.getActivity().isFinishing()) {
            return;
        }
        parent.clickListener.owner.loadFriendStatus(parent.clickListener.userId);
    }
}
