/*
 * Last tutorial screen, showing a single start button whose click is handled by
 * StartClickListener.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;

public class TutorialFinishFragment extends BaseFragment {
        public static TutorialFinishFragment newInstance(int parentId) {
        Bundle args = new Bundle();

        args.putInt("parentId", parentId);

        TutorialFinishFragment fragment = new TutorialFinishFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // A new view is inflated on every call, unlike the sign-up and tutorial page fragments,
        // which keep theirs.
        View v = inflater.inflate(R.layout.tutorial_finish_fragment, container, false);
        CardView startButton = (CardView) v.findViewById(R.id.tutorial_recommend_btn_start);
        // The listener relies on the activity field BaseFragment sets in onAttach, which is
        // already set by the time the view is created.
        startButton.setOnClickListener(new StartClickListener(this));
        return v;
    }
}
