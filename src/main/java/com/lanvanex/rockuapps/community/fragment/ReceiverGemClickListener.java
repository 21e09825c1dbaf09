/*
 * Click listener that hands any tap to CategoryFragment.receiveGem, whichever view was tapped.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class ReceiverGemClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    ReceiverGemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.receiveGem();
    }
}
