/*
 * Host contract for UserMediaPresenter. It provides the activity, its fragment manager for dialogs
 * and fragment swaps, and a context, and it handles navigation to the login or main screen.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface UserMediaView {
    android.support.v7.app.AppCompatActivity getActionBar();

    FragmentManager getSupportFragments();

    Context getContext();

    void showLogin();

    void showMain();
}
