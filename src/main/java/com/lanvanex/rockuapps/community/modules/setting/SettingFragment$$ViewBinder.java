/*
 * Binds a SettingFragment's view fields and click handlers to views found by id in the given
 * source. bind looks up each required view through the Finder, casts it to the field's type,
 * stores it on the target, and attaches listener objects for the login button, the connected games
 * list, logout and profile. unbind sets every bound field back to null.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lanvanex.rockuapps.community.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails binding with the
   * given description in the message rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_login_name, "field 'userLoginName'");
    // castView also reports the field description if the found view is not of the field's type.
    target.userLoginName = finder.castView(view, R.id.user_login_name, "field 'userLoginName'");
    view = finder.findRequiredView(source, R.id.user_login_icon, "field 'userLoginIcon'");
    target.userLoginIcon = finder.castView(view, R.id.user_login_icon, "field 'userLoginIcon'");
    view = finder.findRequiredView(source, R.id.log_in_info_text, "field 'loginText'");
    target.loginText = finder.castView(view, R.id.log_in_info_text, "field 'loginText'");
    view = finder.findRequiredView(source, R.id.setting_sign_out_layout, "field 'userLoginLayout'");
    target.userLoginLayout = finder.castView(view, R.id.setting_sign_out_layout, "field 'userLoginLayout'");
    // The login button both fills a field and gets a click listener, which is why its description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.setting_login_btn, "field 'loginButton' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.setting_login_btn, "field 'loginButton'");
    // The shared view variable is reassigned by every lookup, so each listener line must follow
    // its own lookup or it would attach to the wrong view.
    view.setOnClickListener(new SettingFragmentClickListener(this, target));
    view = finder.findRequiredView(source, R.id.connect_game_loading, "field 'connectedGamesProgressBar'");
    target.connectedGamesProgressBar = finder.castView(view, R.id.connect_game_loading, "field 'connectedGamesProgressBar'");
    view = finder.findRequiredView(source, R.id.user_friend_list, "field 'friendListView'");
    target.friendListView = finder.castView(view, R.id.user_friend_list, "field 'friendListView'");
    view = finder.findRequiredView(source, R.id.cb_auto_accept_friend, "field 'cbAutoReFollow'");
    target.cbAutoReFollow = finder.castView(view, R.id.cb_auto_accept_friend, "field 'cbAutoReFollow'");
    view = finder.findRequiredView(source, R.id.connected_games_list, "field 'connectedGamesList' and method 'onItemClick'");
    // The connected games list is cast to AdapterView so it gets an item click listener, a
    // RegionItemClickListener, instead of a plain click listener.
    target.connectedGamesList = finder.castView(view, R.id.connected_games_list, "field 'connectedGamesList'");
    ((AdapterView<?>) view).setOnItemClickListener(new RegionItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rocku_setting_friend_list_layout, "field 'friendListLayout'");
    target.friendListLayout = finder.castView(view, R.id.rocku_setting_friend_list_layout, "field 'friendListLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.setting_profile_no_friend, "field 'noFriendText'");
    target.noFriendText = finder.castView(view, R.id.setting_profile_no_friend, "field 'noFriendText'");
    view = finder.findRequiredView(source, R.id.setting_profile_expand_list, "field 'settingListView'");
    target.settingListView = finder.castView(view, R.id.setting_profile_expand_list, "field 'settingListView'");
    view = finder.findRequiredView(source, R.id.friend_list_bar, "field 'friendListProgressBar'");
    target.friendListProgressBar = finder.castView(view, R.id.friend_list_bar, "field 'friendListProgressBar'");
    view = finder.findRequiredView(source, R.id.all_friends, "field 'allFriendsView'");
    // allFriendsView and the debug host, database and reset views are stored as plain View, so no
    // cast is made.
    target.allFriendsView = view;
    view = finder.findRequiredView(source, R.id.item_switch_host, "field 'debugSwitchHostView'");
    target.debugSwitchHostView = view;
    view = finder.findRequiredView(source, R.id.item_switch_host_text, "field 'debugSwitchHostText'");
    target.debugSwitchHostText = finder.castView(view, R.id.item_switch_host_text, "field 'debugSwitchHostText'");
    view = finder.findRequiredView(source, R.id.item_reset_database, "field 'debugResetDatabaseView'");
    target.debugResetDatabaseView = view;
    view = finder.findRequiredView(source, R.id.item_reset_all, "field 'debugResetAllView'");
    target.debugResetAllView = view;
    // The logout and profile views are looked up only for their click listeners and have no field
    // on the target.
    view = finder.findRequiredView(source, R.id.setting_logout_btn, "method 'onClickLogout'");
    view.setOnClickListener(new LogoutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_profile, "method 'onClickSettingProfile'");
    view.setOnClickListener(new ProfileClickListener(this, target));
  }

  /**
   * Only the fields are cleared; listeners set in bind stay on the views, and the views themselves
   * are not touched.
   */
  @Override public void unbind(T target) {
    target.userLoginName = null;
    target.userLoginIcon = null;
    target.loginText = null;
    target.userLoginLayout = null;
    target.loginButton = null;
    target.connectedGamesProgressBar = null;
    target.friendListView = null;
    target.cbAutoReFollow = null;
    target.connectedGamesList = null;
    target.friendListLayout = null;
    target.userName = null;
    target.userIcon = null;
    target.noFriendText = null;
    target.settingListView = null;
    target.friendListProgressBar = null;
    target.allFriendsView = null;
    target.debugSwitchHostView = null;
    target.debugSwitchHostText = null;
    target.debugResetDatabaseView = null;
    target.debugResetAllView = null;
  }
}
