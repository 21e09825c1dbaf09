/*
 * Handles taps on floating action button children of a GamesFragment. It reads the tapped view's
 * string tag and replaces the parent container with the matching screen, using slide animations
 * and a back stack entry.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvanex.rockuapps.community.R;

class FabItemClickListener implements View.OnClickListener {
    final GamesFragment fragment;

    FabItemClickListener(GamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Views without a tag, and tags other than the two handled below, are ignored.
        if (tag == null) {
            return;
        }
        // The container id is read from the fragment's arguments under "parent_id". A missing key
        // yields 0.
        int parentId = fragment.getArguments().getInt("parent_id");
        Fragment target;
        switch (tag) {
            case "history":
                target = HistoryFragment.newInstance(parentId, false);
                break;
            case "addgame":
                target = AddGameFragment.newInstance();
                break;
            default:
                return;
        }
        // The transaction runs on the parent fragment's manager. The target's class name serves as
        // both the fragment tag and the back stack name.
        fragment.getParentFragment().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(parentId, target, target.getClass().getName())
                .addToBackStack(target.getClass().getName()).commit();
    }
}
