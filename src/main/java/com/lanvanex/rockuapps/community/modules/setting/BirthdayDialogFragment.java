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
	private boolean viewsBound = false;
	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	private void bindViews() {
		this.titleView.setText(this.getActivity().getResources().getString(R.string.profile_dialog_tittle_birthday));
		this.selectTitleView.setText(this.getActivity().getResources().getString(R.string.rocku_select_birthday));
		this.birthdayEdit.setHint(null);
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
		this.negativeButton.setOnClickListener((android.view.View.OnClickListener) this);
		this.positiveButton.setOnClickListener((android.view.View.OnClickListener) this);
	}

	final void showDatePicker() {
		DatePickerFragment newFragment = new DatePickerFragment();
		Calendar calendar = Calendar.getInstance();
		Bundle data = new Bundle();
		data.putInt((String) "year", (int) calendar.get(1));
		data.putInt((String) "month", (int) calendar.get(2));
		data.putInt((String) "day", (int) calendar.get(5));
		Bundle args = new Bundle();
		args.putString((String) "birthday", (String) this.birthdayEdit.getText().toString());
		newFragment.setArguments(args);
		newFragment.setDateListener(this.dateSetListener);
		newFragment.show(this.getFragmentManager(), "Date Picker");
	}

	public BirthdayDialogFragment newInstance(String aBirthday, boolean isPublic) {
		this.birthday = aBirthday;
		this.isPublic = isPublic;
		return this;
	}

	public void setProfileListener(ProfileConfirmListener aListener) {
		this.profileListener = aListener;
	}

	boolean isFutureDate(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int nowYear = now.get(1);
		int nowMonth = now.get(2);
		int nowDay = now.get(5);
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
		this.setStyle(0, R.style.MaterialAppTheme_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
			params.width = (int) ((float) this.getResources().getDisplayMetrics().widthPixels * 0.93);
			dialogContent.setLayoutParams((ViewGroup.LayoutParams) params);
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
