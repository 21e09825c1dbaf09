/*
 * Builds a mailto Uri from the support address, a subject holding the app version and a body
 * holding the user id, then emits it once and completes.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.net.Uri;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SupportMailOnSubscribe implements rx.Observable.OnSubscribe {
  final SupportMailClickListener parent;

  SupportMailOnSubscribe(SupportMailClickListener parent) {
    this.parent = parent;
  }

  public void emit(rx.Subscriber<? super Uri> subs) {
    String email = parent.context.getString(R.string.rocku_banned_support_mail);
    String version = CommunityApi.getAppVersion(parent.context);
    String userId = "";
    if (parent.userInfo != null) {
      // The lazy group takes the text after 'uuid: ' up to the first comma; e.g. 'uuid: ab12,
      // name: x' gives 'ab12'. With no match or a null userInfo the id stays empty.
      Matcher matcher = Pattern.compile("uuid: (.+?),").matcher(parent.userInfo);
      if (matcher.find()) {
        userId = matcher.group(1);
      }
    }

    Uri uri = Uri.parse("mailto:"
      + email + "?subject="
      + parent.context.getString(R.string.rocku_about_support_title, "Version: " + version)
      + "&body="
      + "UserID: " + userId + "\n\n"
      + parent.context.getString(R.string.rocku_about_support_body));

    subs.onNext(uri);
    subs.onCompleted();
  }

  /**
   * Raw OnSubscribe entry point; the cast lets emit take a Subscriber of Uri.
   */
  @Override public void call(Object o) {
    emit((rx.Subscriber) o);
  }
}
