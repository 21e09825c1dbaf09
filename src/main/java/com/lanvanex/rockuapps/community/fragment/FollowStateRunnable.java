/*
 * Runnable that pushes a follow flag for one list position into the adapter of
 * AddGamePageFragment.
 */
package com.lanvanex.rockuapps.community.fragment;

class FollowStateRunnable implements Runnable {
    final AddGamePageFragment fragment;
    final int position;
    final boolean following;

    FollowStateRunnable(AddGamePageFragment fragment, int position, boolean following) {
        this.fragment = fragment;
        this.position = position;
        this.following = following;
    }

    @Override
    public void run() {
        // Does nothing while the adapter is null, so it can be posted before the adapter exists.
        if (fragment.adapter != null) {
            fragment.adapter.setFollowing(position, following);
        }
    }
}
