/*
 * Mirrors IntroLengthWatcher for the name field. On each change it updates the name counter
 * against a 50-character limit, toggles the avatar and name required hints, and recomputes whether
 * the save button is enabled and shown in the active colour.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class NameLengthWatcher implements TextWatcher {
    final TutorialProfileFragment owner;
    final TextView lengthLabel;

    NameLengthWatcher(TutorialProfileFragment owner, TextView lengthLabel) {
        this.owner = owner;
        this.lengthLabel = lengthLabel;
    }

    public void afterTextChanged(Editable s) {}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CommunityApi.updateNameCounter(owner.activity, owner.nameEdit, lengthLabel, 50);
        if (owner.photoFile == null && owner.photoUrl == null && owner.savedAvatarUrl == null)
            owner.rootView.findViewById(R.id.tutorial_profile_icon_required).setVisibility(View.VISIBLE);
        else
            owner.rootView.findViewById(R.id.tutorial_profile_icon_required).setVisibility(View.GONE);

        // Only the name hint is toggled here; the introduction hint is left to the introduction
        // watcher.
        if (CommunityApi.isTextBlank(owner.activity, owner.nameEdit))
            owner.rootView.findViewById(R.id.rocku_user_name_required).setVisibility(View.VISIBLE);
        else
            owner.rootView.findViewById(R.id.rocku_user_name_required).setVisibility(View.GONE);

        // Both text fields are checked, not just the one being edited, so typing a name cannot
        // enable saving while the introduction is still blank. The colour is switched together
        // with the enabled state, so the card looks disabled exactly when it is.
        if ((owner.photoFile == null && owner.photoUrl == null && owner.savedAvatarUrl == null) ||
                CommunityApi.isTextBlank(owner.activity, owner.nameEdit) ||
                CommunityApi.isTextBlank(owner.activity, owner.introEdit)) {
            owner.saveButton.setEnabled(false);
            owner.saveButton.setCardBackgroundColor(ContextCompat.getColor(owner.getContext(), R.color.rocku_button_state_disable));
        } else {
            owner.saveButton.setEnabled(true);
            owner.saveButton.setCardBackgroundColor(ContextCompat.getColor(owner.getContext(), R.color.rocku_material_primary));
        }
    }
}
