/*
 * Shows the user's feed action history as titled sections, each one a SectionGroup of
 * FeedActionItem rows, and relies on SectionBaseAdapter to map sections to rows. A row shows the
 * related post's text, first photo and author, the item's date, and, for action types 1 to 4, an
 * action label and a relative action time. The delete icon and the thumbnail carry a {section,
 * position} pair as their tag, which onClick resolves back to the item for the matching listener.
 * removeHistoryItem and addHistoryGroups edit the held group list in place and then refresh.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedActionItem;
import com.lanvanex.rockuapps.community.core.SectionGroup;
import com.lanvanex.rockuapps.community.modules.chat.DateFormatHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends SectionBaseAdapter implements View.OnClickListener {
    private Context context;
    private List<SectionGroup> groups;
    /**
     * Set once at construction, and applied to the delete icon of every row.
     */
    private boolean showDelete;
    private HistoryDeleteListener deleteListener;
    private HistoryItemClickListener itemClickListener;

    public HistoryListAdapter(Context context, List<SectionGroup> groups, boolean showDelButton) {
        this.context = context;
        this.groups = groups;
        showDelete = showDelButton;
    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 to get the milliseconds Date expects,
     * so 60 becomes 60000. The product is a long, so it does not overflow.
     */
    private String formatTimestamp(long timestampInSecond){
        DateFormatHelper df = new DateFormatHelper(context);
        Date originDate = new Date(timestampInSecond*1000);
        return df.formatDate(originDate);
    }

    private void setActionVisible(HistoryViewHolder holder, boolean visible){
        if(visible){
            holder.actionTime.setVisibility(View.VISIBLE);
            holder.actionContent.setVisibility(View.VISIBLE);
        }else{
            holder.actionTime.setVisibility(View.GONE);
            holder.actionContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int computeSectionCount() {
        return groups.size();
    }

    @Override
    public int computeSectionItemCount(int section) {
        return groups.get(section).getItems().size();
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.history_header_item, parent, false);
        }
        TextView txt = (TextView) v.findViewById(R.id.history_header_txt);
        txt.setText(groups.get(section).getTitle());
        return v;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return groups.get(section).getItems().get(position);
    }

    @Override
    public View getSectionItemView(final int section, final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;

        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.history_item, parent, false);

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.history_item_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.history_item_txt);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.history_delete_icon);
            holder.gameIcon = (ImageView) convertView.findViewById(R.id.history_game_icon);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.history_user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.history_user_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.history_date);
            holder.actionTime = (TextView)convertView.findViewById(R.id.history_action_time);
            holder.actionContent = (TextView)convertView.findViewById(R.id.history_action_content);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind, not only on inflation, because a recycled row keeps the
        // state it was last given.
        holder.deleteIcon.setVisibility(showDelete?View.VISIBLE:View.GONE);

        // The tag holds the section and the position within it, which onClick uses to find the
        // item. It is reset on every bind because recycled rows move.
        holder.deleteIcon.setTag(new int[]{section, position});
        holder.deleteIcon.setOnClickListener(this);

        FeedActionItem actionItem = (FeedActionItem) groups.get(section).getItems().get(position);
        if(actionItem.getPost() != null){
            holder.titleText.setText(actionItem.getPost().getBody());
            String[] photos = actionItem.getPost().getImageUrls();
            // Only the first photo URL is shown, and the thumbnail is hidden when the array is
            // empty.
            if (photos.length > 0) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                Picasso.with(context).load(photos[0]).into(holder.thumbnail);
            } else{
                holder.thumbnail.setVisibility(View.GONE);
            }
            if (actionItem.getPost().getAvatarUrl() != null && actionItem.getPost().getAvatarUrl().length()>0){
                Picasso.with(context).load(actionItem.getPost().getAvatarUrl()).into(holder.userIcon);
            } else {
                // Cancelling any pending load for this view first keeps an earlier avatar request
                // from a recycled row from landing after the image is cleared.
                Picasso.with(context).cancelRequest(holder.userIcon);
                holder.userIcon.setImageDrawable(null);
            }
            holder.userName.setText(actionItem.getPost().getUserName());
        }
        // length() is called directly, so the game icon is expected to be non-null. An empty
        // string skips the load.
        if(actionItem.getGameIcon().length()>0){
            Picasso.with(context).load(actionItem.getGameIcon()).into(holder.gameIcon);
        }

        holder.dateText.setText(formatTimestamp(actionItem.getCreatedAt()));

        holder.thumbnail.setTag(new int[]{section, position});
        holder.thumbnail.setOnClickListener(this);

        // The relative time is set on every row, though it stays hidden for action types other
        // than 1 to 4.
        holder.actionTime.setText(formatTime(actionItem.getActionTime()));
        // Both action views are hidden first so a recycled row does not keep them visible. Only
        // types 1 to 4 show them again, each with its own label.
        setActionVisible(holder, false);
        switch (actionItem.getActionType()){
            case 1:
                setActionVisible(holder, true);
                holder.actionContent.setText(context.getResources().getString(R.string.rocku_history_action_like));
                break;
            case 2:
                holder.actionContent.setText(context.getResources().getString(R.string.rocku_history_action_shared_fb));
                setActionVisible(holder, true);
                break;
            case 3:
                holder.actionContent.setText(context.getResources().getString(R.string.rocku_history_action_shared_twiter));
                setActionVisible(holder, true);
                break;
            case 4:
                setActionVisible(holder, true);
                // Type 4 shows the item's own action text instead of a fixed string, and sets it
                // only when that text is non-empty.
                if(actionItem.getActionContent().length()>0){
                    holder.actionContent.setText(actionItem.getActionContent());
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public long getSectionItemId(int section, int position) {
        return 0;
    }

    /**
     * Builds a short label from a millisecond timestamp. Under one minute it gives a fixed string,
     * under one hour the whole minutes, under twelve hours the whole hours, and otherwise the
     * clock time as HH:mm. For example, a start 90 minutes ago gives 5400000/1000/60/60 = 1 hour.
     * Any exception, such as unboxing a null startTime, yields an empty string.
     */
    public String formatTime(Long startTime) {
        String deltaTil = "";
        Long currentTime = System.currentTimeMillis();
        try {
            // A start time in the future gives a negative difference, so it falls into this first
            // branch.
            if (currentTime - startTime < 60 * 1000) {
                deltaTil = context.getResources().getString(
                        R.string.rocku_duration_a_moment);
            }else if(currentTime - startTime < 60 * 60 * 1000){
                // The cast applies to the millisecond difference before dividing. The value fits
                // in an int because this branch only sees differences below one hour.
                int diff = (int)(currentTime - startTime)/1000/60;
                deltaTil = context.getResources().getString(
                        R.string.rocku_duration_minute,diff);
            }else if(currentTime - startTime < 60 * 60 * 12 * 1000){
                int diff = (int)(currentTime - startTime)/1000/60/60;
                deltaTil = context.getResources().getString(
                        R.string.rocku_duration_hour,diff);
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                deltaTil = sdf.format(new Date(startTime));
            }
        } catch (Exception ex) {
            deltaTil = "";
        }
        return deltaTil;
    }

    public void setDeleteListener(HistoryDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setItemClickListener(HistoryItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Items are matched by id rather than by reference. In each group only the first matching
     * entry is removed, and a group emptied by that removal is dropped.
     */
    public void removeHistoryItem(FeedActionItem item){
        for(int i=0; i<groups.size(); i++){
            SectionGroup group =  groups.get(i);
            List<FeedActionItem> items = group.getItems();
            for(int j=0;j<items.size(); j++){
                if(items.get(j).getId() == item.getId()){
                    group.getItems().remove(j);
                    if(group.getItems().size() == 0){
                        groups.remove(i);
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of groups. When the first incoming group has the same title as the last
     * existing one, its items are merged into that group, so a section split across pages shows as
     * one. For example, existing titles [A, B] plus incoming [B, C] give [A, B holding both item
     * sets, C]. An empty page only triggers a refresh.
     */
    public void addHistoryGroups(List<SectionGroup> items){
        if(items.size()>0){
            if(!groups.isEmpty() && groups.get(groups.size()-1).getTitle().equals(items.get(0).getTitle())){
                groups.get(groups.size()-1).getItems().addAll(items.get(0).getItems());
            } else{
                groups.add(items.get(0));
            }
            for(int i=1;i<items.size();i++){
                groups.add(items.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void onClick(View v) {
        // The tag is the {section, position} pair set during binding, so the item is looked up in
        // the current groups at tap time.
        int[] position = (int[]) v.getTag();

        switch (v.getId()) {
            case R.id.history_delete_icon:
                if (deleteListener != null) {
                    FeedActionItem item = (FeedActionItem) getSectionItem(position[0], position[1]);
                    deleteListener.onDelete(item);
                }
                break;
            case R.id.history_item_img:
                if (itemClickListener != null){
                    FeedActionItem item = (FeedActionItem) getSectionItem(position[0], position[1]);
                    itemClickListener.onItemClick(item);
                }
                break;
        }
    }
}
