/*
 * Switches the tutorial indicator's ViewPager to the page whose index is stored as an Integer tag
 * on the clicked view.
 */
package com.lanvanex.rockuapps.community;

import android.view.View;

class TutorialTabListener implements View.OnClickListener {
		
	final TutorialViewPagerIndicator indicator;
	TutorialTabListener(TutorialViewPagerIndicator indicator){
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		indicator.viewPager.setCurrentItem(position);
	}
	
}
