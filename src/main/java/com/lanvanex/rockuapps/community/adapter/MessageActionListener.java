/*
 * Callback contract through which the message list reports taps on a comment's profile, image,
 * more, like and reply controls; the last three also receive the row position.
 */
package com.lanvanex.rockuapps.community.adapter;

import com.lanvanex.rockuapps.community.core.Comment;

public interface MessageActionListener {
    public void onProfileClick(final Comment comment);
    public void onImageClick(final Comment comment);
    public void onMoreClick(final Comment comment, final int position);
    public void onLikeClick(final Comment comment, final int position);
    public void onReplyClick(final Comment comment, final int position);
}
