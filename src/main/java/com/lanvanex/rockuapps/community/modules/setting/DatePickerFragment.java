/*
 * Builds a DatePickerDialog whose starting date comes from a month/day/year birthday string
 * argument, and reports the chosen date to the listener set with setDateListener.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lanvanex.rockuapps.community.R;

public class DatePickerFragment extends DialogFragment {
	private int day;
	DatePickerDialog.OnDateSetListener dateListener;
	private int month;
	private int year;

	public void setDateListener(DatePickerDialog.OnDateSetListener aDateListener) {
		this.dateListener = aDateListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] dateArray;
		this.getActivity();
		String birthdayDate = this.getArguments().getString("birthday");
		// A null or empty string, or one equal to the hint text, falls back to the default
		// birthday resource, which is parsed the same way.
		if (birthdayDate == null || birthdayDate.equals("") || birthdayDate.equals(this.getResources().getString(R.string.rocku_setup_profile_birthday_hint))) {
			dateArray = this.getResources().getString(R.string.profile_defalut_birthday).split("/");
			this.year = Integer.parseInt((String) dateArray[2]);
			this.month = Integer.parseInt((String) dateArray[0]) - 1;
			this.day = Integer.parseInt((String) dateArray[1]);
		} else {
			// Splits on "/" as month/day/year and makes month zero-based for the dialog, so
			// "3/14/Y" gives month 2, day 14.
			dateArray = birthdayDate.split("/");
			this.year = Integer.parseInt((String) dateArray[2]);
			this.month = Integer.parseInt((String) dateArray[0]) - 1;
			this.day = Integer.parseInt((String) dateArray[1]);
		}
		return new DatePickerDialog(this.getActivity(), R.style.MaterialAppTheme_DatePickerDialog, this.dateListener, this.year, this.month, this.day);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// These values are replaced in onCreateDialog, where both branches set year, month and day
		// from a string.
		this.year = args.getInt("year");
		this.month = args.getInt("month");
		this.day = args.getInt("day");
	}
}
