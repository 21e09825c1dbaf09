/*
 * Observer of a JSONObject result used to start a chat. On the first run it posts a 'Start chat'
 * Facebook log request on the bus and stores a flag so the request goes out once. A null response
 * creates a chat room with chatId as its only member. Otherwise it opens the chat fragment with
 * the response's id field.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeCallback implements rx.Observer<JSONObject> {

  final ChatRoomPresenter owner;
  final String chatId;

  FacebookMeCallback(ChatRoomPresenter owner, String chatId) {
    this.owner = owner;
    this.chatId = chatId;
  }

  @Override public void onCompleted() {

  }

  /**
   * Errors are dropped, so a failed request opens no chat.
   */
  @Override public void onError(Throwable throwable) {

  }

  @Override public void onNext(JSONObject response) {
    // Analytics
    SharedPreferences pref = owner.view.getContext().getSharedPreferences("facebook_pref",
      Context.MODE_PRIVATE);
    // The flag lives in the private facebook_pref file, so the event is posted once until that
    // data is cleared.
    Boolean startChat = pref.getBoolean("startChat", false);

    if (!startChat) {
      BusProvider.getBus()
        .postOnMain(new ShareRequest(SharePlatform.FACEBOOK, ShareType.LOG, "Start chat"));
      SharedPreferences.Editor editor = pref.edit();
      editor.putBoolean("startChat", true);
      editor.apply();
    }

    if (response == null) {
      owner.createChatRoomWithFriends(Collections.singletonList(chatId), null);
    } else {
      try {
        String name = response.getString("id");
        owner.showChatFragment(true, name);
      } catch (JSONException ex) {
        // A missing id is only logged; no chat is opened.
        RockuLog.logDebug(ex.getMessage());
      }
    }
  }
}
