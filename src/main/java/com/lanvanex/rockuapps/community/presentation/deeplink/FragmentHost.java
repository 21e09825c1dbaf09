/*
 * Gives access to a host fragment and lets callers pass it a result array and a selected count.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.support.v4.app.Fragment;

import org.json.JSONArray;

public interface FragmentHost {
    Fragment getFragment();

    void setResults(JSONArray result);

    void setSelected(int count);
}
