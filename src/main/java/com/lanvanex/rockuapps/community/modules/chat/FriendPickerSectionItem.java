/*
 * Header row in the friend picker list. Its name serves as the type string. When bound, the two
 * known names are replaced by localized labels. Those names begin the type strings of
 * FriendPickerFriendItem.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

/**
 * セクション項目を保持するクラスです。<br>
 */
public class FriendPickerSectionItem extends FriendListItem2 {

    /**
     * セクション名
     */
    private String sectionName;

    public FriendPickerSectionItem(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_listview_friendpicker_section, parent, false);
        return view;
    }

    @Override
    public FriendViewHolder createViewHolder(View view) {
        FriendViewHolder holder = new FriendViewHolder();
        // Only sectionText is set, so the other holder fields stay null for headers.
        holder.sectionText = (TextView) view.findViewById(R.id.chat_listview_friendpicker_section_text);
        return holder;
    }

    /**
     * ビューのタイプを取得します。<br>
     * セクション項目の場合、セクション名がタイプ名になります。
     */
    @Override
    public String getType() {
        return sectionName;
    }

    @Override
    public void bindViewHolder(FriendViewHolder holder, Context context) {
        String sectionString;
        // Example: _Friends binds the friends label and RequestFriend binds the friend-request
        // label; any other name is shown unchanged.
        switch(sectionName) {
            case "_Friends":
                sectionString = context.getResources().getString(R.string.rocku_chat_friendlist_section_friends);
                break;

            case "RequestFriend":
                sectionString = context.getResources().getString(R.string.rocku_chat_friendlist_section_friendrequest);
                break;

            default:
                sectionString = sectionName;
                break;
        }
        holder.sectionText.setText(sectionString);
    }
}
