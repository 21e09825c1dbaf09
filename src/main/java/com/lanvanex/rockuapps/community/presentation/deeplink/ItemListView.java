/*
 * View contract for a screen that lists items. It exposes its fragment and switches between
 * loading, empty, error and content states. It also shows or returns a selected
 * SettingExpandableAdapter.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.app.Fragment;

import com.lanvanex.rockuapps.community.adapter.SettingExpandableAdapter;

import java.util.List;

public interface ItemListView {
    Fragment getFragment();

    void showItems(List items);

    void showItem(SettingExpandableAdapter selectItem);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    SettingExpandableAdapter getItem();
}
