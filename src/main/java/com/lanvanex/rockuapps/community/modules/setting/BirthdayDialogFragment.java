/*
 * Shows a dialog for editing a birthday and its public or private visibility, and hands the result
 * to a ProfileConfirmListener. Callers supply the starting values with withArguments and the
 * listener with setProfileListener. Views are inflated once and cached in onCreateView, then
 * filled and wired once in bindViews from onActivityCreated. Tapping the birthday field opens
 * DatePickerFragment, and its result comes back through BirthdayDateSetListener, which uses
 * isFutureDate to toggle the confirm button.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

import java.util.Calendar;

public class BirthdayDialogFragment extends DialogFragment implements View.OnClickListener {
	private CardView negativeButton;
	/**
	 * Package-visible so BirthdayDateSetListener can enable or disable it after a date is picked.
	 */
	CardView positiveButton;
	private RadioButton privateRadio;
	private RadioButton publicRadio;
	TextView birthdayEdit;
	private String birthday;
	private boolean isPublic;
	private TextView selectTitleView;
	private TextView titleView;
	private View dialogView;
	private ProfileConfirmListener profileListener;
	/**
	 * Guards bindViews so the initial values and listeners are applied only on the first
	 * onActivityCreated, even when the cached view is shown again.
	 */
	private boolean viewsBound = false;
	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	/**
	 * Fills the cached views from birthday and isPublic. birthday must be non-null, so
	 * withArguments has to run first. An empty birthday leaves confirm disabled until a date is
	 * picked.
	 */
	private void bindViews() {
		this.titleView.setText(this.getActivity().getResources().getString(R.string.profile_dialog_tittle_birthday));
		this.selectTitleView.setText(this.getActivity().getResources().getString(R.string.rocku_select_birthday));
		this.birthdayEdit.setHint(null);
		// Not focusable, so the field cannot be typed into, and input comes only through the
		// picker opened by the click listener.
		this.birthdayEdit.setFocusable(false);
		this.birthdayEdit.setClickable(true);
		this.birthdayEdit.setHint(this.getResources().getString(R.string.rocku_setup_profile_birthday_hint));
		if (this.birthday.equals("")) {
			this.positiveButton.setEnabled(false);
			this.positiveButton.setCardBackgroundColor(this.getResources().getColor(R.color.setting_profile_disable));
		} else {
			this.birthdayEdit.setText(this.birthday);
			this.positiveButton.setEnabled(true);
			this.positiveButton.setCardBackgroundColor(this.getResources().getColor(R.color.rocku_material_primary));
		}
		this.birthdayEdit.setOnClickListener(new BirthdayClickListener(this));
		if (this.isPublic) {
			this.publicRadio.setChecked(true);
		} else {
			this.privateRadio.setChecked(true);
		}
		this.negativeButton.setOnClickListener(this);
		this.positiveButton.setOnClickListener(this);
	}

	/**
	 * Passes the current field text to the picker as its birthday argument. The picker parses that
	 * text, or falls back to its default when the text is empty or equals the hint.
	 */
	final void showDatePicker() {
		DatePickerFragment newFragment = new DatePickerFragment();
		Calendar calendar = Calendar.getInstance();
		Bundle data = new Bundle();
		data.putInt("year", calendar.get(Calendar.YEAR));
		data.putInt("month", calendar.get(Calendar.MONTH));
		data.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		Bundle args = new Bundle();
		args.putString("birthday", this.birthdayEdit.getText().toString());
		newFragment.setArguments(args);
		newFragment.setDateListener(this.dateSetListener);
		newFragment.show(this.getFragmentManager(), "Date Picker");
	}

	public BirthdayDialogFragment withArguments(String aBirthday, boolean isPublic) {
		this.birthday = aBirthday;
		this.isPublic = isPublic;
		return this;
	}

	public void setProfileListener(ProfileConfirmListener aListener) {
		this.profileListener = aListener;
	}

	/**
	 * Compares against today field by field, with month zero-based as in Calendar. If today is
	 * month 5, day 10, then (Y, 5, 11) and (Y+1, 0, 1) give true, while (Y, 5, 10) gives false, so
	 * today itself is allowed.
	 */
	boolean isFutureDate(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int nowYear = now.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int nowDay = now.get(Calendar.DAY_OF_MONTH);
		return year > nowYear || year == nowYear && (month > nowMonth || month == nowMonth && day > nowDay);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!this.viewsBound) {
			this.viewsBound = true;
			this.bindViews();
		}
	}

	@Override
	public void onClick(View v) {
		// Positive only reports the field text and the public radio state to profileListener,
		// which must already be set; it does not dismiss. Negative only dismisses.
		switch (v.getId()) {
			case R.id.rocku_profile_possitive_button: {
				this.profileListener.save(this.birthdayEdit.getText().toString(), this.publicRadio.isChecked());
				break;
			}
			case R.id.rocku_profile_nagetive_button: {
				this.dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls. When it is reused, it is first detached from its old
		// parent, since a view can belong to only one parent.
		if (this.dialogView == null) {
			this.dialogView = inflater.inflate(R.layout.setting_profile_birthday, container, false);
			this.titleView = (TextView) this.dialogView.findViewById(R.id.profile_component_tittle);
			this.birthdayEdit = (EditText) this.dialogView.findViewById(R.id.rocku_setup_profile_birthday);
			this.selectTitleView = (TextView) this.dialogView.findViewById(R.id.setting_profile_dialog_select_title);
			this.negativeButton = (CardView) this.dialogView.findViewById(R.id.rocku_profile_nagetive_button);
			this.positiveButton = (CardView) this.dialogView.findViewById(R.id.rocku_profile_possitive_button);
			this.privateRadio = (RadioButton) this.dialogView.findViewById(R.id.setting_private_radio);
			this.publicRadio = (RadioButton) this.dialogView.findViewById(R.id.setting_public_radio);
			CardView dialogContent = (CardView) this.dialogView.findViewById(R.id.dialog_birthday_content);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogContent.getLayoutParams();
			// Sets the card to 93% of the screen width, truncated, so a 1080-pixel wide screen
			// gives 1004.
			params.width = (int) ((float) this.getResources().getDisplayMetrics().widthPixels * 0.93);
			dialogContent.setLayoutParams(params);
			dialogContent.requestLayout();
		} else {
			ViewGroup parent = (ViewGroup) this.dialogView.getParent();
			if (parent != null) {
				parent.removeView(this.dialogView);
			}
		}
		return this.dialogView;
	}
}
