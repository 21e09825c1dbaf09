/*
 * Reacts to the terms checkbox by enabling the sign-up card only when the box is checked and the
 * email field is not blank, and greying it out otherwise.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.widget.CompoundButton;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class TermCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SignUpFragment fragment;

    TermCheckListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Same rule as EmailTextWatcher, checked from this side, so unticking the box disables the
		// card even with an email entered.
		if (isChecked && !CommunityApi.isTextBlank((Context) fragment.getActivity(), fragment.emailInput)) {
			fragment.signupButton.setClickable(true);
            fragment.signupButton.setCardBackgroundColor(fragment.getResources().getColor(R.color.rocku_material_primary));
		} else{
            fragment.signupButton.setClickable(false);
            fragment.signupButton.setCardBackgroundColor(fragment.getResources().getColor(R.color.rocku_button_state_disable));
		}
		
	}

}
