/*
 * Keeps the introduction counter and the save button current as the introduction text changes. The
 * counter shows the current length against a limit of 160; blank text disables saving, while
 * non-blank text enables it only if a profile icon and a non-empty user name also exist.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class IntroductionWatcher implements TextWatcher {
    final ProfileSettingFragment fragment;

    IntroductionWatcher(ProfileSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The limit is only displayed, e.g. 42 typed characters are formatted with 42 and 160;
        // nothing in this watcher truncates input.
        String textLength = fragment.getContext().getResources().getString(R.string.rocku_user_name_length, fragment.introductionEditText.length(), 160);
        fragment.introductionLengthTextView.setText(textLength);
        if (CommunityApi.isTextBlank(fragment.getActivity(), fragment.introductionEditText)) {
            fragment.saveButton.setEnabled(false);
            fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.setting_profile_disable));
        } else {
            boolean status = fragment.hasProfileIcon();
            boolean userNameCheck = fragment.userNameEditText.getText().toString().equals("") ? false : true;
            // Without an icon or a name the button is left in whatever state it already had.
            if (status && userNameCheck) {
                fragment.saveButton.setEnabled(true);
                fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.rocku_material_primary));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
