/*
 * Tutorial screen where the user sets a name, an introduction and an avatar before moving on to
 * friend recommendations. Stored values from AppPreferences prefill the form once. The listener
 * classes in this package read and write the package-private fields to keep the required hints and
 * the save button in step. The avatar comes from one of three sources through the
 * AvatarSourceListener callbacks, which start activities on the host activity, so their results
 * arrive as ActivityResultEvent posts on the bus. Saving or skipping fills the recommendation
 * container with TutorialRecommendFriendsFragment.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.modules.setting.SelectAvatarViewActivity;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TutorialProfileFragment extends BaseFragment implements AvatarSourceListener {
    /**
     * Package-private view and state fields are shared with the listener classes; the views stay
     * null until initViews binds them.
     */
    CardView saveButton;
    EditText nameEdit, introEdit;
    private ImageView avatarView;

    View rootView;
    private String savedName, savedIntro;
    /**
     * Avatar URL loaded from preferences, used as the fallback avatar when no new photo or URL is
     * chosen.
     */
    String savedAvatarUrl;
    String savedGender, genderVisibility, savedRegion, regionVisibility, savedBirthday, birthdayVisibility, autoRefollow;
    /**
     * Content URI created by captureImage for the camera to write into, and read back when request
     * code 3 returns.
     */
    private Uri cameraImageUri;
    /**
     * photoFile and photoUrl hold the newly chosen avatar. Each path that sets one clears the
     * other, so at most one of them is set.
     */
    File photoFile;
    String photoUrl;
    /**
     * True while a profile update is in flight; see SaveClickListener.
     */
    boolean saving = false;
    /**
     * Limits initViews to a single run, because the inflated view is kept and reused when the view
     * is created again.
     */
    private boolean setupDone;
    /**
     * Created lazily by AvatarClickListener and reused for later taps.
     */
    CustomPickPhotoFragment pickPhotoDialog;
    private ProgressDialog progressDialog;

    public TutorialProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tutorial_profile, container, false);
        } else {
            // The retained view may still be attached to the container from an earlier view
            // creation. A View can have only one parent, so it is detached before being returned
            // again.
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here and unregistration in onDestroyView form a pair, so activity results
        // are delivered only while the view exists.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!setupDone) {
            setupDone = true;
            initViews();
        }
    }


    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        final int requestCode = event.getRequestCode();
        final int resultCode = event.getResultCode();
        final Intent data = event.getData();
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        Bitmap bitmap;
        // Codes 1, 2 and 3 match those passed by pickImage, selectAvatar and captureImage;
        // Crop.REQUEST_CROP is the cropper's result.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // From API 10 up, the picked image goes through the cropper and comes back as
                    // REQUEST_CROP. On older versions it is scaled to 200x200 and cached directly,
                    // without updating the avatar view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        Uri uri = data.getData();
                        cropPhoto(uri);
                    } else {
                        bitmap = loadBitmap(data.getData());
                        saveBitmapToCache(bitmap);
                    }

                }
                break;

            case 3:
                // The result intent is not consulted here. The image is read from the URI stored
                // by captureImage, so this case relies on that call having run in this fragment
                // instance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    cropPhoto(cameraImageUri);
                } else {
                    bitmap = loadBitmap(cameraImageUri);
                    saveBitmapToCache(bitmap);
                }

                break;

            case Crop.REQUEST_CROP:
                if (data != null) {
                    try {
                        // Decodes the cropped file from the cache, shows it, and caches a
                        // compressed copy as the upload file. A read failure is only logged and
                        // leaves the avatar as it was.
                        Uri croppedUri = Crop.getOutput(data);
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), croppedUri);
                        showAvatar(bitmap);
                        saveBitmapToCache(bitmap);
                    } catch (IOException e) {
                        RockuLog.logDebug(e.getMessage());
                    }
                }
                break;
            case 2:
                if (data != null) {
                    // Clearing photoFile makes the chosen URL take the place of any earlier
                    // cropped or captured photo.
                    photoFile = null;
                    photoUrl = data.getStringExtra("url");
                    // The preview loads only for a non-empty URL, but the required hint is hidden
                    // for any returned intent.
                    if (!StringUtils.isEmpty(photoUrl)) {
                        Picasso.with(getActivity()).load(photoUrl)
                                .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                                .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                                .fit().centerCrop()
                                .into(avatarView);
                    }
                    rootView.findViewById(R.id.tutorial_profile_icon_required).setVisibility(View.GONE);
                }
                // Same enable rule as the text watchers. It also runs when data is null,
                // recomputing the button from the current state.
                if ((photoFile == null && photoUrl == null && savedAvatarUrl == null) ||
                        CommunityApi.isTextBlank(activity, nameEdit) ||
                        CommunityApi.isTextBlank(activity, introEdit)) {
                    saveButton.setEnabled(false);
                    saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a new avatar and hides the avatar-required hint. The save button is only ever enabled
     * here, when both texts are non-blank, and never disabled. The nameEdit check skips the button
     * update if initViews has not bound the views yet.
     */
    private void showAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }

        if (nameEdit != null) {
            if (!CommunityApi.isTextBlank(activity, nameEdit) &&
                    !CommunityApi.isTextBlank(activity, introEdit)) {
                saveButton.setEnabled(true);
                saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
            }
        }

        rootView.findViewById(R.id.tutorial_profile_icon_required).setVisibility(View.GONE);
    }

    private void cropPhoto(Uri uri) {
        // Crop output goes to one fixed file in the app cache, so each crop overwrites the
        // previous one. The result is capped at 200x200, made square, and returns through the host
        // activity as Crop.REQUEST_CROP.
        final Uri tempDestUri = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
        Crop crop = Crop.of(uri, tempDestUri);
        crop.withMaxSize(200, 200).asSquare().start(getActivity());
    }

    /**
     * Reveals the recommendation container and replaces its content with a new
     * TutorialRecommendFriendsFragment whose only argument is isSkip.
     */
    void showRecommendation(boolean isSkip) {
        rootView.findViewById(R.id.recommend_container).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TutorialRecommendFriendsFragment tutorialRecommendFriendsFragment = new TutorialRecommendFriendsFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("isSkip", isSkip);
        tutorialRecommendFriendsFragment.setArguments(arguments);

        transaction.replace(R.id.recommend_container, tutorialRecommendFriendsFragment);
        transaction.commit();
    }

    /**
     * Returns a bitmap scaled to exactly 200x200 with filtering, whatever the source aspect ratio,
     * or null if the image cannot be read.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            Bitmap loadedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            bitmap = Bitmap.createScaledBitmap(loadedBitmap, 200, 200, true);
        } catch (IOException e) {
            RockuLog.logDebug(e.getMessage());
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to one fixed file in app-private storage, lowering quality by 10
     * per attempt until the file is under 128 KB (131072 bytes). For example, quality goes 100,
     * 90, 80 and so on down to 10 on the tenth try; the last attempt is kept if none is small
     * enough.
     */
    private void saveBitmapToCache(Bitmap bitmap) {

        for (int i = 0; i < 10; i++) {
            try {
                // Mode 0 is Context.MODE_PRIVATE, and each attempt overwrites the same file.
                FileOutputStream fs = getActivity().openFileOutput("_rca_tmp{index}.jpg", 0);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - (10 * i), fs);
                fs.close();

                File f = new File(getActivity().getFilesDir().getPath() + "/_rca_tmp{index}.jpg");
                if (f.length() < 128 * 1024)
                    break;
            } catch (Exception e) {
                System.out.println("e:" + e.getMessage());
            }
        }

        // A null bitmap leaves the current avatar choice untouched. Otherwise the file becomes the
        // avatar source and any chosen URL is dropped.
        if (bitmap != null) {
            photoUrl = null;
            photoFile = new File(getActivity().getFilesDir().getPath() + "/_rca_tmp{index}.jpg");
        }
    }

    /**
     * Binds views, fills stored values and attaches listeners. It needs rootView from
     * onCreateView, and the view lookups must come before fillSavedProfile, which writes into
     * nameEdit, introEdit and avatarView.
     */
    private void initViews() {
        setProfileText();
        setIconRequiredText();

        AppPreferences prefs = new AppPreferences(activity);
        // Records that the profile step has been shown as soon as setup runs, before anything is
        // saved.
        prefs.setSetupProfileShown(true);

        savedName = prefs.getUserName();
        savedIntro = prefs.getIntroduction();

        saveButton = (CardView) rootView.findViewById(R.id.tutorial_profile_btn_set);
        CardView skipButton = (CardView) rootView.findViewById(R.id.tutorial_profile_btn_skip);
        nameEdit = (EditText) rootView.findViewById(R.id.tutorial_set_name_edit_text);
        introEdit = (EditText) rootView.findViewById(R.id.tutorial_set_introduction_edit_text);
        avatarView = (ImageView) rootView.findViewById(R.id.tutorial_profile_icon);

        fillSavedProfile();

        // Save starts disabled. It is enabled only when a stored name, a stored introduction and a
        // non-empty avatar URL all exist and both fields hold non-blank text.
        saveButton.setEnabled(false);
        saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));
        if (savedIntro != null &&
                !CommunityApi.isTextBlank(activity, nameEdit) &&
                savedAvatarUrl != null &&
                !savedAvatarUrl.equals("") &&
                savedName != null &&
                !CommunityApi.isTextBlank(activity, introEdit)) {
            saveButton.setEnabled(true);
            saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
        }

        // Counters start at 0 of 50 and 0 of 160. The watchers are attached after
        // fillSavedProfile, so the prefilled text does not fire them and the counters first change
        // on an edit.
        TextView nameCounter = (TextView) rootView.findViewById(R.id.rocku_tutorial_name_length);
        nameCounter.setText(getResources().getString(R.string.rocku_user_name_length, 0, 50));
        NameLengthWatcher nameLengthListener = new NameLengthWatcher(this, nameCounter);


        TextView introCounter = (TextView) rootView.findViewById(R.id.rocku_tutorial_introduction_length);
        introCounter.setText(getResources().getString(R.string.rocku_user_name_length, 0, 160));
        IntroLengthWatcher introLengthListener = new IntroLengthWatcher(this, introCounter);

        nameEdit.addTextChangedListener(nameLengthListener);
        introEdit.addTextChangedListener(introLengthListener);

        avatarView.setOnClickListener(new AvatarClickListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this));

        skipButton.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Builds the heading from two resource strings, the first coloured tutorial blue and the
     * second in the off text colour.
     */
    private void setProfileText() {

        TextView textView = (TextView) rootView.findViewById(R.id.tutorial_profile_text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String str1 = getResources().getString(R.string.tutorial_profile_string1);
        String str2 = getResources().getString(R.string.tutorial_profile_string2);


        SpannableString spannableString1 = new SpannableString(str1);

        SpannableString spannableString2 = new SpannableString(str2);

        spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tutorial_blue)),
                0,
                str1.length(),
                0);

        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.rocku_tutorial_txt_off)),
                0,
                str2.length(),
                0);

        spannableStringBuilder.append(spannableString1);
        spannableStringBuilder.append(spannableString2);

        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds the avatar hint: the hint text at 1.3x size in white, followed by the required marker
     * in bold red. The watchers show and hide this same view.
     */
    private void setIconRequiredText() {

        TextView textView = (TextView) rootView.findViewById(R.id.tutorial_profile_icon_required);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String str1 = getResources().getString(R.string.tutorial_profile_icon_hint);
        String str2 = getResources().getString(R.string.profile_required_user_name);

        SpannableString spannableString1 = new SpannableString(str1);
        SpannableString spannableString2 = new SpannableString(str2);

        spannableString1.setSpan(new RelativeSizeSpan(1.3f), 0, str1.length(), 0);
        spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.rocku_white)), 0, str1.length(), 0);

        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.rocku_red)), 0, str2.length(), 0);
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.append(spannableString1).append(spannableString2);

        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads the stored avatar URL, profile details and visibility settings into fields that
     * SaveClickListener sends back unchanged, starts the avatar image load, and fills the text
     * fields. Required hints are hidden only for non-empty values; otherwise they keep their
     * layout visibility.
     */
    private void fillSavedProfile() {
        AppPreferences prefs = new AppPreferences(activity);

        savedAvatarUrl = prefs.getUserIconUrl();

        savedGender = prefs.getGender();
        genderVisibility = prefs.getPrivateGender();
        savedRegion = prefs.getRegion();

        regionVisibility = prefs.getPrivateRegion();
        savedBirthday = prefs.getBirthday();

        birthdayVisibility = prefs.getPrivateBirthday();
        autoRefollow = prefs.getAutoRefollow();

        // Any exception while starting the image load is printed, and the rest of the fill still
        // runs.
        try {
            Picasso.with(activity).load(savedAvatarUrl)
                    .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .fit().centerCrop()
                    .into(avatarView);
        } catch (Exception e) {
            System.out.println("e:" + e.getMessage());
        }

        if (savedAvatarUrl != null && !savedAvatarUrl.equals("")) {
            rootView.findViewById(R.id.tutorial_profile_icon_required).setVisibility(View.GONE);
        }

        // savedName and savedIntro are read in initViews before this call.
        nameEdit.setText(savedName);

        if (savedName != null && !savedName.equals("")) {
            rootView.findViewById(R.id.rocku_user_name_required).setVisibility(View.GONE);
        }

        introEdit.setText(savedIntro);
        if (savedIntro != null && !savedIntro.equals("")) {
            rootView.findViewById(R.id.rocku_tutorial_profile_intro_required).setVisibility(View.GONE);
        }
    }

    /**
     * Request code 2; the chosen URL comes back in the url extra.
     */
    @Override
    public void selectAvatar() {

        Intent selectAvatarIntent = new Intent(getActivity(), SelectAvatarViewActivity.class);
        // Started from the host activity, so the result reaches this fragment only through the bus
        // event.
        getActivity().startActivityForResult(selectAvatarIntent, 2);
    }

    @Override
    public void pickImage() {
        // Request code 1. If no app can pick images, a toast is shown and nothing else changes.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            getActivity().startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Context context = getContext();
            Toast.makeText(context, context.getString(R.string.rocku_error_app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void captureImage() {
        // Inserts a new MediaStore row titled with the current time in milliseconds and asks the
        // camera to write its photo there. The URI is kept for request code 3.
        String fileName = "" + System.currentTimeMillis() + ".jpg";
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraImageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        try {
            getActivity().startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Context context = getContext();
            Toast.makeText(context, context.getString(R.string.rocku_error_camera_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Facebook app event activation here is paired with deactivation in onPause, and both hide
        // the keyboard for both fields.
        AppEventsLogger.activateApp(activity);
        CommunityApi.hideKeyboard(getActivity(), nameEdit);
        CommunityApi.hideKeyboard(getActivity(), introEdit);
    }

    @Override
    public void onPause() {
        AppEventsLogger.deactivateApp(activity);
        CommunityApi.hideKeyboard(getActivity(), nameEdit);
        CommunityApi.hideKeyboard(getActivity(), introEdit);
        super.onPause();
    }
}
