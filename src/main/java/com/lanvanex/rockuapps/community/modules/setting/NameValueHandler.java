/*
 * Applies a value confirmed in a RegionGenderDialogFragment as the profile's gender: stores it on
 * the fragment, shows it as the row's subtitle, records its visibility, re-checks whether saving
 * is allowed, then closes the dialog and refreshes the profile list.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.support.v4.content.ContextCompat;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.DisplayItem;

class NameValueHandler implements ProfileInfoListener {
    final ProfileSettingFragment fragment;
    final DisplayItem profile;
    final RegionGenderDialogFragment dialog;

    NameValueHandler(ProfileSettingFragment fragment, DisplayItem profile, RegionGenderDialogFragment dialog)
    {
        this.fragment = fragment;
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void save(String value, boolean priv) {
        fragment.gender = value;
        profile.setSubtitle(fragment.gender);
        profile.setHighlighted(priv);
        // A true privacy flag stores "all" and a false one stores "private"; the same flag sets
        // the row highlight.
        if (priv)
          fragment.privateGender = "all";
        else
          fragment.privateGender = "private";

        boolean status = fragment.hasProfileIcon();
        boolean userNameCheck = fragment.userNameEditText.getText().toString().equals("") ? false : true;
        // A profile icon and a user name are both required; a whitespace-only name passes, since
        // only the empty string is rejected.
        if (!userNameCheck || !status) {
            fragment.saveButton.setEnabled(false);
            fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.rocku_button_state_disable));
        } else {
            fragment.saveButton.setEnabled(true);
            fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.rocku_material_primary));
        }
        dialog.dismiss();
        fragment.profileAdapter.notifyDataSetChanged();
    }
}
