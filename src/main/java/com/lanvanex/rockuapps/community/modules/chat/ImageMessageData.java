/*
 * Chat list entry for an image message the user sent, backed by a JSON object with keys such as
 * body, updated_at, image_url, thumbnail_url and room_id. bindViewHolder fills the shared row's
 * sent layout, preferring a local thumbnail bitmap over the remote thumbnail URL and falling back
 * to the caption text. Upload state lives on the object and is read at each bind, so whoever
 * changes it must rebind the row, for example by notifying the adapter.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvanex.rockuapps.community.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageData extends BaseChatMessageData {
    JSONObject data;
    Bitmap thumbnail;
    File imageFile;
    /**
     * uploading, progress and maxProgress drive the progress bar at bind time; deletable is what
     * isSelectable returns.
     */
    public boolean uploading = false;
    public int maxProgress = 0;
    public int progress = 0;
    public boolean deletable = true;
    /**
     * Set by UploadCallback after an upload attempt; when true the error view is shown, and
     * clicking it reports this row's position.
     */
    protected boolean failed = false;

    public ImageMessageData(JSONObject message) {
        data = message;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_listview_message, parent, false);
    }

    @Override
    public String getLabel() {
        String label = "";
        try {
            label = data.getString("updated_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return label;
    }

    public void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }

    @Override
    public void bindViewHolder(MessageViewHolder holder, Context context, int position,
                               OnMessageSelectedListener listener) {
        try {
            holder.statusLayout.setVisibility(View.GONE);
            holder.sentLayout.setVisibility(View.VISIBLE);
            holder.receivedLayout.setVisibility(View.GONE);
            holder.systemLayout.setVisibility(View.GONE);
            holder.progressBar.setProgress(progress);
            holder.progressBar.setMax(maxProgress);
            // A missing body throws here and skips every later step in this try, including the
            // image and visibility setup; the listeners below are still attached.
            holder.textView.setText(data.getString("body"));
            holder.dateView.setText(com.lanvanex.rockuapps.community.util.CommunityApi.formatDate(data.getString("updated_at"), context));

            // The bar shows only during an upload that has a local thumbnail; a pending message
            // without a bitmap gets no bar.
            if (uploading && thumbnail != null) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            if (failed) {
                holder.errorView.setVisibility(View.VISIBLE);
            } else {
                holder.errorView.setVisibility(View.GONE);
            }

            // ImageTagClickListener reads this position tag and passes it to the selection
            // listener.
            holder.errorView.setTag(position);
            holder.errorView.setOnClickListener(new ImageTagClickListener(this, listener));

            super.resizeImage(context, holder.imageView);

            // A local bitmap, set while the message is being sent, takes precedence over any
            // remote thumbnail URL.
            if (thumbnail != null) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imageView.setBackgroundResource(0);
                holder.imageView.setImageBitmap(thumbnail);
                holder.textView.setVisibility(View.GONE);
                holder.imageContainer.setVisibility(View.VISIBLE);
            } else {
                try {
                    // thumbnail_url, image_url and room_id must all be present; if only the first
                    // is, getString throws and the catch below falls back to showing the caption
                    // text.
                    if (data.has("thumbnail_url")) {
                        holder.textView.setVisibility(View.GONE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        String thumbnailUrl = data.getString("thumbnail_url");
                        String imageUrl = data.getString("image_url");
                        String roomId = data.getString("room_id");
                        boolean isLoaded = loadImage(context, holder.imageView, imageUrl, thumbnailUrl, roomId);
                        // When loadImage reports false, the right-hand balloon drawable is set as
                        // the image background.
                        if (!isLoaded) {
                            holder.imageView.setBackgroundResource(R.drawable.com_lanvanex_konect_sdk_selector_baloon_right);
                        }
                    } else {
                        holder.imageContainer.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                }
            }

            wrapUrlSpans(context, holder.textView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caption is captured now, so the copy dialog shows the text as of this bind.
        CharSequence text = holder.textView.getText();
        holder.textView.setOnLongClickListener(new CopyCaptionLongClickListener(this, context, text));
        holder.textView.setOnClickListener(new CaptionClickListener(this, context));
    }

    public void setImageFile(File file) {
        imageFile = file;
    }

    @Override
    public boolean isSelectable() {
        return deletable;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getRoomId() {
        // Returns an empty string when room_id is missing; getBody does the same for body.
        String roomId = "";
        try {
            roomId = data.getString("room_id");
        } catch (JSONException e) {
        }
        return roomId;
    }

    public String getBody() {
        String body = "";
        try {
            body = data.getString("body");
        } catch (JSONException e) {
        }
        return body;
    }

    public File getImageFile() {
        return imageFile;
    }
}
