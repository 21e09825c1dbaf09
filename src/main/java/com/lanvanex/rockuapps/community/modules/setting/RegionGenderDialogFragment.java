/*
 * Dialog that lets the user pick either a gender or a region, plus public or private visibility,
 * and reports the choice to a ProfileInfoListener. Callers set the mode, the preselected value and
 * the visibility with withArguments, and the listener with setCallback, before showing it.
 * onCreateView inflates and caches the views, onActivityCreated fills them once through
 * populateDialog, and the positive button passes the selection to the listener's save method.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class RegionGenderDialogFragment extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private boolean isPublic;
    /**
     * Value to preselect: a gender label in gender mode, or a country display name in region mode.
     */
    private String selectedValue;
    /**
     * Localized gender strings, reloaded in each onCreateView; the selected one is the value that
     * save receives.
     */
    private String maleLabel, femaleLabel;
    private TextView titleText;
    private TextView selectTitleText;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioButton publicRadio, privateRadio;
    private Spinner regionSpinner;
    private CardView negativeButton;
    private CardView positiveButton;
    private LinearLayout genderLayout;
    private LinearLayout regionLayout;
    private ProfileInfoListener callback;
    /**
     * True selects the gender layout; false selects the region spinner.
     */
    private boolean genderMode;
    /**
     * Guards populateDialog so it runs only once per instance, even if onActivityCreated is called
     * again, which keeps the user's current choices.
     */
    private boolean initialized = false;

    private void populateDialog() {
        if (genderMode) {
            titleText.setText(getActivity().getResources().getString(R.string.profile_dialog_tittle_gender));
            selectTitleText.setText(getActivity().getResources().getString(R.string.rocku_select_gender));
            genderLayout.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.GONE);
            // Any non-empty value other than the male label checks female. A null value, an empty
            // value or the male label checks male.
            if (selectedValue != null && !selectedValue.equals("") && !selectedValue.equals(maleLabel)) {
                femaleRadio.setChecked(true);
            } else {
                maleRadio.setChecked(true);
            }
        } else {
            titleText.setText(getActivity().getResources().getString(R.string.profile_dialog_tittle_region));
            selectTitleText.setText(getActivity().getResources().getString(R.string.rocku_select_region));
            genderLayout.setVisibility(View.GONE);
            regionLayout.setVisibility(View.VISIBLE);
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<String> countries = new ArrayList<String>();
            // Countries are collected from every available locale, skipping locales without a
            // country and duplicate names, then sorted ignoring case.
            for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                if (country.length() > 0 && !countries.contains(country)) {
                    countries.add(country);
                }
            }
            Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner, countries);
            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner);
            // attaching data adapter to spinner

            regionSpinner.setAdapter(dataAdapter);
            if (!selectedValue.equals("")) {
                for (int i = 0; i < countries.size(); i++) {
                    String item = regionSpinner.getItemAtPosition(i).toString();
                    // Matching ignores case, so a stored name that differs only in capitalization
                    // is still selected. With no match, the spinner stays at its first entry.
                    if (selectedValue.toUpperCase().equals(item.toUpperCase())) {
                        regionSpinner.setSelection(i);
                        break;
                    }
                }
            } else {
                // With no preset value, the device's country is preselected, falling back to the
                // SG code when the default locale has no country. The comparison with the display
                // names is exact.
                String countryCode = getDeviceCountry();
                if (countryCode.equals("")) {
                    countryCode = "SG";
                }
                Locale locale = new Locale("", countryCode);
                String countryName = locale.getDisplayCountry();
                for (int i = 0; i < countries.size(); i++) {
                    if (countryName.equals(regionSpinner.getItemAtPosition(i).toString())) {
                        regionSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        // The visibility radios are set in both modes, and the button listeners are attached only
        // here, so the buttons respond only after populateDialog has run.
        if (isPublic) {
            publicRadio.setChecked(true);
        } else {
            privateRadio.setChecked(true);
        }
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    /**
     * Country code of the default locale, which may be empty.
     */
    private String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }


    /**
     * Returns this so the call can be chained onto the constructor. The values are held in fields,
     * not in the fragment's arguments bundle.
     */
    public RegionGenderDialogFragment withArguments(boolean genderMethod, String preValue, boolean isPub) {
        selectedValue = preValue;
        genderMode = genderMethod;
        isPublic = isPub;
        return this;
    }

    public void setCallback(ProfileInfoListener profileInfoListener) {
        this.callback = profileInfoListener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            populateDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rocku_profile_nagetive_button:
                this.dismiss();
                break;
            case R.id.rocku_profile_possitive_button:
                if (callback != null) {
                    if (genderMode) {
                        // Gender mode saves the male or female label according to the checked
                        // radio; region mode saves the spinner's selected name. Both send the
                        // state of the public radio. This branch does not dismiss the dialog.
                        String value = maleRadio.isChecked() ? maleLabel : femaleLabel;
                        boolean isPublic = publicRadio.isChecked();
                        callback.save(value, isPublic);
                    } else {
                        String value = regionSpinner.getSelectedItem().toString();
                        boolean isPublic = publicRadio.isChecked();
                        callback.save(value, isPublic);
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        maleLabel = getActivity().getResources().getString(R.string.rocku_male);
        femaleLabel = getActivity().getResources().getString(R.string.rocku_female);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_profile_region_gender, container, false);
            titleText = (TextView) rootView.findViewById(R.id.profile_component_tittle);
            selectTitleText = (TextView) rootView.findViewById(R.id.setting_profile_dialog_select_title);

            maleRadio = (RadioButton) rootView.findViewById(R.id.setting_male_radio);
            femaleRadio = (RadioButton) rootView.findViewById(R.id.setting_female_radio);

            privateRadio = (RadioButton) rootView.findViewById(R.id.setting_private_radio);
            publicRadio = (RadioButton) rootView.findViewById(R.id.setting_public_radio);

            regionSpinner = (Spinner) rootView.findViewById(R.id.profile_region_spinner);

            regionLayout = (LinearLayout) rootView.findViewById(R.id.setting_region_layout);

            negativeButton = (CardView) rootView.findViewById(R.id.rocku_profile_nagetive_button);
            positiveButton = (CardView) rootView.findViewById(R.id.rocku_profile_possitive_button);

            genderLayout = (LinearLayout) rootView.findViewById(R.id.setting_gender);

            CardView dialogContent = (CardView) rootView.findViewById(R.id.dialog_content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogContent.getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The card is sized to 93% of the screen width; for example, 1080 pixels give 1004.
            layoutParams.width = (int) (screenWidth * 0.93);
            dialogContent.setLayoutParams(layoutParams);
            dialogContent.requestLayout();
        } else {
            // A reused rootView may still be attached to the previous container, and a view can
            // have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
