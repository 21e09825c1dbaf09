/*
 * Failure callback for the profile update; it only clears the owner's saving flag so the save
 * button works again.
 */
package com.lanvanex.rockuapps.community.fragment;

class SaveFailureRunnable implements Runnable {
    final SaveClickListener saveClick;

    SaveFailureRunnable(SaveClickListener saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    public void run() {
        saveClick.owner.saving = false;
    }
}
