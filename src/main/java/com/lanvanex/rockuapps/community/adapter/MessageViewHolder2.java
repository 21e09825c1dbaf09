/*
 * Plain holder of public references to the views of one message card, including its avatars,
 * texts, counts, menu toolbar and image grid.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.view.RoundedImageView;

public class MessageViewHolder2 {

    public RoundedImageView avatarView;
    public RoundedImageView avatarSecondView;
    public TextView userNameView;
    public TextView durationView;
    public TextView messageView;
    public TextView commentCountView;
    public TextView likeCountView;
    public Toolbar moreMenu;
    public CardView imagesLayout;
    public CardView mainItemView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView likeImageView;
    /**
     * An array slot for the image views, kept apart from the four single image fields.
     */
    public ImageView[] imageViews;
    public LinearLayout firstImagesLayout;
    public LinearLayout secondImagesLayout;
    public LinearLayout commentLayout;
    public LinearLayout shareLayout;
}
