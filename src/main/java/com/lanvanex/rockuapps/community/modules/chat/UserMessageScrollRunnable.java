/*
 * Opens the profile of the user found by FindUserMessageRunnable, passing null as the second
 * argument; this runnable is posted to the UI thread.
 */
package com.lanvanex.rockuapps.community.modules.chat;

class UserMessageScrollRunnable implements Runnable {
    private final FindUserMessageRunnable findUserMessageRunnable;

    UserMessageScrollRunnable(FindUserMessageRunnable parent) {
        this.findUserMessageRunnable = parent;
    }

    @Override
    public void run() {
        this.findUserMessageRunnable.chatFragment
                .openUserProfile(this.findUserMessageRunnable.userId, null);
    }
}
