package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one friend picker row; each item class fills only the fields its layout
 * has and leaves the rest null.
 */
public class FriendViewHolder {

    /**
     * 項目アイコン
     */
    ImageView icon;
    /**
     * 項目名
     */
    TextView name;
    TextView sectionText;
    CheckBox checkBox;
    Button addButton;
    Button ignoreButton;
    TextView friendId;

}
