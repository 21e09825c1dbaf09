/*
 * Supplies tab colors: getTabColor ignores the position and returns the white color resource for
 * every tab. The color is resolved through the TabFragment's context, so that fragment must be
 * attached when it is called.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.support.v4.content.ContextCompat;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.view.ColorProvider;

class TabColorProvider implements ColorProvider {
    final TabFragment tabFragment;

    TabColorProvider(TabFragment fragment) {
        tabFragment = fragment;
    }

    @Override
    public int getTabColor(int position) {
        return ContextCompat.getColor(tabFragment.getContext(), R.color.rocku_material_white);
    }
}
