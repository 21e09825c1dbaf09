/*
 * Switches the indicator's ViewPager to the page whose index is stored as an Integer tag on the
 * clicked view.
 */
package com.lanvanex.rockuapps.community;

import android.view.View;

class ViewPagerTabListener implements View.OnClickListener {
		
	final ViewPagerIndicator indicator;
	ViewPagerTabListener(ViewPagerIndicator indicator){
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		indicator.viewPager.setCurrentItem(position);
	}
	
}
