package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final ContentDetailFragment fragment;

    FragmentClickListener(final ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onShareThread();
    }

}
