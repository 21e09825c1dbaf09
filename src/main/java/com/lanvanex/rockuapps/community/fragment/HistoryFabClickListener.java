/*
 * Routes floating action button taps in HistoryFragment by the view's string tag. One tag asks the
 * user to confirm clearing all history; another opens a new HistoryFragment in edit mode over the
 * same container.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.R;

class HistoryFabClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    HistoryFabClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Comparing from the constant side keeps a null tag from throwing. Unknown tags do
        // nothing.
        if ("actionclearall".equals(tag)) {
            fragment.showClearConfirmDialog();
        } else if ("actionedit".equals(tag)) {
            // The container id is read under "parentId", not "parent_id". A missing key yields 0.
            int parentId = fragment.getArguments().getInt("parentId");
            HistoryFragment editFragment = HistoryFragment.newInstance(parentId, true);
            fragment.getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                            R.anim.slide_left_to_right, R.anim.slide_out_right)
                    .replace(parentId, editFragment, HistoryFragment.class.getName())
                    .addToBackStack(HistoryFragment.class.getName()).commit();
        }
    }
}
