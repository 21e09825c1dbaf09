/*
 * Shows a swipeable pager of photos whose URLs and starting index arrive in the launching intent.
 */
package com.lanvanex.rockuapps.community;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class PhotoDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        String[] urls = getIntent().getStringArrayExtra("arg_images");
        // Defaults to the first page when the intent carries no position.
        int position = getIntent().getIntExtra("arg_position", 0);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A missing URL array becomes an empty one so the adapter never receives null, and the
        // pager then has no pages.
        pager.setAdapter(new PhotoPagerAdapter(this, getSupportFragmentManager(), urls != null ? urls : new String[0]));
        pager.setCurrentItem(position);
    }
}
