/*
 * Fragment base that keeps its host as a FragmentActivity and a flag for whether it is attached,
 * set in onAttach and onResume and cleared in onDetach.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {

	private boolean attached = false;

    protected FragmentActivity activity;

	protected boolean isAttached() {
		return attached;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;

        attached = true;
	}

	@Override
	public void onDetach() {
        this.attached = false;

        super.onDetach();
	}

	@Override
	public void onResume() {
		this.attached = true;
		super.onResume();
	}
}
