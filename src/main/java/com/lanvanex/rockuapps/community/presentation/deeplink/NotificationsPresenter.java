/*
 * Drives the notifications screen: it loads pages over HTTP, reads and clears the locally stored
 * copy, marks items read and opens the thread a notification points to. Network calls go through
 * AuthenticatedHttpClient with a response handler. Repository work runs on the rx io scheduler and
 * is observed on the main thread, and each subscription joins one CompositeSubscription so
 * clearSubscriptions can cancel them together. setView must come before any action, because each
 * action reads its Context from the view's fragment. The loading flag stops loadOlder and
 * loadNewer from starting a second request.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.os.Bundle;

import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.LoadState;
import com.lanvanex.rockuapps.community.presentation.ui.StateHolder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsPresenter extends BasePresenter<FragmentHost> {
  /**
   * Shared with the handlers in this package, which add their own follow-up subscriptions here.
   */
  rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
  /**
   * Set by setView; while it is null, every action that reaches view.getFragment() throws
   * NullPointerException.
   */
  FragmentHost view;

  @Override
  public void onReset() {

  }

  /**
   * Builds a new CommunityRepository from the fragment context on each call; the work runs on io
   * and NotificationsAppendSubscriber receives the outcome on the main thread.
   */
  public void markAsRead(int position) {
    Context context = view.getFragment().getContext();
    CommunityRepository communityApi = new CommunityRepository(context);

    rx.Subscription subscription = rx.Observable.create(new MarkNotificationsReadOnSubscribe(this, communityApi, position))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NotificationsAppendSubscriber(this));

    subscriptions.add(subscription);
  }

  @Override
  public void setView(FragmentHost view) {
    this.view = view;
  }

  /**
   * clear unsubscribes the current subscriptions but leaves the composite usable for later adds.
   */
  public void clearSubscriptions() {
    subscriptions.clear();
  }

  /**
   * Delegates with position -1, which markAsRead forwards unchanged to
   * MarkNotificationsReadOnSubscribe.
   */
  public void markAllAsRead() {
    markAsRead(-1);
  }

  /**
   * Gives the whole array to the view, then counts entries whose checked field is missing or 0 and
   * passes that count to setSelected. For example, checked values 1, 0 and absent give a count of
   * 2. An entry that is not an object, or whose checked field is not an integer, is logged and not
   * counted.
   */
  void updateUnreadCount(JSONArray result) {
    int unreadCount = 0;
    view.setResults(result);
    for (int i = 0; i < result.length(); i++) {
      try {
        JSONObject notification = result.getJSONObject(i);
        if (notification.has("checked") && notification.getInt("checked") != 0) {
          continue;
        }
        unreadCount++;
      } catch (JSONException e) {
        RockuLog.log(e.getMessage());
      }
    }
    view.setSelected(unreadCount);
  }

  public void openThread(JSONObject data) {
    try {
      // START is posted before parsing, and the catch posts FINISH so that a malformed
      // notification does not leave the loading state open.
      BusProvider.getBus().post(new StateHolder(LoadState.START));

      JSONObject thread = data.getJSONObject("thread");
      // media_id is read from the notification itself, while board_id and id come from its nested
      // thread object.
      String mediaId = data.getString("media_id");
      String boardId = thread.getString("board_id");
      String threadId = thread.getString("id");

      Context context = view.getFragment().getContext();
      CommunityRepository communityApi = new CommunityRepository(context);
      // The same context is passed both as the base handler context and as the handler's context2,
      // which is used for toasts and history.
      ThreadLoadHandler responseHandler =
          new ThreadLoadHandler(this, context, null, ErrorDisplayMode.Notify, communityApi, boardId, mediaId, threadId, context);
      // The thread id is put into the path template, and ThreadLoadHandler takes over from the
      // response.
      new AuthenticatedHttpClient(context).get(ApiConfig.baseUrl + "/threads/{thread_id}".replace("{thread_id}", threadId), responseHandler);
    } catch (JSONException e) {
      BusProvider.getBus().postOnMain(new StateHolder(LoadState.FINISH));
      RockuLog.log(e.getMessage());
    }
  }

  /**
   * Set true by loadOlder and loadNewer, and set false by DefaultNotificationsCallback.onResult.
   * loadNotifications does not check it, so chained auto-load pages run while it is true.
   */
  private boolean loading = false;

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  /**
   * Requests the page older than the stored last id; a call made while loading returns without
   * sending a request.
   */
  public void loadOlder(boolean autoLoadMore) {
    if (isLoading()) {
      return;
    }
    setLoading(true);
    Context context = view.getFragment().getContext();
    AppPreferences prefs = new AppPreferences(context);

    long oldestId = prefs.getNotificationLastId();

    loadNotifications(0, oldestId, autoLoadMore, null);
  }

  /**
   * Requests the page newer than the stored first id, with the same loading guard as loadOlder.
   */
  public void loadNewer(boolean autoLoadMore) {
    if (isLoading()) {
      return;
    }
    setLoading(true);
    Context context = view.getFragment().getContext();
    AppPreferences prefs = new AppPreferences(context);

    long newestId = prefs.getNotificationFirstId();

    loadNotifications(newestId, 0, autoLoadMore, null);
  }

  public boolean isLoading() {
    return loading;
  }

  /**
   * Builds the current user's notifications URL and sends it with a NotificationsPageHandler. A
   * positive newestId selects prev_first_id=newestId; otherwise prev_last_id=oldestId is used,
   * even when oldestId is 0. For example, (0, 57) requests ...?prev_last_id=57. A null callback
   * becomes DefaultNotificationsCallback, and PageResultSubscriber passes its own callback back in
   * so that chained pages reach the same listener.
   */
  final void loadNotifications(long newestId, long oldestId, boolean autoLoadMore, ArrayResultListener callback) {
    if (callback == null) {
      callback = new DefaultNotificationsCallback(this);
    }
    final Context context = view.getFragment().getContext();
    final Bundle bundle = view.getFragment().getArguments();
    final CommunityRepository api = new CommunityRepository(context);
    final AppPreferences prefs = new AppPreferences(context);
    final ArrayResultListener callback1 = callback;

    String url;
    if (newestId > 0) {
      url = ApiConfig.baseUrl + "/users/{user_id}/notifications".replace("{user_id}", CommunityApi.getUserId(context)) + "?prev_first_id=" + newestId;
    } else {
      url = ApiConfig.baseUrl + "/users/{user_id}/notifications".replace("{user_id}", CommunityApi.getUserId(context)) + "?prev_last_id=" + oldestId;
    }
    // newestId goes in as the cursor so that a chained page keeps the same direction.
    NotificationsPageHandler responseHandler = new NotificationsPageHandler(this, context, bundle, ErrorDisplayMode.Notify, api, prefs, callback1, autoLoadMore, newestId);
    new AuthenticatedHttpClient(context).get(url, responseHandler);
  }

  /**
   * Null means not loaded yet. CachedNotificationsOnSubscribe and PageAppendOnSubscribe fill it,
   * and ClearNotificationsOnSubscribe resets it.
   */
  JSONArray cachedNotifications = null;

  /**
   * NotificationsResetSubscriber receives the completion on the main thread.
   */
  public void clearNotifications() {
    Context context = view.getFragment().getContext();
    CommunityRepository communityApi = new CommunityRepository(context);

    rx.Subscription subscription = rx.Observable.create(new ClearNotificationsOnSubscribe(this, communityApi))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NotificationsResetSubscriber(this));

    subscriptions.add(subscription);
  }

  /**
   * Reads the cache, loading it from the repository when it is null, and lets
   * NotificationsCheckSubscriber choose which page to request.
   */
  public void checkCachedNotifications() {
    Context context = view.getFragment().getContext();
    CommunityRepository communityApi = new CommunityRepository(context);

    rx.Subscription subscription = rx.Observable.create(new CachedNotificationsOnSubscribe(this, communityApi))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new NotificationsCheckSubscriber(this));

    subscriptions.add(subscription);
  }
}
