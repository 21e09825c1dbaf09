/*
 * Supplies the presenter with an application context for its failure toast.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;

public interface TwitterView {
    Context getApplicationContext();
}
