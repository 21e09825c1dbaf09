package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfig;

import java.util.HashMap;
import java.util.Map;

public class ToolbarPresenter extends BasePresenter<ToolbarView> {

    private int menuId;

    private Map<Integer, Boolean> checkedItems = new HashMap<>();

    private Map<Integer, View.OnClickListener> clickListeners = new HashMap<Integer, View.OnClickListener>();

    private ToolbarView view;

    @Override
    public void onStart() {

    }

    public void applyMenuState(ScreenConfig config) {
        android.support.v7.a.v activity = (android.support.v7.a.v) view.getFragment().getActivity();

        android.support.v7.a.a_2 actionBar = activity.a();

        if (actionBar != null) {

            switch (config.getHomeIconResId()) {
                case 0:
                    actionBar.b(true);
                    view.getToolbar().setNavigationIcon(config.getHomeIconColor());
                    break;

                case 8:
                    actionBar.b(false);
                    break;
            }

            if (config.getTitle() != null) {
                actionBar.a(config.getTitle());
            }
        }

        if (config.getMenuResId() > 0) {
            this.menuId = config.getMenuResId();

            view.invalidateMenu();
        }

        if (config.getVisibilities() != null) {
            this.checkedItems = config.getVisibilities();
        }

        if (config.getClickListeners() != null) {
            this.clickListeners = config.getClickListeners();
        }

        if (config.getItemIds() != null) {

            for (int menuItemId : config.getItemIds()) {
                view.getToolbar().getMenu().performIdentifierAction(menuItemId, 0);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (config.getLabels() != null) {

                for (Map.Entry<android.support.v4.h.n<Integer, Integer>, String> entry : config.getLabels().entrySet()) {
                    android.support.v4.h.n<Integer, Integer> ids = entry.getKey();

                    int menuIconId = ids.a;
                    int titleViewId = ids.b;

                    MenuItem menuItem = view.getToolbar().getMenu().findItem(menuIconId);

                    if (menuItem != null) {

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
}
