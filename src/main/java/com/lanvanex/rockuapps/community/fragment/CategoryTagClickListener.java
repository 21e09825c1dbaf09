/*
 * Dispatches clicks in CategoryFragment by the clicked view's string tag; untagged views and
 * unknown tags do nothing.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.R;

class CategoryTagClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategoryTagClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Needed because a switch on a null String throws NullPointerException.
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "history":
                // parent_id serves both as the history fragment's argument and as the id of the
                // container it replaces.
                int parentId = fragment.getArguments().getInt("parent_id");
                HistoryFragment history = HistoryFragment.newInstance(parentId, false);
                // The animations are enter, exit, pop-enter and pop-exit, and the back-stack entry
                // lets Back return to this screen.
                fragment.getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                                R.anim.slide_left_to_right, R.anim.slide_out_right)
                        .replace(parentId, history, HistoryFragment.class.getName())
                        .addToBackStack(HistoryFragment.class.getName()).commit();
                break;
            case "redirectgame":
                fragment.openGame();
                break;
            case "receivergem":
                fragment.receiveGem();
                break;
        }
    }
}
