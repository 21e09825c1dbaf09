/*
 * Dispatches toolbar clicks by the clicked view's String tag: "onpostthread" opens the
 * write-thread dialog, "oninfoclick" opens the sub category, and "history" swaps the container for
 * a HistoryFragment on the back stack. A null tag or any other tag does nothing.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final ThreadListFragment f;

    ToolbarClickListener(final ThreadListFragment fragment) {
        f = fragment;
    }

    @Override
    public void onClick(final View v) {
        // A tag that is not a String throws ClassCastException before the null check is reached.
        String mode = (String) v.getTag();
        if (mode == null) {
            return;
        }

        switch (mode) {
            case "onpostthread":
                // The host activity must be an AppCompatActivity, or this cast throws.
                f.showWriteThreadDialog((android.support.v7.app.AppCompatActivity) f.getActivity());
                break;
            case "oninfoclick":
                f.openSubCategory();
                break;
            case "history":
                // "parent_id" is used both as the container id for replace and as the id given to
                // HistoryFragment.
                int transactionId = f.getArguments().getInt("parent_id");
                HistoryFragment fragment = HistoryFragment.newInstance(
                        transactionId, false);
                f.getFragmentManager().beginTransaction()
                        .replace(transactionId, fragment, HistoryFragment.class
                                .getName())
                        .addToBackStack(HistoryFragment.class.getName()).commit();
                break;
        }
    }
}
