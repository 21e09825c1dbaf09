/*
 * Renders a list of Comment objects as message rows and turns taps on their views into
 * MessageActionListener callbacks. getView reuses a MessageViewHolder stored in the row's tag and
 * re-tags each clickable view with the current position on every bind. onClick reads that tag back
 * to look up the comment. markDeleted and toggleLike change the list's comments in place and call
 * notifyDataSetChanged so visible rows re-bind. User-supplied names and text are HTML-escaped
 * before they go into the colored HTML snippets shown in the name and message fields.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.util.List;

public class MessageListAdapter2 extends BaseAdapter implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private Context context;
    private List<Comment> messages;
    private MessageActionListener listener;

    public MessageListAdapter2(Context context, List<Comment> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * True only for a non-null string of length one or more; getView uses it to choose which name
     * and avatar to show.
     */
    private boolean isNotEmpty(final String input) {
        if (input == null) {
            return false;
        }
        return input.length() > 0;
    }

    /**
     * Escapes characters such as < and & so names and bodies render as text inside the
     * Html.fromHtml templates; a null input is returned as null.
     */
    private String htmlEncode(final String input) {
        return input == null ? null : TextUtils.htmlEncode(input);
    }

    /**
     * Replaces the comment's body with a localized deleted notice and sets the flag that makes
     * getView hide the more button, the like/reply block and the image.
     */
    public void markDeleted(final int position) {
        final Comment comment = messages.get(position);
        comment.setDeleted(true);
        comment.setBody(context.getString(R.string.rocku_message_deleted_by_user_in_adapter));
        notifyDataSetChanged();
    }

    /**
     * Flips the liked flag and, in both directions, stores the count passed in, so the caller
     * supplies the new total rather than the adapter adding or subtracting one.
     */
    public void toggleLike(final int likeCount,
                           final int position) {
        final Comment comment = messages.get(position);
        if (comment.isLiked()) {
            // unlike
            comment.setLiked(false);
            comment.setLikeCount(likeCount);
        } else {
            // like
            comment.setLiked(true);
            comment.setLikeCount(likeCount);
        }
        notifyDataSetChanged();
    }

    /**
     * Until a listener is set, taps do nothing, because every onClick branch checks for null.
     */
    public void setActionListener(final MessageActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder messageViewHolder;

        // A fresh row is inflated and its views are looked up once. This adapter is registered as
        // click listener on each clickable view, and the holder is stored as the row tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_message_item, parent, false);
            messageViewHolder = new MessageViewHolder(MessageListAdapter2.this);

            RoundedImageView avatar = (RoundedImageView) convertView.findViewById(R.id.avatar1);
            avatar.setOnClickListener(this);
            messageViewHolder.mainAvatar = avatar;

            RoundedImageView avatar2 = (RoundedImageView) convertView.findViewById(R.id.avatar2);
            avatar2.setOnClickListener(this);
            messageViewHolder.smallAvatar = avatar2;

            TextView userName = (TextView) convertView.findViewById(R.id.user_name);
            userName.setOnClickListener(this);
            messageViewHolder.userName = userName;

            ImageView moreButton = (ImageView) convertView.findViewById(R.id.action_message_more);
            moreButton.setOnClickListener(this);
            messageViewHolder.moreButton = moreButton;

            TextView duration = (TextView) convertView.findViewById(R.id.duration);
            messageViewHolder.duration = duration;

            TextView messageText = (TextView) convertView.findViewById(R.id.message);
            messageViewHolder.messageText = messageText;

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            image.setOnClickListener(this);
            messageViewHolder.image = image;

            messageViewHolder.likeCountLayout = (LinearLayout) convertView.findViewById(R.id.layout_number_like);

            TextView likeButton = (TextView) convertView.findViewById(R.id.like);
            likeButton.setTag(position);
            likeButton.setOnClickListener(this);
            messageViewHolder.likeButton = likeButton;

            TextView replyButton = (TextView) convertView.findViewById(R.id.reply);
            replyButton.setTag(position);
            replyButton.setOnClickListener(this);
            messageViewHolder.replyButton = replyButton;

            messageViewHolder.likeCountText = (TextView) convertView.findViewById(R.id.number_like);

            messageViewHolder.socialInfo = (LinearLayout) convertView.findViewById(R.id.social_info);

            convertView.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) convertView.getTag();
        }

        // A recycled row may have been bound to another position, so each clickable view's tag is
        // set again on every call; onClick parses these tags to find the comment.
        messageViewHolder.likeButton.setTag(position);
        messageViewHolder.replyButton.setTag(position);
        messageViewHolder.smallAvatar.setTag(position);
        messageViewHolder.mainAvatar.setTag(position);
        messageViewHolder.userName.setTag(position);
        messageViewHolder.image.setTag(position);
        messageViewHolder.moreButton.setTag(position);

        Comment message = messages.get(position);

        // When a media user name exists, it becomes the bold display name and the account name
        // follows in gray as @name; otherwise the account name alone is shown. For example, media
        // name A and user name b give "A @b".
        String userDisplayName = message.getUserName();
        String userLoginName = "";
        if (isNotEmpty(message.getMediaUserName())) {
            userDisplayName = message.getMediaUserName();
            if (isNotEmpty(message.getUserName())) {
                userLoginName = "@" + message.getUserName();
            }
        }

        messageViewHolder.userName.setText(Html.fromHtml(String.format("<b><font color='#222222'>%s</font></b> <font color='#666666'>%s</font>", htmlEncode(userDisplayName), htmlEncode(userLoginName))));
        // The created-at value is turned into a string and passed to CommunityApi.formatDate for
        // display.
        messageViewHolder.duration.setText(CommunityApi.formatDate(String.valueOf(message.getCreatedAt()), context));

        // A reply shows the replied-to user's name as a gray @ prefix before the escaped body; a
        // plain message sets the trimmed body as plain text, so getBody must not be null.
        if (message.getReply() == null) {
            messageViewHolder.messageText.setText(message.getBody().trim());
        } else {
            messageViewHolder.messageText.setText(Html.fromHtml(String.format("<font color='#666666'>@%s</font> %s", htmlEncode(message.getReply().getUserName()), htmlEncode(message.getBody().trim()))));
        }

        // Visibility is set in both branches so a recycled row does not keep another comment's
        // deleted or live state.
        if (message.isDeleted()) {
            messageViewHolder.moreButton.setVisibility(View.GONE);
            messageViewHolder.socialInfo.setVisibility(View.GONE);
        } else {
            messageViewHolder.moreButton.setVisibility(View.VISIBLE);
            messageViewHolder.socialInfo.setVisibility(View.VISIBLE);

            if (message.isLiked()) {
                messageViewHolder.likeButton.setText(context.getString(R.string.rocku_liked_text));
            } else {
                messageViewHolder.likeButton.setText(context.getString(R.string.rocku_like));
            }

            // The count row appears only for a positive count: 3 shows "3" and 0 hides the row.
            if (message.getLikeCount() > 0) {
                messageViewHolder.likeCountLayout.setVisibility(View.VISIBLE);
                messageViewHolder.likeCountText.setText(String.valueOf(message.getLikeCount()));
            } else {
                messageViewHolder.likeCountLayout.setVisibility(View.GONE);
            }
        }

        // Only the first thumbnail is shown, resized to the square message image dimension;
        // deleted comments and comments without thumbnails hide the image view.
        if (message.getThumbnailUrls() != null && message.getThumbnailUrls().length > 0 && !message.isDeleted()) {
            messageViewHolder.image.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(message.getThumbnailUrls()[0])) {
                Picasso.with(context)
                        .load(message.getThumbnailUrls()[0])
                        .resizeDimen(R.dimen.message_item_image_size, R.dimen.message_item_image_size)
                        .into(messageViewHolder.image);
            }
        } else {
            messageViewHolder.image.setVisibility(View.GONE);
        }

        // With a media avatar, the main avatar becomes square and shows that image while the small
        // overlay shows the user's own picture. Without one, the main avatar is oval with the
        // user's picture and the overlay is hidden.
        if (isNotEmpty(message.getMediaAvatarUrl())) {
            messageViewHolder.smallAvatar.setVisibility(View.VISIBLE);
            messageViewHolder.mainAvatar.setOval(false);

            if (!StringUtils.isEmpty(message.getMediaAvatarUrl())) {
                Picasso.with(context)
                        .load(message.getMediaAvatarUrl())
                        .into(messageViewHolder.mainAvatar);
            }

            if (isNotEmpty(message.getAvatarUrl())) {
                if (!StringUtils.isEmpty(message.getAvatarUrl())) {
                    Picasso.with(context)
                            .load(message.getAvatarUrl())
                            .resizeDimen(R.dimen.message_item_small_avatar_height, R.dimen.message_item_small_avatar_height)
                            .centerCrop()
                            .into(messageViewHolder.smallAvatar);
                }
            } else {
                // Cancelling any pending load and clearing the drawable keeps a recycled row from
                // showing the previous comment's avatar.
                Picasso.with(context).cancelRequest(messageViewHolder.smallAvatar);
                messageViewHolder.smallAvatar.setImageDrawable(null);
            }
        } else {
            messageViewHolder.smallAvatar.setVisibility(View.GONE);
            messageViewHolder.mainAvatar.setOval(true);

            if (isNotEmpty(message.getAvatarUrl())) {
                if (!StringUtils.isEmpty(message.getAvatarUrl())) {
                    Picasso.with(context)
                            .load(message.getAvatarUrl())
                            .into(messageViewHolder.mainAvatar);
                }
            } else {
                Picasso.with(context).cancelRequest(messageViewHolder.mainAvatar);
                messageViewHolder.mainAvatar.setImageDrawable(null);
            }
        }

        return convertView;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false leaves menu item clicks unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tags set in getView are Integers, so toString and then parseInt recover the row
        // position.
        int position = Integer.parseInt(v.getTag().toString());

        switch (v.getId()) {
            // Both avatars and the name open the profile.
            case R.id.avatar1:
            case R.id.avatar2:
            case R.id.user_name:
                if (listener != null) {
                    listener.onProfileClick((Comment) getItem(position));
                }
                break;
            case R.id.like:
                if (listener != null) {
                    listener.onLikeClick((Comment) getItem(position), position);
                }
                break;
            case R.id.reply:
                if (listener != null) {
                    listener.onReplyClick((Comment) getItem(position), position);
                }
                break;
            case R.id.action_message_more:
                if (listener != null) {
                    listener.onMoreClick((Comment) getItem(position), position);
                }
                break;
            case R.id.image:
                if (listener != null) {
                    listener.onImageClick((Comment) getItem(position));
                }
                break;
        }
    }
}
