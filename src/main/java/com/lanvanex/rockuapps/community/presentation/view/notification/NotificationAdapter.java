/*
 * Builds each row of a notification list from the JSON held in a NotificationItem. A row view is
 * inflated once, and its child views are kept in a NotificationViewHolder tag so recycled rows
 * skip the lookups. Each call sets the background by read state, a message chosen by notification
 * type and count, a formatted creation date, and the sender's icon loaded with Picasso. An error
 * in one try block is logged and skips only the rest of that block.
 */
package com.lanvanex.rockuapps.community.presentation.view.notification;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter<NotificationItem> {

    private Context context;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context, int resourceId,
                               List<NotificationItem> items) {
        super(context, resourceId, items);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder = null;

        NotificationItem rowItem = getItem(position);

        // Views are inflated and looked up only for new rows; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_listview_item,
                    parent, false);
            holder = new NotificationViewHolder();
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.notification_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.description = (TextView) convertView
                    .findViewById(R.id.description);
            holder.icon.setClickable(true);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }


        // Either object may stay null when "thread" or its "comment" is absent; the counts below
        // then fall back to their defaults.
        JSONObject reply = null;
        JSONObject comment = null;
        try {
            reply = rowItem.data.getJSONObject("thread");
            comment = reply.getJSONObject("comment");
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }

        try {

            // A "checked" value of 0 marks an unread notification, and any other value gets the
            // read color. Both branches set a color because a recycled row keeps the previous
            // row's background.
            if (rowItem.data.getInt("checked") == 0) {
                int color = android.support.v4.content.ContextCompat.getColor(context, R.color.notification_unread);
                holder.container.setBackgroundColor(color);
            }else{
                int color = android.support.v4.content.ContextCompat.getColor(context, R.color.notification_read);
                holder.container.setBackgroundColor(color);
            }

            // Stays empty when the sender name is absent, so the message can still be formatted.
            String userFrom = "";
            if (rowItem.data.has("user_name_from")) {
                userFrom = rowItem.data.getString("user_name_from");
            }

            String type = rowItem.data.getString("type");

            String message = "";

            // The type is compared ignoring case; any type other than these three leaves the
            // message empty.
            if (type.equalsIgnoreCase("comment")) {
                int message_num = 0;
                if (reply != null) {
                    message_num = reply.getInt("message_num");
                }
                // A count of 0 or 1 uses the single form, and a larger count passes the count
                // minus one; for example, message_num 4 gives the _m string with 3.
                if (message_num <= 1) {
                    message = context.getString(R.string.rocku_notify_comment, userFrom);
                } else {
                    message = context.getString(R.string.rocku_notify_comment_m, userFrom, message_num - 1);
                }
            } else if (type.equalsIgnoreCase("like")) {
                int like_num = 0;
                if (comment != null) {
                    like_num = comment.getInt("like_num");
                }
                // Same rule as for comments, but reading like_num from the comment; for example,
                // like_num 5 passes 4.
                if (like_num <= 1) {
                    message = context.getString(R.string.rocku_notify_like, userFrom);
                } else {
                    message = context.getString(R.string.rocku_notify_like_m, userFrom, like_num - 1);
                }
            } else if (type.equalsIgnoreCase("reply")) {
                // Unlike the other counts this one defaults to 1, and the name shown is the
                // comment's user_name, not user_name_from.
                int reply_num = 1;
                if (reply != null && reply.has("replied_num")) {
                    reply_num = reply.getInt("replied_num");
                }
                String replyUser = "";
                if (comment != null && comment.has("user_name")) {
                    replyUser = comment.getString("user_name");
                }
                if (reply_num <= 1) {
                    message = context.getString(R.string.rocku_notify_reply, replyUser);
                } else {
                    message = context.getString(R.string.rocku_notify_reply_m, replyUser, reply_num - 1);
                }
            }

            // The chosen string is parsed as HTML, so any markup in it is rendered.
            holder.description.setText(Html.fromHtml(message));
            // A missing created_at throws into the catch below, so the date text is not updated
            // for this row.
            holder.date.setText(CommunityApi.formatDate(rowItem.data.getString("created_at"), context));
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }

        try {
            // Stays null when the icon URL is absent, and Picasso then shows only the placeholder.
            String image_url = null;

            if (rowItem.data.has("user_icon_url_from")) {
                image_url = rowItem.data.getString("user_icon_url_from");
            }

            // The default user icon serves as both placeholder and error image, and
            // fit().centerCrop() scales the image to the ImageView.
            Picasso.with(getContext())
                    .load(image_url)
                    .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .fit().centerCrop()
                    .into(holder.icon);
        } catch (Exception e) {
            // A failure while loading the icon is logged rather than thrown, so the row is still
            // returned.
            RockuLog.logDebug(e.getMessage());
        }

        return convertView;
    }

}
