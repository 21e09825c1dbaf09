/*
 * Success callback for the profile update. It clears the saving flag, shows the friend
 * recommendation step with isSkip false, and hides the soft keyboard from both the name and
 * introduction fields.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class SaveSuccessRunnable implements Runnable {
    final SaveClickListener saveClick;

    SaveSuccessRunnable(SaveClickListener saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    public void run() {
        saveClick.owner.saving = false;
        saveClick.owner.showRecommendation(false);
        InputMethodManager inputManager = (InputMethodManager) saveClick.owner.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(saveClick.owner.nameEdit.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(saveClick.owner.introEdit.getWindowToken(), 0);
    }
}
