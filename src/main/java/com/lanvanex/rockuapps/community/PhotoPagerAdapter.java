/*
 * Feeds a view pager with one photo fragment per URL in the given array. The page count is the
 * array length, and page i shows urls[i].
 */
package com.lanvanex.rockuapps.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PhotoPagerAdapter extends FragmentPagerAdapter {

    final PhotoDetailActivity activity;
    final String[] urls;

    PhotoPagerAdapter(PhotoDetailActivity activity, FragmentManager fm, String[] urls) {
        super(fm);
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when it holds no fragment yet for the position, so
        // each page is normally created once.
        return PhotoDetailFragment.newInstance(urls[i]);
    }
}
