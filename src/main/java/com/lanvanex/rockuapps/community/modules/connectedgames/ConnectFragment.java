/*
 * Shows a connect screen with two buttons and closes itself once a user name has been saved and
 * the user comes back to it. Each time it becomes visible it posts its title, menu and home icon
 * on the event bus. The flag set in onPause lets onResume tell a return apart from the first
 * display, so the saved preferences are checked only on a return.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;

public class ConnectFragment extends Fragment {
  private View rootView;

  int parentId;
  private boolean paused;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so rootView is already inflated here; each button gets a listener
    // holding this fragment.
    rootView.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive).setOnClickListener(new ProfileSettingsClickListener(this));
    rootView.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_negative).setOnClickListener(new BackClickListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Needs arguments carrying a "parentId" int; getInt yields 0 when the key is absent.
    parentId = getArguments().getInt("parentId");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated once and reused; a reused view is first detached from its old parent,
    // because Android refuses to add a view that already has one.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.bbs_f_connect_to_rocku, container, false);
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
      // The up button acts like the back key and is reported as handled.
      case android.R.id.home://up button
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }


  @Override
  public void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    showConnectScreen();
    // Only after a pause: a "user_name" in the private "myprefs" preferences means the connection
    // succeeded, so the fragment backs out.
    if (paused == true) {
      paused = false;
      SharedPreferences sharedPref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
      String username = sharedPref.getString("user_name", null);

      if (username != null) {//We have successfully connected...
        getActivity().onBackPressed();
      }
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showConnectScreen();
  }

  private void showConnectScreen() {
    BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(getString(R.string.rocku_connect))
      .setMenuResId(R.menu.menu_main)
      .setHomeIconVisibility(View.VISIBLE)
      .setHomeIconResId(R.mipmap.ic_drawer_indicator)
      .build());
  }


}
