/*
 * Backs a grid of local image files, loading each by path with Picasso, and tracks which images
 * the user has selected. Selection is stored on each GalleryImage, so it survives view recycling.
 * The check overlay is shown only in multi-pick mode.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final List<GalleryImage> images = new ArrayList<>();
    private boolean multiplePick;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void setMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    public void addAll(List<GalleryImage> files) {
        // Replaces rather than adds, so earlier images are dropped first.
        images.clear();
        images.addAll(files);
        notifyDataSetChanged();
    }

    public GalleryImage getImage(int position) {
        return images.get(position);
    }

    public ArrayList<GalleryImage> getSelected() {
        // Returns the selected images in list order, or an empty list when none are selected.
        ArrayList<GalleryImage> selected = new ArrayList<>();
        for (GalleryImage image : images) {
            if (image.selected) {
                selected.add(image);
            }
        }
        return selected;
    }

    public void toggleSelection(View view, int position) {
        GalleryImage image = images.get(position);
        image.selected = !image.selected;
        // Updates the tapped view directly instead of refreshing the whole list. The flag flips
        // even when multiplePick is off, but getView then keeps the overlay hidden.
        view.findViewById(R.id.gallery_item_selected).setVisibility(image.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever addAll replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_gallery_item, parent, false);
        }
        GalleryImage image = images.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_item_image);
        // fit() sizes the load to the ImageView, and centerCrop fills it without distortion.
        Picasso.with(context).load(new File(image.path)).fit().centerCrop().into(imageView);
        convertView.findViewById(R.id.gallery_item_selected)
                .setVisibility(multiplePick && image.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
