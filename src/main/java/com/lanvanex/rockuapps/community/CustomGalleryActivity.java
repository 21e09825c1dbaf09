/*
 * Shows the device's images in a grid for single or multiple picking, chosen by the intent action,
 * and finishes at once when the intent has no action. The adapter, the item click listeners, the
 * OK button listener and a loader thread each receive this activity. The loader is started last,
 * after the grid and listeners are wired. queryImages gathers the image file paths from the media
 * store, newest id first.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.lanvanex.rockuapps.community.adapter.GalleryAdapter;
import com.lanvanex.rockuapps.community.adapter.GalleryImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomGalleryActivity extends Activity {

    public static final String ACTION_PICK = "rockuapps.ACTION_PICK";
    public static final String ACTION_MULTIPLE_PICK = "rockuapps.ACTION_MULTIPLE_PICK";

    GalleryAdapter galleryAdapter;
    Handler handler;
    private View noMediaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);

        String action = getIntent().getAction();
        // The layout is already set but nothing is wired yet, so the activity simply closes.
        if (action == null) {
            finish();
            return;
        }

        handler = new Handler();
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        noMediaView = findViewById(R.id.gallery_no_media);
        View okButton = findViewById(R.id.gallery_ok);
        galleryAdapter = new GalleryAdapter(this);

        if (ACTION_MULTIPLE_PICK.equals(action)) {
            okButton.setVisibility(View.VISIBLE);
            galleryAdapter.setMultiplePick(true);
            grid.setOnItemClickListener(new GalleryItemClickListener(this));
        } else {
            // Any action other than the multiple-pick one, including ACTION_PICK or an unknown
            // string, gives single pick with the OK button hidden.
            okButton.setVisibility(View.GONE);
            galleryAdapter.setMultiplePick(false);
            grid.setOnItemClickListener(new GalleryPickListener(this));
        }
        grid.setAdapter(galleryAdapter);
        // Set in both modes, although the button is visible only in multiple-pick mode.
        okButton.setOnClickListener(new GallerySelectionListener(this));

        new GalleryLoaderThread(this).start();
    }

    final void updateNoMediaVisibility() {
        // Shows the empty-state view only while the adapter holds no items, so it must run again
        // after the contents change.
        noMediaView.setVisibility(galleryAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final List<GalleryImage> queryImages() {
        List<GalleryImage> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // Sorted by _ID ascending; together with the reverse below, the highest ids come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media._ID);
        // A null cursor leaves the list empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    GalleryImage image = new GalleryImage();
                    // Only the file path column is read; _ID is in the projection but never read.
                    image.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    images.add(image);
                }
            } finally {
                cursor.close();
            }
        }
        // Example: ids 3, 7 and 9 are read in that order and end up as 9, 7, 3.
        Collections.reverse(images);
        return images;
    }
}
