/*
 * Reads account suspension and error text from a JSON server response.
 */
package com.lanvanex.rockuapps.community.api.response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseErrors {
    public static boolean isAcceptable(JSONObject response) {
        // A null response counts as acceptable, and only a true "suspended" flag rejects a
        // response.
        return response == null || !response.optBoolean("suspended");
    }

    public static String getErrorMessage(JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONArray errors = response.optJSONArray("errors");
        // The first entry of an "errors" array wins. Otherwise the top-level "message" is used, or
        // null if it is absent.
        if (errors != null && errors.optJSONObject(0) != null) {
            return errors.optJSONObject(0).optString("message");
        }
        return response.optString("message", null);
    }
}
