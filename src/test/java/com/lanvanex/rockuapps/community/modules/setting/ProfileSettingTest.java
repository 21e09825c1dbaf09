/*
 * Tests profile editing from the settings tab: name, gender, region, birthday and avatar from a
 * preset gallery, then a save checked against the stub server. It also covers camera and album
 * photos that pass through a crop step before upload, and the name field's length limit. The open
 * helper must run before pickIcon, which needs the returned fragment, and each picker result is
 * fed back to MainActivity with receiveResult using the intent the app started.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest {

    /**
     * Waits until the fragment's scroll view is shown, not only until the fragment exists, so its
     * fields are laid out and filled before the test reads them.
     */
    static ProfileSettingFragment open(MainActivity a) {
        Settings.find(a, SettingFragment.class).getView().findViewById(R.id.setting_profile).performClick();
        TestApp.idleUntil(() -> Settings.find(a, ProfileSettingFragment.class) != null
                && Settings.find(a, ProfileSettingFragment.class).scrollView.isShown());
        return Settings.find(a, ProfileSettingFragment.class);
    }

    /**
     * The 300 ms idle lets the photo picker fragment attach before one of its options, given by
     * view id, is tapped.
     */
    static void pickIcon(MainActivity a, ProfileSettingFragment f, int source) {
        f.userIconImageView.performClick();
        TestApp.idle(300);
        Settings.find(a, com.lanvanex.rockuapps.community.fragment.CustomPickPhotoFragment.class).getView().findViewById(source).performClick();
    }

    @Test
    public void editsNameGenderRegionAndAvatarThenSaves() throws Exception {
        String hana = Settings.newUser("Hana", new String[0], "introduction", "Puzzle fan.");
        MainActivity a = Settings.openTab(hana);
        ProfileSettingFragment f = open(a);
        assertEquals("Hana", f.userNameEditText.getText().toString());
        assertEquals("Puzzle fan.", f.introductionEditText.getText().toString());
        f.userNameEditText.setText("Alicia");
        // The counter reads "length/limit", so the six letters of "Alicia" give "6/50".
        assertEquals("6/50", f.userNameLengthTextView.getText().toString());

        // Rows 0, 1 and 2 of the expandable list open the gender, region and birthday dialogs in
        // that order.
        f.expandableListView.performItemClick(null, 0, 0);
        TestApp.idle(300);
        RegionGenderDialogFragment gender = Settings.find(a, RegionGenderDialogFragment.class);
        ((RadioButton) gender.getView().findViewById(R.id.setting_male_radio)).setChecked(true);
        ((RadioButton) gender.getView().findViewById(R.id.setting_private_radio)).setChecked(true);
        gender.getView().findViewById(R.id.rocku_profile_possitive_button).performClick();
        f.expandableListView.performItemClick(null, 1, 1);
        TestApp.idle(300);
        RegionGenderDialogFragment region = Settings.find(a, RegionGenderDialogFragment.class);
        Spinner spinner = (Spinner) region.getView().findViewById(R.id.profile_region_spinner);
        // Selects the region by its displayed name; the server later holds the code "JP".
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals("Japan")) spinner.setSelection(i);
        region.getView().findViewById(R.id.rocku_profile_possitive_button).performClick();
        f.expandableListView.performItemClick(null, 2, 2);
        TestApp.idle(300);
        BirthdayDialogFragment birthday = Settings.find(a, BirthdayDialogFragment.class);
        birthday.getView().findViewById(R.id.rocku_setup_profile_birthday).performClick();
        TestApp.idle(300);
        DatePickerDialog picker = (DatePickerDialog) Settings.find(a, DatePickerFragment.class).getDialog();
        // DatePicker months count from zero, so month 3 is April, and the saved value is
        // "1995-4-12" with no zero padding.
        picker.updateDate(1995, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        birthday.getView().findViewById(R.id.rocku_profile_possitive_button).performClick();

        pickIcon(a, f, R.id.rocku_profile_avatar_gallery);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Runs the avatar picker activity on the intent MainActivity tried to start, so it gets
        // the same extras.
        SelectAvatarViewActivity avatars = Robolectric.buildActivity(SelectAvatarViewActivity.class, pick).setup().get();
        assertTrue(TestApp.idleUntil(() -> avatars.galleryAdapter.getCount() == 2));
        ListView gallery = (ListView) avatars.findViewById(R.id.listview_avatar_gallery);
        // Taps the second frame of the first gallery row; the chosen URL must end in
        // /avatars/2.png.
        avatars.galleryAdapter.getView(0, null, gallery).findViewById(R.id.user_icon_frame_2).performClick();
        TestApp.idle(100);
        avatars.findViewById(R.id.rocku_profile_select_avatar_select).performClick();
        String url = shadowOf(avatars).getResultIntent().getStringExtra("url");
        assertTrue(url.endsWith("/avatars/2.png"));
        // Hands the picker's result back to MainActivity as if the picker had finished.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(avatars).getResultIntent());
        TestApp.idle(300);

        f.saveButton.performClick();
        StubServer s = StubServer.get();
        // Saving is asynchronous, so the test polls until the server has the new name before it
        // reads the other fields.
        assertTrue(TestApp.idleUntil(() -> s.user(hana).optString("name").equals("Alicia")));
        JSONObject alice = s.user(hana);
        assertEquals(1, alice.getInt("gender"));
        assertEquals("private", alice.getString("public_state_of_gender"));
        assertEquals("JP", alice.getString("region"));
        assertEquals("1995-4-12", alice.getString("birthday"));
        assertEquals(url, alice.getString("icon_url"));
        // The introduction was not edited, so the save must keep its old value.
        assertEquals("Puzzle fan.", alice.getString("introduction"));
    }

    @Test
    public void cameraAndAlbumPhotosAreCroppedAndUploaded() throws Exception {
        String ivy = Settings.newUser("Ivy", new String[0]);
        MainActivity a = Settings.openTab(ivy);
        ProfileSettingFragment f = open(a);
        // Storage permission, the camera feature and a registered camera are all set up before the
        // camera option is chosen.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device with a camera
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ((ShadowCameraManager) Shadow.extract(a.getSystemService("camera")))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        pickIcon(a, f, R.id.rocku_profile_icon_capture_camera);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent, so the app has to use the output URI it put into the
        // capture intent.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle(300);
        // The next activity the app starts must receive that capture output URI as its data.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(a).getNextStartedActivity().getData());
        pickIcon(a, f, R.id.rocku_profile_upload_album);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestApp.idle(300);
        // Picking an album image leads the app to start another activity whose EXTRA_OUTPUT says
        // where its result goes.
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 200x200 PNG to that path, so the app finds an image file when the result
        // comes back.
        try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        TestApp.idle(300);
        String before = StubServer.get().user(ivy).getString("icon_url");
        f.saveButton.performClick();
        // Polls until icon_url differs from the value read before saving, which shows the upload
        // finished.
        assertTrue(TestApp.idleUntil(() -> !StubServer.get().user(ivy).getString("icon_url").equals(before)));
        assertTrue(StubServer.get().user(ivy).getString("icon_url").contains("/images/uploads/"));
    }

    @Test
    public void emptyNameDisablesSaveAndTooLongNameIsCut() {
        MainActivity a = Settings.openTab(StubServer.CAROL);
        ProfileSettingFragment f = open(a);
        // A name of only a space counts as empty and disables saving.
        f.userNameEditText.setText(" ");
        assertFalse(f.saveButton.isEnabled());
        // Builds 60 'c' characters by replacing the zero chars of a new 60-char array; the field
        // keeps 50 of them, so the counter reads "50/50" and saving stays enabled.
        f.userNameEditText.setText(new String(new char[60]).replace('\0', 'c'));
        assertTrue(f.saveButton.isEnabled());
        assertEquals("50/50", f.userNameLengthTextView.getText().toString());
    }
}
