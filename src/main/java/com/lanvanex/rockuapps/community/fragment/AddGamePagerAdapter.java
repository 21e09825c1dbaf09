/*
 * Supplies one AddGamePageFragment per tab and creates each page from its position. The titles
 * array sets both the number of pages and each tab's label, so position n shows titles[n].
 */
package com.lanvanex.rockuapps.community.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AddGamePagerAdapter extends FragmentPagerAdapter {
	final AddGameFragment fragment;

	final String[] titles;

	AddGamePagerAdapter(final AddGameFragment fragment, FragmentManager fm, String[] titles) {
		super(fm);
		this.fragment = fragment;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return AddGamePageFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}
}
