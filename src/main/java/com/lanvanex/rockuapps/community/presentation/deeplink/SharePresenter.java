/*
 * Connects the app to the Facebook SDK. setView creates a callback manager, an events logger and a
 * share dialog, and registers the share and login callbacks on that one manager. start and stop
 * register with the event bus and turn app event logging on or off; both use the view, so setView
 * must come first. While registered, it passes activity results to the callback manager and
 * handles Facebook ShareRequest events. A LOG request is logged as an app event, and a URL request
 * opens the share dialog with a link.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharePresenter extends BasePresenter<ActivityHost> {

  private AppEventsLogger eventsLogger;

  private ActivityHost view;

  private CallbackManager callbackManager;

  private ShareDialog shareDialog;

  @Override public void start() {
    BusProvider.getBus().register(this);
    AppEventsLogger.activateApp(view.getApplicationContext());
  }

  @Override public void stop() {
    AppEventsLogger.deactivateApp(view.getApplicationContext());
    BusProvider.getBus().unregister(this);
  }

  /**
   * Static and separate from setView; it must run before setView creates SDK objects.
   */
  public static void initSdk(Context context) {
    FacebookSdk.sdkInitialize(context);
  }

  @Override public void setView(ActivityHost view) {
    this.view = view;

    // One manager serves both the share dialog and the login manager, so each activity result
    // reaches both callbacks.
    callbackManager = CallbackManager.Factory.create();
    eventsLogger = AppEventsLogger.newLogger(view.getApplicationContext());
    shareDialog = new ShareDialog(view.getActivity());
    shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this, view));
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, view));

    digestSignatures(view.getApplicationContext());
  }

  private void digestSignatures(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(
        "com.lanvanex.rockuapps.community", PackageManager.GET_SIGNATURES);
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
      }
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      // A missing package or digest algorithm is only logged; setView carries on.
      RockuLog.logDebug(e.getMessage());
    }
  }

  /**
   * Otto calls this only between start and stop; results must reach the callback manager for the
   * share and login callbacks to fire.
   */
  @com.squareup.otto.Subscribe
  public void onActivityResultEvent(ActivityResultEvent event) {
    int requestCode = event.getRequestCode();
    int resultCode = event.getResultCode();
    Intent data = event.getData();
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @com.squareup.otto.Subscribe
  public void onSocialNetworkActionEvent(ShareRequest request) {
    // Requests for other platforms and types other than LOG and URL are ignored.
    if (request.getPlatform() == SharePlatform.FACEBOOK) {
      ShareType type = request.getType();
      switch (type) {
        case LOG:
          eventsLogger.logEvent(request.getText());
          break;
        case URL:
          // If the dialog can't show link content, the request is dropped without notice.
          if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The request text is parsed as the URL to share.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(request.getText())).build();
            shareDialog.show(content);
          }
          break;
      }
    }
  }
}
