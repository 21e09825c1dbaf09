/*
 * Reports whether an API response signals an error, and logs its errorCode and errorMsg when it
 * does.
 */
package com.lanvanex.rockuapps.community.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorChecker {
    public static boolean hasError(JSONObject response) {
        // Starts as true, so a missing or non-boolean error field counts as an error.
        boolean ret = true;
        try {
            ret = response.getBoolean("error");
            if (ret) {
                RockuLog.logInfo("api error:(" + response.getString("errorCode") + ")" +response.getString("errorMsg"));
            }
        } catch (JSONException e) {
            RockuLog.logError("e:" + e.getMessage());
        }
        return ret;
    }
}
