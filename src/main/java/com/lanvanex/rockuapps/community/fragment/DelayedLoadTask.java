/*
 * Runnable that, when run, has the owner's page loader load the stored page id, passing false as
 * the second argument.
 */
package com.lanvanex.rockuapps.community.fragment;

class DelayedLoadTask implements Runnable {
    final DelayedLoadOwner owner;
    final int pageId;

    DelayedLoadTask(DelayedLoadOwner owner, int pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        owner.pageLoader.loadPage(pageId, false);
    }
}
