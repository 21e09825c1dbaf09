/*
 * Contract for a holder that supplies a Context, a support FragmentManager and a tab id.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface FragmentHost2 {

   public Context getContext();
   public FragmentManager getFragmentManager();
   public int getTabId();
}
