/*
 * Skip button handler: shows the friend recommendation step with isSkip true without saving the
 * profile. It also hides the soft keyboard for both text fields using their window tokens.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SkipClickListener implements View.OnClickListener {
    final TutorialProfileFragment owner;

    SkipClickListener(TutorialProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showRecommendation(true);
        InputMethodManager inputManager = (InputMethodManager) owner.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(owner.nameEdit.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(owner.introEdit.getWindowToken(), 0);
    }
}
