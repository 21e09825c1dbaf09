/*
 * Binds DisplayItem entries for the profile editing screen to rows with a title and up to two
 * value lines. getView sets every text, icon, color and visibility in both branches of each
 * condition, so a recycled row carries nothing over from its previous item. Later steps can
 * overwrite the first value line's text: first the required-name prompt for an unselected item,
 * then the none title for position 4 when the summary is empty.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.DisplayItem;

import java.util.List;

/**
 *
 * プロフィール編集画面 Listのアダプター
 *
 */
public class ProfileListAdapter extends BaseAdapter {

    private Context context;
    private List<DisplayItem> profiles;

    public ProfileListAdapter(Context context, List<DisplayItem> listItems) {
        this.context = context;
        this.profiles = listItems;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_profile_item, parent, false);
        }

        DisplayItem item = profiles.get(position);

        // 項目をカスタムセルにセット
        String profileTitle = item.getTitle();
        TextView profile_title_tv = ((TextView) convertView.findViewById(R.id.profile_title));
        profile_title_tv.setText(profileTitle);

        // UserName プロフィールフィールド
        String profileValue1 = item.getSubtitle();
        TextView profile_value1_tv = ((TextView) convertView.findViewById(R.id.profile_value1));
        profile_value1_tv.setText(profileValue1);
        // Highlighted items show no leading icon; all others get the private icon on the left.
        if (item.isHighlighted()) {
            profile_value1_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0 , 0);
        } else {
            profile_value1_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.private_icon, 0, 0 , 0);
        }

        // 各項目のテキストカラーを設定
        if (item.isSelected()) {
            profile_value1_tv.setTextColor(context.getResources().getColor(R.color.rocku_profile_gray_text));
        } else {
            profile_value1_tv.setTextColor(context.getResources().getColor(R.color.rocku_red));
            profile_value1_tv.setText(context.getResources().getString(R.string.profile_required_user_name));
        }

        // 2つ目の値
        String profileValue2 = item.getSummary();
        TextView profile_value2_tv = ((TextView) convertView.findViewById(R.id.profile_value2));
        profile_value2_tv.setText(profileValue2);

        // 2つ目の値がセットされていない場合の対応
        if (profileValue2.equals("")) {
            profile_value2_tv.setVisibility(View.GONE);
            // At row index 4, an empty summary also replaces the first value with the none title,
            // overriding the required-name prompt set above.
            if (position == 4) {
                profile_value1_tv.setText(context.getString(R.string.none_title));
            }
        } else {
            profile_value2_tv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
