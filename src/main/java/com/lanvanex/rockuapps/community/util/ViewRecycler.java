/*
 * Releases the drawables held by a list of views and then empties that list, so the caller's list
 * no longer holds the views.
 */
package com.lanvanex.rockuapps.community.util;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ViewRecycler {
    public static void recycleViews(List<View> views) {
        for (View view : views) {
            if (view.getBackground() != null) {
                // Unhooking the callback stops the background drawable from referring back to this
                // view through its invalidation callback.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
        // The list passed in is emptied in place, so the caller sees it empty after the call.
        views.clear();
    }
}
