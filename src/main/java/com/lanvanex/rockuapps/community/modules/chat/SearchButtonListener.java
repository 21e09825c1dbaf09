/*
 * Runs the same steps as the keyboard search action when the search icon is tapped;
 * onActivityCreated attaches it to the icon.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvanex.rockuapps.community.R;

class SearchButtonListener implements View.OnClickListener {

    final ChatFriendSearchFragment fragment ;

    SearchButtonListener(ChatFriendSearchFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.searchInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        fragment.showResultView(R.id.com_lanvanex_konect_sdk_friend_list);
        fragment.searchFriends();
    }
}
