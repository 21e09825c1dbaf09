/*
 * Watches the sign-up email field and, on every text change, rewrites the email header and enables
 * or disables the sign-up card, reading and writing the views held on SignUpFragment. The card is
 * turned on only when the field is not blank and the terms box is checked, the same rule
 * TermCheckListener applies from the checkbox side, so whichever control changes last decides the
 * state.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class EmailTextWatcher implements TextWatcher {

    final SignUpFragment fragment;
	EmailTextWatcher(SignUpFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {

		// Blank field: the header shows the required text and the card is greyed and made
		// unclickable, whatever the checkbox says.
		if (CommunityApi.isTextBlank((Context) fragment.getActivity(), fragment.emailInput)) {
            fragment.emailHeader.setText(Html.fromHtml(fragment.getResources().getString(R.string.rocku_signup_email_header_required_text)),
                    TextView.BufferType.SPANNABLE);
            fragment.signupButton.setClickable(false);
            fragment.signupButton.setCardBackgroundColor(fragment.getResources().getColor(R.color.rocku_button_state_disable));
		} else {
            fragment.emailHeader.setText(Html.fromHtml(fragment.getResources().getString(R.string.rocku_signup_email_header_not_required_text)),
                    TextView.BufferType.SPANNABLE);
			if (fragment.termCheckBox.isChecked()) {
                fragment.signupButton.setClickable(true);
                fragment.signupButton.setCardBackgroundColor(fragment.getResources().getColor(R.color.rocku_material_primary));
			} else {
                fragment.signupButton.setClickable(false);
                fragment.signupButton.setCardBackgroundColor(fragment.getResources().getColor(R.color.rocku_button_state_disable));
			}
		}
		
	}
}
