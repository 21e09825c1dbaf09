/*
 * Renders each GameItem as a row with its title, icon and a connection status label. Rows with a
 * positive id load the icon through Picasso and ask CommunityApi whether a media user id is stored
 * for that item; rows with an id of zero or below show the title and drop the status label from
 * the layout.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.connectedgames.GameItem;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.List;

public class ConnectedMediaAdapter extends ArrayAdapter<GameItem> {
    private LayoutInflater inflater;

    public ConnectedMediaAdapter(Context context, Bundle options, int key, List<GameItem> list) {
        super(context, key, list);
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItem item = (GameItem)getItem(position);

        // Rows are recycled, which is why the status visibility is set in both branches below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.bbs_listview_connected_media, parent, false);
        }
        ((TextView)convertView.findViewById(R.id.rocku_connected_media_title)).setText(item.title);

        ImageView view = (ImageView)convertView.findViewById(R.id.icon);
        TextView status = (TextView)convertView.findViewById(R.id.rocku_connected_media_status);

        if (item.id > 0L) {
            try {
                com.squareup.picasso.Picasso.with(getContext()).load(item.iconUrl).placeholder(android.R.drawable.ic_menu_camera)
                        .error(android.R.drawable.ic_delete).fit().centerInside().into(view);
            } catch (Exception e) {
                System.out.println("e:" + e.getMessage());
            }
            // The adapter's context must be an Activity, both for this cast and for the
            // CommunityApi lookup.
            Activity activity = (Activity) this.getContext();
            // A stored id counts as connected and the label is then disabled; otherwise it reads
            // not connected and stays enabled.
            if (CommunityApi.getMediaUserId(activity, item.id) != null) {
                status.setText(activity.getString(R.string.rocku_account_connected_status_connected));
                status.setEnabled(false);
            } else {
                status.setText(activity.getString(R.string.rocku_account_connected_status_not_connected));
                status.setEnabled(true);
            }
            status.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the status takes no space in the row.
            status.setVisibility(View.GONE);
        }
        return convertView;
    }
}
