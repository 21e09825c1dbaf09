/*
 * Callback that makes the login fragment's four buttons clickable again when it is run.
 */
package com.lanvanex.rockuapps.community.fragment;

class ClickEnablerRunnable implements Runnable {

    final EmailLoginFragment fragment;

    ClickEnablerRunnable(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setButtonsClickable(true);
    }
}
