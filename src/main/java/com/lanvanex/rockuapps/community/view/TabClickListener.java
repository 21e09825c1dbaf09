/*
 * Click listener bound to one tab index; a tap asks the SlidingTabLayout to switch the pager to
 * that page.
 */
package com.lanvanex.rockuapps.community.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final SlidingTabLayout layout;
    final int position;

    TabClickListener(SlidingTabLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        layout.selectTab(position);
    }
}
