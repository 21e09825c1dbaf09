/*
 * Runnable whose run does nothing; it only holds the handler it was built with.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class NoOpTask implements Runnable {
    final DeepLinkHandler presenter;

    NoOpTask(DeepLinkHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // NoOP
    }
}
