/*
 * Fragment that offers a connect button leading to ProfileSettingFragment, and that leaves by
 * itself once a user name is stored in preferences. The parentId argument is the id of the
 * container it lives in. showProfileSettings uses that id as the replace target and also passes it
 * on to the settings fragment. The up button and onResume both leave through the activity's
 * onBackPressed.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;

public class ChatConnectFragment extends Fragment
{
	/**
	 * parentId must be the view id of the container this fragment is placed in.
	 */
	public static ChatConnectFragment newInstance(int parentId)
	{
		Bundle args = new Bundle();

		args.putInt("parentId", parentId);

		ChatConnectFragment fragment = new ChatConnectFragment();
		fragment.setArguments(args);

		return fragment;
	}

	final void showProfileSettings()
	{
		int id = getArguments().getInt("parentId");
		ProfileSettingFragment fragment = ProfileSettingFragment.newInstance(id);
		// The transaction is added to the back stack under the settings class name, so back undoes
		// the replacement.
		getFragmentManager().beginTransaction().replace(id, fragment, ProfileSettingFragment.class.getName()).addToBackStack(ProfileSettingFragment.class.getName()).commit();
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The host must be an AppCompatActivity with a support action bar, or this cast or the
		// calls below throw.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.mipmap.ic_drawer_indicator);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_main, menu);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.bbs_f_connect_chat_to_media, container, false);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			if (getActivity() != null)
				getActivity().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume()
	{
		super.onResume();
		// While any user_name is saved in myprefs, the fragment closes itself every time it
		// resumes; it stays only while the key is absent.
		SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		String userName = prefs.getString("user_name", null);
		if (userName != null)
			getActivity().onBackPressed();
	}

	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		View connectButton = view.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive);
		connectButton.setOnClickListener(new ConnectButtonClickListener(this));
	}
}
