/*
 * Applies a value confirmed in a BirthdayDialogFragment as the profile's birthday: stores it on
 * the fragment, shows it as the row's subtitle, records its visibility, re-checks whether saving
 * is allowed, then closes the dialog and refreshes the profile list.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.support.v4.content.ContextCompat;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.DisplayItem;

class FieldValueHandler  implements ProfileConfirmListener {
    final ProfileSettingFragment fragment;
    final DisplayItem profile;
    final BirthdayDialogFragment dialog;

    FieldValueHandler(ProfileSettingFragment fragment, DisplayItem profile, BirthdayDialogFragment dialog)
    {
        this.fragment = fragment;
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void save(String value, boolean priv) {

        fragment.birthday = value;
        profile.setSubtitle(value);
        profile.setHighlighted(priv);
        // A true privacy flag stores "all" and a false one stores "private"; the same flag sets
        // the row highlight.
        if (priv)
            fragment.privateBirthday = "all";
        else
            fragment.privateBirthday = "private";

        boolean status = fragment.hasProfileIcon();
        boolean userNameCheck = fragment.userNameEditText.getText().toString().equals("") ? false : true;
        // Saving needs a non-empty user name and a profile icon; when either is missing the button
        // takes the setting_profile_disable colour.
        if (!userNameCheck || !status) {
            fragment.saveButton.setEnabled(false);
            fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.setting_profile_disable));
        } else {
            fragment.saveButton.setEnabled(true);
            fragment.saveButton.setCardBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.rocku_material_primary));
        }
        dialog.dismiss();

        fragment.profileAdapter.notifyDataSetChanged();
    }
}
