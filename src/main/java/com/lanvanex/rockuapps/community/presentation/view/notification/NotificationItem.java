/*
 * Holds the raw JSON for one notification, which NotificationAdapter reads to fill a row.
 */
package com.lanvanex.rockuapps.community.presentation.view.notification;

import org.json.JSONObject;

public class NotificationItem {
    public JSONObject data;
}
