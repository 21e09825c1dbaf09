/*
 * Orders notification items newest first, using the numeric created_at value in each item's data
 * object.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import com.lanvanex.rockuapps.community.presentation.view.notification.NotificationItem;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.Comparator;

import org.json.JSONException;

class NotificationTimeComparator implements Comparator<NotificationItem> {
    final NotificationFragment notificationFragment;

    NotificationTimeComparator(NotificationFragment fragment) {
        notificationFragment = fragment;
    }

    @Override
    public int compare(NotificationItem lhs, NotificationItem rhs) {
        int ret = 0;
        try {
            long lv = Long.valueOf(lhs.data.getString("created_at"));
            long rv = Long.valueOf(rhs.data.getString("created_at"));
            // The order is descending: with lhs 200 and rhs 100, rv < lv is true, so -1 puts lhs
            // first.
            ret = rv < lv ? -1 : (rv == lv ? 0 : 1);
        }
        catch (NumberFormatException e) {
            RockuLog.logDebug(e.getMessage());
        }
        catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        // A missing or non-numeric created_at leaves ret at 0, so the pair counts as equal.
        return ret;
    }
}
