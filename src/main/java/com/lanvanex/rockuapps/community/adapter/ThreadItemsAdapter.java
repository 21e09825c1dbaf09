/*
 * Binds feed threads to cards showing author, time, text, like and comment counts, up to four
 * images and an overflow menu, and turns taps into ThreadActionListener calls. Image views carry a
 * pair of row and image index as their tag, while other clickable views carry the row position.
 * onClick tells the two apart by tag type, and dispatch maps a view id to a listener method.
 * ThreadMenuClickListener reuses dispatch for menu items. updateLikeCount and removeItem change
 * the backing list in place and then refresh.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.util.List;

public class ThreadItemsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Image slots in display order; their count caps how many images a card shows.
     */
    private static final int[] IMAGE_IDS = {R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4};

    private final Context context;
    private final List<FeedItem> items;
    private ThreadActionListener listener;

    public ThreadItemsAdapter(Context context, List<FeedItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setActionListener(ThreadActionListener listener) {
        this.listener = listener;
    }

    public void updateLikeCount(int position, int likeCount, boolean liked) {
        // Out-of-range positions are ignored rather than throwing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Comment message = items.get(position).getMessage();
        // Changes the item's own Comment, then refreshes so the card re-reads the count and icon.
        message.setLikeCount(likeCount);
        message.setLiked(liked);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.custom_content_item, parent, false);
            // The menu is inflated only when the view is first created, because recycled views
            // already have it.
            Toolbar more = (Toolbar) v.findViewById(R.id.more);
            more.inflateMenu(R.menu.menu_content_item);
        }
        FeedItem item = items.get(position);
        // The card's text, counts and avatars come from the item's message. The comment count is
        // messageNumber minus one, never below zero, so 5 gives 4 and 0 gives 0.
        Comment message = item.getMessage();

        String userName = message.getUserName();
        String loginName = "";
        // A media user name is shown first, with the login name after an "@": media "Team" and
        // user "bob" give "Team @bob". Otherwise only the user name shows. Both names are
        // HTML-escaped before being wrapped in the bold and coloured markup, so markup inside a
        // name shows as plain text.
        if (!TextUtils.isEmpty(message.getMediaUserName())) {
            userName = message.getMediaUserName();
            if (!TextUtils.isEmpty(message.getUserName())) {
                loginName = "@" + message.getUserName();
            }
        }
        ((TextView) v.findViewById(R.id.user_name)).setText(Html.fromHtml(String.format(
                "<b><font color='#222222'>%s</font></b> <font color='#666666'>%s</font>",
                TextUtils.htmlEncode(userName == null ? "" : userName), TextUtils.htmlEncode(loginName))));
        ((TextView) v.findViewById(R.id.duration)).setText(
                CommunityApi.formatDate(String.valueOf(message.getCreatedAt()), context));
        ((TextView) v.findViewById(R.id.message)).setText(message.getBody().trim());
        ((TextView) v.findViewById(R.id.number_like)).setText(String.valueOf(message.getLikeCount()));
        ((TextView) v.findViewById(R.id.number_comment)).setText(String.valueOf(Math.max(item.getMessageNumber() - 1, 0)));
        ImageView likeImage = (ImageView) v.findViewById(R.id.action_like_image);
        likeImage.setImageResource(message.isLiked()
                ? R.mipmap.quantum_ic_insert_liked_black_24 : R.mipmap.quantum_ic_insert_like_black_24);

        RoundedImageView avatar = (RoundedImageView) v.findViewById(R.id.avatar1);
        RoundedImageView smallAvatar = (RoundedImageView) v.findViewById(R.id.avatar2);
        // With a media avatar, the main avatar is square and the user's avatar fills the small
        // second slot. Otherwise the main avatar is round and the small one is hidden.
        if (!StringUtils.isEmpty(message.getMediaAvatarUrl())) {
            avatar.setOval(false);
            Picasso.with(context).load(message.getMediaAvatarUrl()).into(avatar);
            smallAvatar.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(message.getAvatarUrl())) {
                Picasso.with(context).load(message.getAvatarUrl()).into(smallAvatar);
            } else {
                // Cancelling the pending load and clearing the drawable keeps a recycled view from
                // showing, or later receiving, another row's image.
                Picasso.with(context).cancelRequest(smallAvatar);
                smallAvatar.setImageDrawable(null);
            }
        } else {
            avatar.setOval(true);
            smallAvatar.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(message.getAvatarUrl())) {
                Picasso.with(context).load(message.getAvatarUrl()).into(avatar);
            } else {
                Picasso.with(context).cancelRequest(avatar);
                avatar.setImageDrawable(null);
            }
        }

        String[] images = message.getImageUrls();
        // A null image list gives 0, and URLs beyond four are ignored, so six URLs show four
        // images.
        int imageCount = images == null ? 0 : Math.min(images.length, IMAGE_IDS.length);
        v.findViewById(R.id.layout_images).setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
        // The second image row appears only when there are at least two images.
        v.findViewById(R.id.layout_image_second).setVisibility(imageCount > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            ImageView image = (ImageView) v.findViewById(IMAGE_IDS[i]);
            // An empty URL hides its slot even when it falls within the count.
            if (i < imageCount && !StringUtils.isEmpty(images[i])) {
                image.setVisibility(View.VISIBLE);
                // onClick reads this pair of row and image index to report which image was tapped.
                image.setTag(new int[]{position, i});
                image.setOnClickListener(this);
                Picasso.with(context).load(images[i]).fit().centerCrop().into(image);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        // Each of these views gets the row position as its tag and this adapter as its click
        // listener, and dispatch picks the action by view id. The menu listener is rebuilt on
        // every bind so it carries the current position.
        for (int id : new int[]{R.id.main_item, R.id.avatar1, R.id.avatar2, R.id.user_name,
                R.id.action_like_image, R.id.action_comment, R.id.action_share}) {
            View target = v.findViewById(id);
            target.setTag(position);
            target.setOnClickListener(this);
        }
        ((Toolbar) v.findViewById(R.id.more)).setOnMenuItemClickListener(new ThreadMenuClickListener(this, position));
        return v;
    }

    @Override
    public void onClick(View v) {
        // Image tags are int arrays and all other tags are Integers, so the tag's type decides
        // which path applies.
        if (v.getTag() instanceof int[]) {
            int[] tag = (int[]) v.getTag();
            if (listener != null) {
                listener.onImageClick(items.get(tag[0]), tag[1]);
            }
            return;
        }
        dispatch(v.getId(), (Integer) v.getTag());
    }

    void dispatch(int viewId, int position) {
        // With no listener, or a stale position past the end of the list, the tap is a no-op.
        if (listener == null || position >= items.size()) {
            return;
        }
        FeedItem item = items.get(position);
        switch (viewId) {
            case R.id.main_item:
            // Tapping the card body and tapping the comment action both open the thread.
            case R.id.action_comment:
                listener.onThreadClick(item, position);
                break;
            case R.id.avatar1:
            case R.id.avatar2:
            case R.id.user_name:
                listener.onProfileClick(item);
                break;
            case R.id.action_like_image:
                listener.onLikeClick(item, position);
                break;
            case R.id.action_share:
                listener.onShareClick(item, position);
                break;
            // Reached from the overflow menu's report item through ThreadMenuClickListener.
            case R.id.more:
                listener.onMoreClick(item, position);
                break;
        }
    }
}
