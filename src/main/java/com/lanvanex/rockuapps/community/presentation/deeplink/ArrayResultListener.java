/*
 * Callback for a JSON array result, with a separate call for the empty case.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import org.json.JSONArray;

public interface ArrayResultListener {
    void onResult(JSONArray result);

    void onEmpty();
}
