/*
 * getActionBar's result is used as an activity: UserLookupSubscriber takes resources and the
 * application context from it.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.app.FragmentManager;

/**
 * 画面のアクティビティとFragmentManagerを提供します。
 */
public interface HostContainer {
    android.support.v7.app.AppCompatActivity getActionBar();

    FragmentManager getSupportFragments();
}
