/*
 * Colour provider that returns the same white colour resource for every tab position, resolved
 * through ContextCompat with the fragment's current context.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.support.v4.content.ContextCompat;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.view.ColorProvider;

class WhiteColorProvider implements ColorProvider {

    final AddGameFragment fragment;

    WhiteColorProvider(AddGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getTabColor(int position) {
        return ContextCompat.getColor(fragment.getContext(), R.color.rocku_material_white);
    }

}
