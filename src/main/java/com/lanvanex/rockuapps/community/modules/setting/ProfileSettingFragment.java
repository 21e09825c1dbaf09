/*
 * Lets the user edit a community profile: name, introduction, gender, region and birthday, each
 * with a privacy setting, plus an icon image. loadSettings fills the form from the "myprefs"
 * shared preferences. List rows open dialogs whose handlers receive the row item. Icon choices
 * start activity requests 1 (gallery), 2 (avatar list) and 3 (camera), whose results come back as
 * ActivityResultEvent through the bus. Save builds a ProfileRequest for ProfileUpdatePresenter.
 * onViewCreated binds views, creates the adapter and registers on the bus; onDestroyView undoes
 * the binding and registration. iconUrl and iconFile hold the chosen icon, and each icon path sets
 * one and clears the other.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.ProfileListAdapter;
import com.lanvanex.rockuapps.community.core.DisplayItem;
import com.lanvanex.rockuapps.community.fragment.AvatarSourceListener;
import com.lanvanex.rockuapps.community.fragment.CustomPickPhotoFragment;
import com.lanvanex.rockuapps.community.presentation.deeplink.ProfileModel;
import com.lanvanex.rockuapps.community.presentation.deeplink.ProfileRequest;
import com.lanvanex.rockuapps.community.presentation.deeplink.ProfileRequestBuilder;
import com.lanvanex.rockuapps.community.presentation.deeplink.ProfileUpdatePresenter;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;
import com.lanvanex.rockuapps.community.view.ExpandableHeightListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("deprecation")
public class ProfileSettingFragment extends Fragment implements AvatarSourceListener, ProfileModel {
    /**
     * Created in onViewCreated and marked non-cancelable, so the back key cannot dismiss it while
     * it is showing.
     */
    ProgressDialog progressDialog;
    @Bind(R.id.profile_setting_expandable_list)
    ExpandableHeightListView expandableListView;
    @Bind(R.id.profile_setting_user_icon_image)
    ImageView userIconImageView;
    @Bind(R.id.profile_setting_user_icon_required_text)
    TextView iconRequiredTextView;
    /**
     * A CardView acting as the button; its enabled state and background color are switched
     * together in onViewCreated and onActivityResultEvent.
     */
    @Bind(R.id.profile_setting_save_button)
    CardView saveButton;
    @Bind(R.id.profile_setting_user_name_edit)
    EditText userNameEditText;
    @Bind(R.id.profile_setting_name_length_text)
    TextView userNameLengthTextView;
    @Bind(R.id.profile_setting_introduction_edit)
    EditText introductionEditText;
    @Bind(R.id.profile_setting_introduction_length_text)
    TextView introductionLengthTextView;
    @Bind(R.id.profile_setting_scroll_view)
    ScrollView scrollView;
    ProfileListAdapter profileAdapter;
    /**
     * Remote URL of an icon picked from the avatar list (request 2); cleared when a local bitmap
     * is shown, so only one icon source goes into the request.
     */
    String iconUrl;
    @Bind(R.id.profile_setting_progressbar)
    LinearLayout profileBar;
    /**
     * Local JPEG written by showIconBitmap in the app's files directory; cleared when an avatar
     * URL is chosen.
     */
    File iconFile;
    /**
     * Set on the first save tap so that later taps return early; this class never sets it back to
     * false.
     */
    boolean saving = false;
    /**
     * Raw values as stored in preferences and sent on save; each private* field holds the
     * visibility state, where the value "private" marks the item as hidden.
     */
    String gender;
    String privateGender;
    String region;
    String privateRegion;
    String birthday;
    String privateBirthday;
    /**
     * Content URI the camera writes into; kept here because the capture result (request 3) is
     * handled later from this field, not from the result intent.
     */
    private Uri cameraUri;
    /**
     * Shared by reference with profileAdapter, so loadSettings refills this list and only calls
     * notifyDataSetChanged. The order gender, region, birthday matches positions 0, 1 and 2 in
     * onItemClickExpandableList.
     */
    private List<DisplayItem> profileItems = new ArrayList<>();
    /**
     * Set in onPause so that onResume hides the keyboard only when returning from a pause, not on
     * the first resume.
     */
    private boolean paused;
    private ProfileUpdatePresenter presenter = new ProfileUpdatePresenter();
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Stores the int argument under "parentId"; this class does not read it back.
     */
    public static ProfileSettingFragment newInstance(final int dummy) {
        Bundle arguments = new Bundle();
        arguments.putInt("parentId", dummy);
        ProfileSettingFragment fragment = new ProfileSettingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only values of one or two characters are treated as country codes. For example "JP" becomes
     * the display name in the default locale ("Japan" in English), while null, "" or a longer
     * value such as "Japan" is returned unchanged.
     */
    private String toCountryName(String value) {
        if (value == null || value.equals("") || value.length() > 2) {
            return value;
        }
        return new Locale("", value).getDisplayCountry();
    }

    /**
     * Asks the crop library for a square result at most 200x200, written to a "cropped" file in
     * the cache directory. The crop activity's result returns as Crop.REQUEST_CROP and is decoded
     * in onActivityResultEvent.
     */
    private void cropImage(Uri uri) {
        Uri cropUri = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        Crop.of(uri, cropUri).withMaxSize(200, 200).asSquare()
                .start(getActivity());
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        editText.clearFocus();
    }

    /**
     * Writes the bitmap as _rca_tmp0.jpg and records it in iconFile for upload, then shows it in
     * the image view.
     */
    @SuppressWarnings("deprecation")
    private void showIconBitmap(ImageView imageView, Bitmap bitmap) {
        FileOutputStream stream;

        // lower the JPEG quality step by step until the file is below 128 KiB
        for (int i = 0; i < 10; ++i) {
            try {
                stream = this.getActivity().openFileOutput("_rca_tmp0.jpg", Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - (i * 10), stream);
                stream.close();
                final String path = this.getActivity().getFilesDir().getPath() + "/_rca_tmp0.jpg";
                final File file = new File(path);
                if (file.length() < 131072L) {
                    break;
                }
            } catch (Exception ex) {
                RockuLog.logDebug(ex.getMessage());
            }
        }
        // iconUrl is cleared here so that a locally chosen image takes precedence over any earlier
        // avatar URL in the save request.
        if (bitmap != null) {
            iconUrl = null;
            iconFile = new File(getActivity().getFilesDir().getPath() + "/_rca_tmp0.jpg");
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Hides the "icon required" hint when an icon exists, shows it otherwise; onResume calls it
     * with the result of hasProfileIcon.
     */
    private void setIconRequiredVisible(boolean exists) {
        if (exists) {
            iconRequiredTextView.setVisibility(View.GONE);
        } else {
            iconRequiredTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on devices below API level 10, where no crop step is run. The image is scaled to
     * 200x200 without keeping the aspect ratio. A read failure is logged and null is returned.
     */
    @SuppressWarnings("deprecation")
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri), 200, 200, true);
        } catch (IOException ex) {
            RockuLog.logDebug(ex.getMessage());
        }
        return bitmap;
    }

    /**
     * Turns a stored date with dash-separated parts into slash form with the first part moved to
     * the end, for example "1990-04-15" becomes "04/15/1990". Values with fewer than three parts,
     * null or "" are returned unchanged.
     */
    private String formatBirthday(String value) {
        if (value == null || value.equals("")) {
            return value;
        }
        final String[] parts = value.split("-");
        if (parts.length < 3) {
            return value;
        }
        return parts[1] + "/" + parts[2] + "/" + parts[0];
    }

    /**
     * Posts the screen configuration (title, menu, home icon) on the bus; it runs from onResume,
     * so the toolbar is set again each time the fragment returns.
     */
    private void setupToolbar() {
        BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(getString(R.string.rocku_setup_profile))
                .setMenuResId(R.menu.menu_main).setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
    }

    @SuppressWarnings("deprecation")
    final void loadSettings() {
        // Fills the form from saved preferences. Both length labels use the same format string
        // with the current length and a limit, 50 for the name and 160 for the introduction. For
        // example, a 7-character name shows with 7 and 50.
        SharedPreferences prefs = this.getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // name
        final String userName = prefs.getString("user_name", "");
        userNameLengthTextView.setText(this.getActivity().getResources()
                        .getString(R.string.rocku_user_name_length, userName.length(), 50)
        );
        userNameEditText.setText(userName);

        // introduction
        final String comment = prefs.getString("introduction", "");
        introductionLengthTextView.setText(getContext().getResources()
                .getString(R.string.rocku_user_name_length, comment.length(), 160));
        introductionEditText.setText(comment);

        String[] profileList = getResources().getStringArray(R.array.setting_profile_list);

        // gender
        try {
            gender = prefs.getString("gender", "");
            DisplayItem genderItem = new DisplayItem();
            genderItem.setTitle(profileList[0]);
            genderItem.setSubtitle(gender);
            privateGender = prefs.getString("private_gender", "");
            genderItem.setHighlighted(!privateGender.equals("private"));
            genderItem.setSummary("");
            genderItem.setSelected(true);


            // region
            region = prefs.getString("region", "");
            DisplayItem regionItem = new DisplayItem();
            regionItem.setTitle(profileList[1]);
            regionItem.setSubtitle(toCountryName(region));
            privateRegion = prefs.getString("private_region", "");
            regionItem.setHighlighted(!privateRegion.equals("private"));
            regionItem.setSummary("");
            regionItem.setSelected(true);

            // birthday
            birthday = prefs.getString("birthday", "");
            DisplayItem birthdayItem = new DisplayItem();
            birthdayItem.setTitle(profileList[2]);
            birthdayItem.setSubtitle(formatBirthday(birthday));
            privateBirthday = prefs.getString("private_birthday", "");
            birthdayItem.setHighlighted(!privateBirthday.equals("private"));
            birthdayItem.setSummary("");
            birthdayItem.setSelected(true);
            profileItems.clear();
            profileItems.add(genderItem);
            profileItems.add(regionItem);
            profileItems.add(birthdayItem);
            profileAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            RockuLog.logDebug(ex.getMessage());
            return;
        }
        // icon
        try {
            // Icon precedence: a chosen avatar URL first; then a local file, for which nothing is
            // loaded so the bitmap already in the view stays; and otherwise the saved
            // user_icon_url preference. If none applies, the current image is left as it is.
            String iconPath;
            if (iconUrl != null) {
                iconPath = iconUrl;
            } else if (iconFile != null) {
                iconPath = null;
            } else {
                iconPath = prefs.getString("user_icon_url", null);
            }

            if (iconPath != null) {
                Picasso.with(getActivity())
                        .load(iconPath)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit().centerCrop()
                        .into(userIconImageView);
            }
        } catch (Exception ex) {
            RockuLog.logDebug(ex.getMessage());
        }
    }

    /**
     * True when any icon source exists: a non-empty saved user_icon_url, a non-empty iconUrl, or a
     * non-null iconFile or iconUrl.
     */
    final boolean hasProfileIcon() {
        String iconPath = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE).
                getString("user_icon_url", null);
        boolean hasServer = iconPath != null && !iconPath.equals("");

        boolean hasLocal = iconUrl != null && !iconUrl.equals("");

        boolean cached = iconFile != null || iconUrl != null;

        return hasServer || hasLocal || cached;
    }

    @OnClick(R.id.profile_setting_save_button)
    void OnClickSave() {
        // Focus is cleared and the keyboard is hidden before the saving check, so every tap
        // dismisses the keyboard even when the save itself is skipped.
        userNameEditText.clearFocus();
        introductionEditText.clearFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(introductionEditText.getWindowToken(), 0);

        if (saving) {
            return;
        }
        saving = true;

        // auto_refollow defaults to "1" when it has never been stored.
        String autoRefollow = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                .getString("auto_refollow", "1");

        String comment = CommunityApi.getTrimmedText(this.getActivity(), introductionEditText);
        String userName = CommunityApi.getTrimmedText(this.getActivity(), userNameEditText);
        // Sends the name and introduction trimmed from the edit texts, together with the fields
        // last set by loadSettings or the row dialogs, and both iconUrl and iconFile (at most one
        // of which is normally set). A ProfileResetHandler for this fragment receives the outcome.
        ProfileRequest request = new ProfileRequestBuilder(getContext())
                .introduction(comment)
                .gender(gender)
                .publicStateOfGender(privateGender)
                .region(region)
                .publicStateOfRegion(privateRegion)
                .birthday(birthday)
                .publicStateOfBirthday(privateBirthday)
                .autoRefollow(autoRefollow)
                .userName(userName)
                .iconUrl(iconUrl)
                .iconFile(iconFile)
                .build();
        presenter.updateProfile(getContext(), request, new ProfileResetHandler(this));
    }

    /**
     * Started on the activity with request code 2; the chosen avatar URL returns in the "url"
     * extra.
     */
    @Override
    public void selectAvatar() {
        Intent intent = new Intent(getActivity(), SelectAvatarViewActivity.class);
        getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Request code 1. When no app can pick images, a toast is shown instead of crashing.
     */
    @Override
    public void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        try {
            this.getActivity().startActivityForResult(photoPickerIntent, 1);
        } catch (android.content.ActivityNotFoundException ex) {
            final Context context = getContext();
            Toast.makeText(context, context.getString(R.string.rocku_error_app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates an empty MediaStore entry named after the current time in milliseconds and has the
     * camera write into it. The result (request 3) reads cameraUri from the field.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void captureImage() {
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            getActivity().startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ex) {
            final Context context = getContext();
            Toast.makeText(context, context.getString(R.string.rocku_error_camera_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        final int requestCode = event.getRequestCode();
        final int resultCode = event.getResultCode();
        final Intent data = event.getData();
        // Runs before the result code check, so even a cancelled avatar selection re-checks the
        // save button. Save is enabled only when the name is not empty, and the icon-required hint
        // is hidden.
        if (requestCode == 2 || (requestCode == Crop.REQUEST_CROP && data != null)) {
            boolean enabled = !userNameEditText.getText().toString().equals("");
            saveButton.setEnabled(enabled);
            if (enabled) {
                saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
            } else {
                saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.setting_profile_disable));
            }
            iconRequiredTextView.setVisibility(View.GONE);
        }

        // Every icon change below needs RESULT_OK; a cancelled pick, capture or crop leaves the
        // current icon as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }
                // On API level 10 and above the picked image goes through the crop step; on older
                // devices it is scaled and shown directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    cropImage(data.getData());
                } else {
                    Bitmap bitmap = this.loadBitmapFromUri(data.getData());
                    showIconBitmap(userIconImageView, bitmap);
                }
                break;
            case 3:
                // The result data is not checked here because the image is read from cameraUri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    cropImage(cameraUri);
                } else {
                    Bitmap bitmap = this.loadBitmapFromUri(cameraUri);
                    showIconBitmap(userIconImageView, bitmap);
                }
                break;
            case 2:
                if (data == null) {
                    break;
                }
                // Clears any local file so the save request carries the chosen URL instead; a
                // Picasso failure is logged and the URL is still kept.
                iconFile = null;
                iconUrl = data.getStringExtra("url");
                try {
                    Picasso.with(getActivity())
                            .load(iconUrl)
                            .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                            .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                            .fit().centerCrop()
                            .into(userIconImageView);
                } catch (Exception ex) {
                    RockuLog.logDebug(ex.getMessage());
                }
                break;

            case Crop.REQUEST_CROP:
                if (data == null) {
                    break;
                }
                // Decodes the cropped file and passes it to showIconBitmap, which writes the
                // upload file and clears iconUrl.
                try {
                    Uri croppedImage = Crop.getOutput(data);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), croppedImage);
                    this.showIconBitmap(userIconImageView, bitmap);
                } catch (IOException ex) {
                    RockuLog.logDebug(ex.getMessage());
                }
                break;
        }
    }

    /**
     * Opens the photo source picker with this fragment as its listener, which leads back to
     * selectAvatar, pickImage or captureImage.
     */
    @OnClick(R.id.profile_setting_user_icon_image)
    void onClickIcon() {
        CustomPickPhotoFragment profileListener = new CustomPickPhotoFragment();
        profileListener.setAvatarSourceListener(this);
        profileListener.show(getFragmentManager(), CustomPickPhotoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_f_setting_profile, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        BusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Position selects the dialog: 0 for gender and 1 for region (the same dialog class with a
     * true or false flag), 2 for birthday. Each dialog starts from the row's subtitle and
     * highlighted state, and its handler receives this fragment, the row item and the dialog. Any
     * other position does nothing.
     */
    @OnItemClick(R.id.profile_setting_expandable_list)
    @SuppressWarnings("deprecation")
    void onItemClickExpandableList(int position) {
        final DisplayItem item = profileItems.get(position);
        final FragmentManager fm = this.getFragmentManager();

        switch (position) {
            case 0:
                RegionGenderDialogFragment genderDialog = new RegionGenderDialogFragment();
                genderDialog.withArguments(true, item.getSubtitle(), item.isHighlighted());
                genderDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.com_lanvanex_konect_sdk_Dialog);
                genderDialog.setCallback(new NameValueHandler(this, item, genderDialog));
                genderDialog.show(fm, RegionGenderDialogFragment.class.getName());
                break;
            case 1:
                RegionGenderDialogFragment regionDialog = new RegionGenderDialogFragment();
                regionDialog.withArguments(false, item.getSubtitle(), item.isHighlighted());
                regionDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.com_lanvanex_konect_sdk_Dialog);
                regionDialog.setCallback(new DetailValueHandler(this, item, regionDialog));
                regionDialog.show(fm, RegionGenderDialogFragment.class.getName());
                break;
            case 2:
                BirthdayDialogFragment birthdayDialog = new BirthdayDialogFragment();
                birthdayDialog.withArguments(item.getSubtitle(), item.isHighlighted());
                birthdayDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.com_lanvanex_konect_sdk_Dialog);
                birthdayDialog.setProfileListener(new FieldValueHandler(this, item, birthdayDialog));
                birthdayDialog.show(fm, BirthdayDialogFragment.class.getName());
                break;
        }
    }

    /**
     * Stops the presenter and ends the subscriptions when the fragment is paused; onResume starts
     * the presenter again.
     */
    @Override
    public void onPause() {
        this.paused = true;
        this.subscriptions.unsubscribe();
        this.presenter.onStop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the soft keyboard hidden for this window whenever the fragment resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.presenter.onStart();
        setupToolbar();
        // The icon hint is re-evaluated on each resume, since an icon may have been chosen while
        // another activity was in front.
        setIconRequiredVisible(hasProfileIcon());
        if (paused) {
            hideKeyboard(userNameEditText);
            hideKeyboard(introductionEditText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The edit texts can be null here because ButterKnife.unbind in onDestroyView clears the
        // view fields; the other values are plain fields and are always written, null included.
        if (userNameEditText != null && introductionEditText != null) {
            outState.putString("KEY_NAME", userNameEditText.getText().toString());
            outState.putString("KEY_INTRODUCTION", introductionEditText.getText().toString());
        }
        outState.putString("KEY_GENDER", gender);
        outState.putString("KEY_PUBLIC_STATE_OF_GENDER", privateGender);
        outState.putString("KEY_REGION", region);
        outState.putString("KEY_PUBLIC_STATE_OF_REGION", privateRegion);
        outState.putString("KEY_BIRTHDAY", birthday);
        outState.putString("KEY_PUBLIC_STATE_OF_BIRTHDAY", privateBirthday);
        outState.putString("KEY_ICON_URL", iconUrl);
    }

    @Override
    public void onStop() {
        // Hides the keyboard for both edit texts when the fragment stops.
        hideKeyboard(userNameEditText);
        hideKeyboard(introductionEditText);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every following line touches the bound views.
        ButterKnife.bind(this, view);
        this.presenter.onLoaded(this);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        // Save starts disabled; the result handler in onActivityResultEvent can enable it.
        saveButton.setEnabled(false);
        saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));

        profileAdapter = new ProfileListAdapter(getActivity(), profileItems);
        expandableListView.setAdapter(profileAdapter);
        expandableListView.setExpanded(true);

        userNameEditText.addTextChangedListener(new UserNameWatcher(this));
        introductionEditText.addTextChangedListener(new IntroductionWatcher(this));

        // The loading bar is shown and the form hidden while CommunityApi.refreshUserProfile runs
        // with a ProfileLoadRunnable for this fragment.
        profileBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        CommunityApi.refreshUserProfile(getContext(), new ProfileLoadRunnable(this));
        // Registered last, after the views and adapter exist, so bus events such as
        // ActivityResultEvent never reach this fragment before its views are bound; unregistered
        // in onDestroyView.
        BusProvider.getBus().register(this);
    }
}
