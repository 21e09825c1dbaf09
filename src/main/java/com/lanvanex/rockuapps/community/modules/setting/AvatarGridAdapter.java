/*
 * Shows avatar URLs in rows of up to four images and tracks one selection across all rows as a
 * flat index. getView loads each URL with Picasso, attaches an AvatarClickListener to each filled
 * frame and hides unused slots; the click path stores the highlighted frame in selectedLayout for
 * clearSelectedBackground to reset.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvanex.rockuapps.community.R;

import java.util.ArrayList;

public class AvatarGridAdapter extends ArrayAdapter<ArrayList<String>> {
    private LayoutInflater inflater;

    /**
     * -1 means nothing is selected; otherwise row * 4 + column, e.g. row 2, column 3 gives 11.
     */
    int selectedPosition = -1;
    /**
     * Null until the first click; afterwards the frame highlighted by the last click.
     */
    FrameLayout selectedLayout = null;

    public AvatarGridAdapter(Context context, Bundle options, int key, ArrayList<ArrayList<String>> list) {
        super(context, key, list);
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public String getSelectedAvatarUrl()
    {
        if (selectedPosition < 0)
            return null;
        // For 11 this reads row 11 / 4 = 2 and column 11 % 4 = 3.
        ArrayList<String> item = (ArrayList<String>)getItem(selectedPosition / 4);
        return item.get(selectedPosition % 4);
    }

    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }

    public void clearSelectedBackground()
    {
        if (selectedLayout != null) {
            selectedLayout.setBackgroundColor(getContext().getResources().getColor(R.color.rocku_white));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArrayList<String> item = (ArrayList<String>)getItem(position);
        // Rows are recycled, so backgrounds and image state are set again below for every slot.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.setting_listview_profile_select_avatar_item, parent, false);
        }
        final ImageView[] imageViews = new ImageView[]{
            (ImageView) convertView.findViewById(R.id.user_icon_1),
            (ImageView) convertView.findViewById(R.id.user_icon_2),
            (ImageView) convertView.findViewById(R.id.user_icon_3),
            (ImageView) convertView.findViewById(R.id.user_icon_4)
        };

        final FrameLayout[] frames = new FrameLayout[]{
            (FrameLayout) convertView.findViewById(R.id.user_icon_frame_1),
            (FrameLayout) convertView.findViewById(R.id.user_icon_frame_2),
            (FrameLayout) convertView.findViewById(R.id.user_icon_frame_3),
            (FrameLayout) convertView.findViewById(R.id.user_icon_frame_4)
        };

        int i = 0;
        // A row must hold at most four URLs, since there are only four image views and frames.
        while (i < item.size()) {
            String url = item.get(i);
            ImageView view = imageViews[i];
            // A Picasso exception is only printed, so the rest of the row is still built.
            try {
                com.squareup.picasso.Picasso.with(this.getContext()).load(url).placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default).error(R.drawable.com_lanvanex_rockuapps_icon_user_default).fit().centerCrop().into(view);
            } catch (Exception e) {
                System.out.println("e:" + e.getMessage());
            }
            final int n = position * 4 + i;
            final int j = i;
            frames[i].setOnClickListener(new AvatarClickListener(this, n, frames, j));
            // The selected slot keeps its highlight when the row is rebound; every other filled
            // slot is reset to white.
            if (position * 4 + i != selectedPosition) {
                frames[i].setBackgroundColor(getContext().getResources().getColor(R.color.rocku_white));
            }

            imageViews[i].setEnabled(true);
            imageViews[i].setVisibility(View.VISIBLE);
            i++;
        }
        // Remaining slots are blanked: white background and a disabled, invisible image.
        for (i = item.size(); i < 4; ) {
            frames[i].setBackgroundColor(getContext().getResources().getColor(R.color.rocku_white));
            final ImageView view = imageViews[i];
            view.setEnabled(false);
            view.setVisibility(View.INVISIBLE);
            i++;
        }
        return convertView;
    }
}
