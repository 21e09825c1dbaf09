/*
 * Runnable that, when run, writes its fixed busy flag to the owning DeepLinkHandler through
 * setBusy.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class BusyUpdater implements Runnable {

    final DeepLinkHandler owner;
    final boolean busy;

    BusyUpdater(final DeepLinkHandler owner, final boolean busy){

        this.owner = owner;
        this.busy  = busy;
    }

    public void run(){

        this.owner.setBusy(this.busy);
    }
}
