/*
 * Gives callbacks access to the hosting Activity and to the application Context.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.Context;

public interface ActivityHost {
    Activity getActivity();

    Context getApplicationContext();
}
