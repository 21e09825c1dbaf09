/*
 * Backs an expandable settings list whose groups are title strings and whose children are label
 * strings looked up by group title. Each child row is a CheckBox. checkedStates holds one flag per
 * child index and is shared with the two listener classes, which read and write it directly.
 * getChildView re-creates both listeners on every bind with the current indices and shows the
 * checkbox indicator except in group 1. The fifth child of group 0 is disabled once checked and
 * drawn bold when boldHighlight is on.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingExpandableAdapter extends BaseExpandableListAdapter {

    private List<String> groups = new ArrayList<String>();
    private Map<String, List<String>> children = new HashMap<>();
    /**
     * Indexed by child position alone, not by group; getChildView reads it for every child outside
     * group 1, so it must hold at least as many entries as those groups have children.
     */
    List<Boolean> checkedStates = new ArrayList<Boolean>();
    private  boolean boldHighlight = false;
    OnSettingChildClickListener listener;
    private Context context;

    public SettingExpandableAdapter(Context context) {
        this.context = context;
    }

    public List<Boolean> getCheckedStates() {
        return checkedStates;
    }

    public void setListener(OnSettingChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Children are looked up by group title, so every title in groups needs a key here, or
     * getChild and getChildrenCount throw.
     */
    public void setChildren(HashMap<String, List<String>> children) {
        this.children = children;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    /**
     * Refreshes the rows so the fifth child of group 0 picks up the new typeface.
     */
    public void setBoldHighlight(boolean isBoldHighlight) {
        this.boldHighlight = isBoldHighlight;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike setBoldHighlight, this setter and the group and children setters do not refresh the
     * list.
     */
    public void setCheckedStates(List checkedStates) {
        this.checkedStates = checkedStates;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String children = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item, parent,false);

        }
        // Itemの右側にチェックボックス
        int[] attr = { android.R.attr.listChoiceIndicatorMultiple };
        // The theme's standard multiple-choice indicator is read here and later drawn on the right
        // as the checkbox mark.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr);
        Drawable drawable = typedArray.getDrawable(0);

        final CheckBox setting_child_text = (CheckBox) convertView.findViewById(R.id.setting_item_cbx);
        setting_child_text.setText(children);

        // クリックイベント
        setting_child_text.setOnClickListener(new SettingCheckClickListener(this, groupPosition, childPosition, setting_child_text));

        // チェックイベント
        setting_child_text.setOnCheckedChangeListener(new SettingCheckChangeListener(this, groupPosition, childPosition));

        // グループ0の5番目の項目はチェック済みなら無効に
        if (groupPosition == 0 && childPosition == 4 && (checkedStates.get(childPosition))) {
            // Once the fifth child of group 0 is checked, it can no longer be tapped.
            setting_child_text.setEnabled(false);
        } else {
            setting_child_text.setEnabled(true);
        }

        // グループ0の5番目の項目をハイライト
        if (groupPosition == 0 && childPosition == 4 && boldHighlight) {
            setting_child_text.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setting_child_text.setTypeface(Typeface.DEFAULT);
        }

        // グループ1ではCheckBoxを表示しない
        if (groupPosition == 1) {
            // Group 1 rows show no indicator, and their checked state is not set.
            setting_child_text.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
        } else {
            setting_child_text.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
            // The change listener for this row's indices is already attached, so the callback this
            // setChecked fires acts on the right child and not on the recycled row's previous one.
            setting_child_text.setChecked(checkedStates.get(childPosition));
        }

        // Returns the styled attributes to the theme once the drawable has been read.
        typedArray.recycle();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String group = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_expand_list_group, parent,false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // Group headers get a light gray background, the dark primary text color and the app font
        // from FontUtils.
        textView.setBackgroundColor(Color.parseColor("#eeeeee"));
        textView.setTextColor(context.getResources().getColor(R.color.rocku_material_primaryDark));
        textView.setText(group);
        textView.setTypeface(FontUtils.getTypeface(context));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
