/*
 * Runs a search when the keyboard's search action fires: it hides the keyboard, shows the search
 * list and calls searchFriends. It returns true only for IME_ACTION_SEARCH, so other editor
 * actions keep their default handling.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

class SearchActionListener implements TextView.OnEditorActionListener {

    final ChatFriendSearchFragment fragment ;

    SearchActionListener(ChatFriendSearchFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.searchInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The search list is shown first; with an empty keyword, searchFriends then switches
            // to the recommend pane instead.
            fragment.showResultView(R.id.com_lanvanex_konect_sdk_friend_list);
            fragment.searchFriends();
            result = true;
        }
        return result;
    }
}
