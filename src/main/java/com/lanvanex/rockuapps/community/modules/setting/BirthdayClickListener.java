/*
 * Forwards a click on the birthday field to the owning dialog so it opens the date picker.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
	final BirthdayDialogFragment owner;

	BirthdayClickListener(BirthdayDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showDatePicker();
	}
}
