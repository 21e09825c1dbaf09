/*
 * Applies a ScreenConfig to the toolbar of the activity hosting the attached view and keeps menu
 * state for the view to read back. applyMenuState sets the home/up icon and the title on the
 * support action bar. It records the menu resource id, asks the view to rebuild its menu, and
 * replaces the stored visibility, click listener and label maps with any the config supplies. It
 * also triggers actions for the listed item ids and writes label text into action views.
 * attachView must come first, since applyMenuState reads the view.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfig;

import java.util.HashMap;
import java.util.Map;

public class ToolbarPresenter extends BasePresenter<ToolbarView> {

    /**
     * Zero until a config with a positive menu resource id is applied.
     */
    private int menuId;

    /**
     * Replaced as a whole, not merged, whenever a config supplies visibilities.
     */
    private Map<Integer, Boolean> checkedItems = new HashMap<>();

    private Map<Integer, View.OnClickListener> clickListeners = new HashMap<Integer, View.OnClickListener>();

    /**
     * Each key pair is (menu item id, id of a TextView inside that item's action view), as
     * unpacked in applyMenuState.
     */
    private Map<android.support.v4.util.Pair<Integer, Integer>, String> labels = new HashMap<>();

    private ToolbarView view;

    @Override
    public void onStart() {

    }

    public void applyMenuState(ScreenConfig config) {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) view.getFragment().getActivity();

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {

            // Only VISIBLE and GONE are handled. INVISIBLE leaves the up button as it was.
            switch (config.getHomeIconVisibility()) {
                case View.VISIBLE:
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    view.getToolbar().setNavigationIcon(config.getHomeIconResId());
                    break;

                case View.GONE:
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    break;
            }

            if (config.getTitle() != null) {
                actionBar.setTitle(config.getTitle());
            }
        }

        // A non-positive id keeps the previous menu. invalidateMenu lets the view rebuild its menu
        // with the new id.
        if (config.getMenuResId() > 0) {
            this.menuId = config.getMenuResId();

            view.invalidateMenu();
        }

        if (config.getVisibilities() != null) {
            // A null map in the config keeps the one stored earlier.
            this.checkedItems = config.getVisibilities();
        }

        if (config.getClickListeners() != null) {
            this.clickListeners = config.getClickListeners();
        }

        if (config.getLabels() != null) {
            this.labels = config.getLabels();
        }

        if (config.getItemIds() != null) {

            for (int menuItemId : config.getItemIds()) {
                // Runs each listed item's action as if it had been selected, with no flags.
                view.getToolbar().getMenu().performIdentifierAction(menuItemId, 0);
            }
        }

        // MenuItem action views exist from API 11 (HONEYCOMB).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (config.getLabels() != null) {

                for (Map.Entry<android.support.v4.util.Pair<Integer, Integer>, String> entry : config.getLabels().entrySet()) {
                    android.support.v4.util.Pair<Integer, Integer> ids = entry.getKey();

                    int menuIconId = ids.first;
                    int titleViewId = ids.second;

                    // Items not found in the current menu are skipped.
                    MenuItem menuItem = view.getToolbar().getMenu().findItem(menuIconId);

                    if (menuItem != null) {

                        // Requires the item to have an action view that contains a TextView with
                        // the given id.
                        TextView labelView = (TextView) menuItem.getActionView().findViewById(titleViewId);

                        labelView.setText(entry.getValue());
                    }
                }
            }
        }
    }

    @Override
    public void attachView(ToolbarView view) {
        this.view = view;
    }

    @Override
    public void onStop() {

    }

    public int getMenuId() {
        return menuId;
    }

    public Map<Integer, Boolean> getCheckedItems() {
        return checkedItems;
    }

    public Map<Integer, View.OnClickListener> getClickListeners() {
        return clickListeners;
    }

    public Map<android.support.v4.util.Pair<Integer, Integer>, String> getLabels() {
        return labels;
    }
}
