/*
 * Confirmation screen with a single next button. The button hands the fragment's own arguments,
 * holding the container id and the version_up flag, to CommunityApi.routeToMedia.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public class SignUpConfirmFragment extends BaseFragment implements View.OnClickListener {

    public static SignUpConfirmFragment newInstance(int parentId, boolean versionUp) {
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        args.putBoolean("version_up", versionUp);
        SignUpConfirmFragment fragment = new SignUpConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_confirm, container, false);
        view.findViewById(R.id.signup_confirm_next_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The arguments written in newInstance are passed on as they are, under the keys
        // "parentId" and "version_up".
        CommunityApi.routeToMedia(getActivity(), getArguments(), false, null);
    }
}
