/*
 * Receives the date chosen in the picker, writes it into the birthday field as month/day/year, and
 * enables the confirm button only for dates not after today.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lanvanex.rockuapps.community.R;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BirthdayDialogFragment owner;

	BirthdayDateSetListener(BirthdayDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so choosing index 0, day 5 of year Y shows "1/5/Y", which is
		// the format DatePickerFragment parses back.
		this.owner.birthdayEdit.setText((String) ((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
		if (this.owner.isFutureDate(year, monthOfYear, dayOfMonth)) {
			this.owner.positiveButton.setEnabled(false);
			this.owner.positiveButton.setCardBackgroundColor(this.owner.getResources().getColor(R.color.setting_profile_disable));
		} else {
			this.owner.positiveButton.setEnabled(true);
			this.owner.positiveButton.setCardBackgroundColor(this.owner.getResources().getColor(R.color.rocku_material_primary));
		}
	}
}
