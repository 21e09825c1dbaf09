/*
 * Supplies the five tutorial pages: positions 0 to 3 are TutorialPageFragment pages and position 4
 * is the login options page.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialViewPagerIndicator;

class TutorialPagerAdapter extends FragmentPagerAdapter {
    final TutorialPagerFragment fragment;


    public TutorialPagerAdapter(TutorialPagerFragment fragment, FragmentManager fm) {
	super(fm);
	this.fragment = fragment;
    }

    @Override
    public int getCount() {
	return 5;
    }

    @Override
    public Fragment getItem(int position) {
	Fragment f = null;

	// Needs the owner's rootView to be inflated already, and refreshes the pager indicator each
	// time a page fragment is created.
	TutorialViewPagerIndicator indicator = (TutorialViewPagerIndicator) fragment.rootView.findViewById(R.id.tutorial_pager_indicator);
	indicator.refreshIndicators();

	switch(position){
	case 4:
	    f = OptionLoginFragment.newInstance(R.id.tutorial_container, false);
	    break;
	default:
	    f = TutorialPageFragment.newInstance(position);
	    break;
	}
	return f;
    }
}
