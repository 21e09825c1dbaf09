/*
 * Shows one photo in a single image view, loaded with Picasso from the URL passed in the fragment
 * arguments under "url". newInstance builds that argument bundle. onCreateView inflates the layout
 * only on the first call and returns the same view on later calls. onActivityCreated then starts
 * the image load, and a flag limits that load to once per fragment instance even when the view is
 * recreated.
 */
package com.lanvanex.rockuapps.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.core.StringUtils;

public class PhotoDetailFragment extends Fragment {

    private View rootView;

    private ImageView imageView;
    private boolean loaded;

    public static PhotoDetailFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty URL is skipped, so no request is made and the image view keeps whatever its layout
     * sets.
     */
    private void loadImage() {
        if (!StringUtils.isEmpty(getArguments().getString("url"))) {
            Picasso.with(getActivity()).load(getArguments().getString("url")).into(imageView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loaded) {
            loaded = true;
            loadImage();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.custom_photo_detail_item, container, false);
            imageView = (ImageView) rootView.findViewById(R.id.image);
        } else {

            // A kept view may still be attached to its former container. It is detached first
            // because a view can have only one parent, and returning it while attached would make
            // the framework throw when it adds the view again.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }
}
