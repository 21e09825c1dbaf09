/*
 * Displays one community thread as a header card above a list of its messages, and lets the user
 * like, reply to, attach an image to, share, report or delete the thread and its messages. The
 * thread, its optional game info, a preview flag and the id of the hosting container all live in
 * the arguments Bundle; methods decode a fresh FeedItem from it whenever they need one, and the
 * like and reply-count updates write a changed copy back. Server calls go through
 * AuthenticatedHttpClient with response-handler objects that are given this fragment. The final
 * package-visible methods such as updateLikeState, showDeleteResult and handleThreadError are not
 * called from inside this class. The lifecycle order matters: onCreate builds the progress dialog
 * that request methods show, onCreateView caches the views, onActivityCreated builds the header
 * and starts the first load once, and onResume registers on the bus so that image-pick results can
 * arrive.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.MessageActionListener;
import com.lanvanex.rockuapps.community.adapter.MessageListAdapter;
import com.lanvanex.rockuapps.community.adapter.MessageViewHolder2;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.modules.connectedgames.TwitterShareDialog;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.SharePlatform;
import com.lanvanex.rockuapps.community.presentation.ui.ShareRequest;
import com.lanvanex.rockuapps.community.presentation.ui.ShareType;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.Collections;

import org.json.JSONObject;

/**
 * A fragment that acts as its own listener for toolbar menu clicks, text edits, view clicks and
 * touches, list item clicks, scroll callbacks and per-message actions from the list adapter, so
 * all user input is routed back into the methods of this one class.
 */
public class ContentDetailFragment extends Fragment implements Toolbar.OnMenuItemClickListener,
                                                               TextWatcher,
                                                               View.OnClickListener,
                                                               View.OnTouchListener,
                                                               AdapterView.OnItemClickListener,
                                                               ObservableScrollViewCallbacks,
                                                               MessageActionListener {
    /**
     * Argument keys: the serialized thread, the optional game info (absent when newInstance got
     * null), the preview flag that blocks interaction, and the container id used for replace
     * transactions.
     */
    private static final String ARG_ITEM = "item";
    private static final String ARG_GAME_INFO = "game";
    private static final String ARG_MODE_PREVIEW = "preview";
    private static final String ARG_PARENT_ID = "parent_id";


    /**
     * The inflated layout is kept across view recreation so onCreateView can hand back the same
     * tree instead of inflating it again.
     */
    private View rootView;
    /**
     * Guards the once-only header setup and history recording in onActivityCreated, because the
     * cached views and this flag both survive the view being rebuilt.
     */
    private boolean loaded;
    ObservableListView listView;
    ProgressBar loadingBar;
    MessageListAdapter adapter;
    EditText inputMessage;
    ImageView cameraButton;
    private ImageView sendButton;
    RelativeLayout attachLayout;
    ImageView attachImage;
    ProgressDialog progressDialog;
    private View headerView;
    /**
     * The message a new post replies to, and that message's list position; null and -1 mean a
     * top-level comment, which is what the comment button sets.
     */
    private Comment replyTarget;
    private int replyPosition;
    /**
     * A constant-valued final field, so it counts as a compile-time constant and can serve as a
     * case label in onActivityResultEvent.
     */
    private final int pickRequestCode = 201;


    /**
     * Cursor sent as prev_last_id when paging messages; loadMessages resets it to Long.MIN_VALUE
     * before every full reload.
     */
    long lastMessageId = Long.MIN_VALUE;
    long maxMessageId = Long.MAX_VALUE;
    boolean sending = false;

    ErrorResponseHandler handler = new LikeResponseHandler(this, getActivity(), null, ErrorDisplayMode.None);

    /**
     * Packs the thread and flags into the arguments Bundle; the game info entry is left out
     * entirely when gameInfo is null, which is why readers elsewhere check containsKey first.
     */
    public static ContentDetailFragment newInstance(GameInfo gameInfo, FeedItem feedItem, int id, boolean isPreview) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PARENT_ID, id);
        bundle.putBundle(ARG_ITEM, feedItem.toBundle());
        if (gameInfo != null) {
            bundle.putBundle(ARG_GAME_INFO, gameInfo.toBundle());
        }
        bundle.putBoolean(ARG_MODE_PREVIEW, isPreview);
        ContentDetailFragment fragment = new ContentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ContentDetailFragment() {
    }

    /**
     * Refreshes the header's like count and icon, then persists the new state into the stored
     * thread and queues a background sync; nothing at all happens before the header exists.
     */
    final void updateLikeState(int likeCount, boolean isLiked) {
        if (headerView != null) {
            MessageViewHolder2 holder = (MessageViewHolder2) headerView.getTag();
            holder.likeCountView.setText(String.valueOf(likeCount));
            if (isLiked) {
                holder.likeImageView.setImageResource(R.mipmap.quantum_ic_insert_liked_black_24);
            } else {
                holder.likeImageView.setImageResource(R.mipmap.quantum_ic_insert_like_black_24);
            }
            // Decode, modify and re-store the thread while holding the arguments Bundle as a lock,
            // so two updates cannot interleave their read-modify-write steps.
            synchronized (getArguments()) {
                FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
                feedItem.getMessage().setLikeCount(likeCount);
                feedItem.getMessage().setLiked(isLiked);
                getArguments().putBundle(ARG_ITEM, feedItem.toBundle());
            }

            // Re-reads the just-stored copy outside the lock and hands that snapshot to
            // ItemSyncTask on a background thread through the repository.
            FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
            CommunityRepository repository = new CommunityRepository(getActivity());
            CommunityApi.runInBackground(new ItemSyncTask(this, repository, feedItem));
        }
    }

    /**
     * Creates a repository on the given context and runs SaveRunnable in the background with the
     * text and the append flag.
     */
    final void submitPost(Context context, String original, boolean appendReport) {

        CommunityRepository repository = new CommunityRepository(context);
        CommunityApi.runInBackground(new SaveRunnable(this, repository, original, appendReport));
    }

    /**
     * Builds a TwitterShareDialog from the text and url and shows it under a fixed tag; the bundle
     * parameter is ignored.
     */
    final void showTwitterShareDialog(Bundle bundle, String text, String url) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TwitterShareDialog dialog = TwitterShareDialog.newInstance(text, url);

        dialog.show(getFragmentManager(), "twitter_share_dialog");
        fragmentTransaction.commit();

    }

    /**
     * helper to hide keyboard
     */
    final void hideKeyboard(EditText editText) {
        // Hides the soft keyboard using the given field's window token, then always drops focus
        // from inputMessage, whichever field was passed.
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputMessage.clearFocus();
    }


    /**
     * Shares a URL on Facebook only when the token is present, unexpired and already carries
     * publish_actions; blank urls do nothing.
     */
    public static void shareToFacebook(MainActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // A missing or expired token and a token lacking publish_actions both start a
            // publish-permission login instead of sharing, so a share needs a second tap after
            // login succeeds.
            if (accessToken == null || accessToken.isExpired()) {
                LoginManager.getInstance().logInWithPublishPermissions(activity, Collections.singletonList("publish_actions"));
            } else if (accessToken.getPermissions().contains("publish_actions")) {
                BusProvider.getBus()
                        .postOnMain(new ShareRequest(SharePlatform.FACEBOOK, ShareType.URL, url));
            } else {
                LoginManager.getInstance().logInWithPublishPermissions(activity, Collections.singletonList("publish_actions"));
            }
        }
    }

    /**
     * Deletes the whole thread; ToggleResponseHandler gets the arguments and the item, and the
     * progress dialog stays up until the handler dismisses it.
     */
    private void deleteThread(FeedItem item) {
        ToggleResponseHandler handler = new ToggleResponseHandler(this, getActivity(), getArguments(), ErrorDisplayMode.Notify, item);

        progressDialog.show();
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        // One-minute timeout with up to three retries, the same settings deleteMessage uses.
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        // The replace call binds to the path literal before concatenation, so only the template is
        // filled in; for id 42 the url is baseUrl plus /threads/42.
        client.delete(ApiConfig.baseUrl + "/threads/{thread_id}"
                        .replace("{thread_id}", String.valueOf(item.getId())),
                handler);
    }

    /**
     * Shows the thread deletion outcome; on success the item is also written to the local cache in
     * the background first.
     */
    final void showDeleteResult(FeedItem item, boolean success) {
        if (success) {
            CommunityRepository repository = new CommunityRepository(getActivity());
            CommunityApi.runInBackground(new CacheWriteRunnable(this, repository, item));
        }

        // Picks the success or failure string; the dialog title is the thread's board title.
        String message = success ? getString(R.string.rocku_game_category_delete_successful) : getString(R.string.rocku_game_category_delete_fail);
        ConfirmDialogFragment2 dialogFragment2 = ConfirmDialogFragment2.newInstance(item.getBoardTitle(), message, null, getString(android.R.string.ok));
        dialogFragment2.setCancelable(false);
        // The dialog cannot be cancelled, so the only way out is the OK button, which runs
        // BackPressCallback with the success flag.
        dialogFragment2.setCallback(new BackPressCallback(this, success));
        dialogFragment2.show(getFragmentManager(), "CustomDialog");
    }

    /**
     * Sends a PUT to the message's report endpoint with no body; the reason and position travel
     * only inside CommentRequestHandler.
     */
    final void reportMessage(Comment threadItem, int position, String reason) {
        progressDialog.show();
        CommentRequestHandler handler = new CommentRequestHandler(this, getActivity(), null, ErrorDisplayMode.None, threadItem, reason, position);
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.put(ApiConfig.baseUrl + "/messages/{message_id}/report".replace("{message_id}", String.valueOf(threadItem.getCommentId())), handler);
    }

    /**
     * Shows the report outcome in a dialog titled with the author's name, then RefreshAction
     * receives the success flag and the list position.
     */
    final void showReportResult(Comment threadItem, int position, boolean success) {

        String message = success ? getString(R.string.rocku_game_category_delete_successful) : getString(R.string.rocku_game_category_delete_fail);
        ConfirmDialogFragment2 dialogFragment2 = ConfirmDialogFragment2.newInstance(String.format(getString(R.string.rocku_thread_title), threadItem.getUserName()), message, null, getString(android.R.string.ok));
        dialogFragment2.setCancelable(false);
        dialogFragment2.setCallback(new RefreshAction(this, success, position));
        dialogFragment2.show(getFragmentManager(), "CustomDialog");
    }

    /**
     * Clears the list and requests the thread's messages from the start; clearCache is passed on
     * to ThreadListResponseHandler untouched.
     */
    final void loadMessages(boolean clearCache) {
        // Detaching the adapter empties the visible list while the new request is in flight.
        listView.setAdapter(null);
        // Resetting the cursor makes the first request ask for the first page, for example
        // prev_last_id=-9223372036854775808.
        lastMessageId = Long.MIN_VALUE;
        FeedItem feedItem = (FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM)));
        ThreadListResponseHandler handler = new ThreadListResponseHandler(
                this,
                getActivity(),
                getArguments(),
                ErrorDisplayMode.Notify,
                feedItem,
                clearCache
        );
        // The loading bar is shown before the request; only IllegalArgumentException from building
        // or sending the request is caught, and then it is just printed.
        try {
            loadingBar.setVisibility(View.VISIBLE);
            AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
            // The url carries the thread id in the path plus the current user id and the paging
            // cursor as query parameters.
            client.get(
                    ApiConfig.baseUrl + "/threads/{thread_id}/messages"
                            .replace("{thread_id}", String.valueOf(feedItem.getId())) +
                            "?user_id=" + CommunityApi.getUserId(getActivity()) +
                            "&prev_last_id=" + lastMessageId,
                    handler
            );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a thread response for a server error. It returns false only when the error flag is
     * true and the first entry in errors has code 3002; then it syncs the item's status, shows a
     * non-cancelable dialog and backs out of the screen. Every other case returns true.
     */
    final boolean handleThreadError(FeedItem item, JSONObject data) {
        JSONObject errorObject = null;
        try {
            // A missing error key counts as no error, so an ordinary success payload returns true
            // at once.
            boolean hasError = data.has("error") && data.getBoolean("error");
            if (hasError) {
                if (data.has("errors")) {
                    // Only the first entry of the errors array is examined; an error flag with no
                    // errors array also leads to true.
                    errorObject = data.getJSONArray("errors").getJSONObject(0);
                }

                if (errorObject != null) {
                    int code = errorObject.getInt("code");
                    // For example {"error":true,"errors":[{"code":3002}]} takes this branch, while
                    // a different code or a malformed payload falls through to true.
                    if (code == 3002) {
                        CommunityRepository repository = new CommunityRepository(getActivity());
                        CommunityApi.runInBackground(new SyncStatusTask(this, repository, item));
                        ConfirmDialogFragment2 dialogFragment2 = ConfirmDialogFragment2.newInstance(String.format(getString(R.string.rocku_thread_title), item.getMessage().getUserName()), getString(R.string.rocku_thread_deleted_by_user), null, getString(android.R.string.ok));
                        dialogFragment2.setCancelable(false);
                        dialogFragment2.setCallback(new BackPressAction(this));
                        dialogFragment2.show(getFragmentManager(), "CustomDialog");
                        return false;
                    }
                }

            }
        } catch (Exception ex) {

        }
        // Any JSON exception above is swallowed, so a parse failure is treated as no handled
        // error.
        return true;

    }

    /**
     * Same error check for a message response, but on code 3002 it reloads the parent thread
     * through loadThreadForReport instead of showing a dialog.
     */
    final boolean handleMessageError(Comment threadItem, int position, JSONObject data, String reason) {
        try {
            // The check is skipped, returning true, when there is no message or the position is
            // the -1 sentinel.
            if (threadItem != null && position != -1) {
                JSONObject errorObject = null;
                boolean hasError = data.has("error") && data.getBoolean("error");
                if (hasError) {
                    if (data.has("errors")) {
                        errorObject = data.getJSONArray("errors").getJSONObject(0);
                    }

                    if (errorObject != null) {
                        int code = errorObject.getInt("code");
                        if (code == 3002) {
                            loadThreadForReport(threadItem, position, reason);
                            return false;
                        }
                    }

                }
            }
        } catch (Exception ex) {

        }

        return true;

    }

    /**
     * True only for a non-null string with at least one character; whitespace-only strings count
     * as non-empty.
     */
    private boolean isNonEmpty(String attribute) {
        return attribute != null && attribute.length() > 0;
    }

    /**
     * Wraps each string in its own SpannableString, keeping the same order and length; an empty
     * input yields an empty array.
     */
    final SpannableString[] toSpannableArray(String[] src) {
        SpannableString[] targets = new SpannableString[src.length];
        for (int index = 0; index < src.length; index++) {
            targets[index] = new SpannableString(src[index]);
        }
        return targets;
    }

    /**
     * Builds a title-less, transparent custom dialog holding the Facebook and Twitter share cards
     * for the thread.
     */
    private void showShareDialog(final FeedItem feedItem) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_fb_tw);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is nine tenths of the shorter screen side, so it stays the same when rotated;
        // a 1080 by 1920 screen gives 1080 * 9 / 10 = 972 pixels.
        params.width = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 9 / 10;
        dialog.getWindow().setAttributes(params);
        LinearLayout rootView = (LinearLayout) dialog.findViewById(R.id.share_dialog_content);
        CardView shareFacebook = (CardView) dialog.findViewById(R.id.rocku_share_facebook);
        CardView shareTwitter = (CardView) dialog.findViewById(R.id.rocku_share_twitter);
        // The outer content view gets a DismissClickListener bound to the dialog; each share card
        // gets its own listener carrying the thread and the dialog.
        rootView.setOnClickListener(new DismissClickListener(this, dialog));
        shareFacebook.setOnClickListener(new ShareGameClickListener(this, feedItem, dialog));
        shareTwitter.setOnClickListener(new ReplyClickListener(this, feedItem, dialog));
        dialog.show();
    }

    /**
     * Fetches the current thread with ErrorDialogHandler, which holds the message, reason,
     * position and thread that led here from handleMessageError.
     */
    final void loadThreadForReport(Comment threadItem, int position, String reason) {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
        ErrorDialogHandler handler = new ErrorDialogHandler(this, getActivity(), null, ErrorDisplayMode.Notify, threadItem, reason, position, feedItem);
        progressDialog.show();
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.get(ApiConfig.baseUrl + "/threads/{thread_id}".replace("{thread_id}", String.valueOf(feedItem.getId())), handler);
    }

    /**
     * With no active Twitter session it starts authorization and passes the thread to the login
     * callback; with a session it shows the share dialog.
     */
    final void shareToTwitter(
            final FeedItem feedItem) {
        TwitterSession activeSession = TwitterCore.getInstance().getSessionManager().getActiveSession();

        if (activeSession == null) {
            TwitterAuthClient authClient = new TwitterAuthClient();
            authClient.authorize(getActivity(), new TwitterLoginCallback(this, feedItem));
        } else {
            // The dialog is shown only when the share block has a non-null, non-empty Twitter url;
            // otherwise the tap does nothing.
            if (feedItem.getShare().getTwitterUrl() != null &&
                    !feedItem.getShare().getTwitterUrl().equals("")) {
                showTwitterShareDialog(
                        null,
                        feedItem.getShare().getTwitterUrl(),
                        feedItem.getMessage().getBody()
                );
            }
        }
    }

    /**
     * Posts the typed text, and the optional attached image, as a new message in the thread;
     * ReplyHandler is told whether this is a reply and to which message and position.
     */
    private void postReply(Comment item, int position) {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
        // A null target gives -1, meaning a top-level comment, and then no reply_to parameter is
        // sent.
        int replyMessageId = item != null ? item.getCommentId() : -1;
        boolean isReplyComment = replyMessageId != -1;
        ReplyHandler handler = new ReplyHandler(this, getActivity(), null, ErrorDisplayMode.None, isReplyComment, feedItem, item, position);

        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("user_id", CommunityApi.getUserId(getActivity()));
        params.put("body", inputMessage.getText().toString());
        if (replyMessageId != -1) {
            params.put("reply_to", String.valueOf(replyMessageId));
        }

        // Image fields are added only while the attachment preview is visible; otherwise neither
        // image_1 nor image_count is sent.
        if (attachLayout.getVisibility() == View.VISIBLE) {
            boolean isExistedFile = true;
            try {
                // The file path comes from the attach image's tag, set in onActivityResultEvent,
                // and the MIME type is guessed from the file name's extension.
                File imageFile = new File(attachImage.getTag().toString());
                String mimeType = URLConnection.guessContentTypeFromName(imageFile.getName());
                params.put("image_" + String.valueOf(1), imageFile, mimeType);
            } catch (FileNotFoundException e) {
                // RequestParams throws FileNotFoundException when the file is gone; the post still
                // goes out, with image_count 0 instead of 1.
                isExistedFile = false;
                e.printStackTrace();
            }

            int imageCount = isExistedFile ? 1 : 0;

            params.put("image_count", imageCount);
        }

        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.setTimeout(60000);

        client.post(ApiConfig.baseUrl + "/threads/{thread_id}/messages".replace("{thread_id}", String.valueOf(feedItem.getId())), params, handler);


    }

    /**
     * Creates the header card and adds it to the list before loadMessages clears the adapter and
     * requests the messages.
     */
    private void setupHeader() {
        headerView = createHeaderView();
        listView.addHeaderView(headerView);
        loadMessages(false);
    }

    /**
     * Asks the server for the message's report status before showing options; isOwn tells
     * CommentOptionsHandler whether the current user wrote the message.
     */
    private void requestReport(Comment threadItem, int position) {
        String userId = CommunityApi.getUserId(getActivity());
        boolean isOwn = threadItem.getUserId().equals(userId);
        CommentOptionsHandler handler = new CommentOptionsHandler(this, getActivity(), null,
                ErrorDisplayMode.None, isOwn, threadItem, position);
        progressDialog.show();
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.get(ApiConfig.baseUrl + "/messages/{message_id}/report".replace("{message_id}", String.valueOf(threadItem.getCommentId())), handler);
    }

    /**
     * Posts a screen configuration on the bus: the title is the thread title string formatted with
     * the author name, plus the drawer home icon and the main menu.
     */
    private void updateActionBar() {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));

        BusProvider.getBus().post(
                new ScreenConfigBuilder()
                        .setTitle(
                                String.format(getString(R.string.rocku_thread_title),
                                        feedItem.getMessage().getUserName()))
                        .setHomeIconVisibility(View.VISIBLE)
                        .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                        .setMenuResId(R.menu.menu_main)
                        .build()
        );
    }

    /**
     * Asks the user to confirm reporting a message; the Report button's callback,
     * ReportedNoticeAction, gets the message and its position.
     */
    final void confirmReport(Comment threadItem, int position) {
        ConfirmDialogFragment2 dialogFragment2 = ConfirmDialogFragment2.newInstance(String.format(getString(R.string.rocku_thread_title), threadItem.getUserName()), getString(R.string.rocku_report_content), getString(android.R.string.cancel), getString(R.string.rocku_report));
        dialogFragment2.setCallback(new ReportedNoticeAction(this, threadItem, position));
        dialogFragment2.show(getFragmentManager(), "CustomDialog");
    }

    /**
     * Inflates and fills the header card for the thread itself, wiring its avatar, name, comment,
     * like, share and overflow-menu actions back to this fragment. Its view holder is stored as
     * the view tag so updateLikeState and onReplyCountChanged can reach the count views later.
     */
    private View createHeaderView() {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));

        // Inflated against the list with attachToRoot false so list layout params apply while
        // setupHeader attaches it as a header.
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_content_item, listView, false);
        MessageViewHolder2 holder = new MessageViewHolder2();
        holder.avatarView = (RoundedImageView) view.findViewById(R.id.avatar1);
        holder.avatarSecondView = (RoundedImageView) view.findViewById(R.id.avatar2);
        holder.userNameView = (TextView) view.findViewById(R.id.user_name);
        holder.durationView = (TextView) view.findViewById(R.id.duration);
        holder.moreMenu = (Toolbar) view.findViewById(R.id.more);
        holder.messageView = (TextView) view.findViewById(R.id.message);
        // The header shows up to 100 lines of the body, where list rows may be shorter.
        holder.messageView.setMaxLines(100);
        holder.imagesLayout = (CardView) view.findViewById(R.id.layout_images);
        holder.imageView1 = (ImageView) view.findViewById(R.id.image_1);
        holder.imageView2 = (ImageView) view.findViewById(R.id.image_2);
        holder.imageView3 = (ImageView) view.findViewById(R.id.image_3);
        holder.imageView4 = (ImageView) view.findViewById(R.id.image_4);
        holder.secondImagesLayout = (LinearLayout) view.findViewById(R.id.layout_image_second);
        holder.imageViews = new ImageView[]{holder.imageView1, holder.imageView2, holder.imageView3, holder.imageView4};

        holder.commentCountView = (TextView) view.findViewById(R.id.number_comment);
        holder.likeCountView = (TextView) view.findViewById(R.id.number_like);
        holder.likeImageView = (ImageView) view.findViewById(R.id.action_like_image);
        holder.commentLayout = (LinearLayout) view.findViewById(R.id.action_comment);
        holder.commentLayout.setOnClickListener(this);
        holder.likeImageView.setOnClickListener(new ThreadLikeClickListener(this));
        holder.firstImagesLayout = (LinearLayout) view.findViewById(R.id.layout_image_first);

        holder.shareLayout = (LinearLayout) view.findViewById(R.id.action_share);
        holder.shareLayout.setOnClickListener(new ItemClickListener(this, feedItem));
        holder.mainItemView = (CardView) view.findViewById(R.id.main_item);

        holder.moreMenu.inflateMenu(R.menu.menu_content_item);
        holder.moreMenu.setOnMenuItemClickListener(this);

        holder.avatarView.setOnClickListener(this);
        holder.avatarSecondView.setOnClickListener(this);
        holder.userNameView.setOnClickListener(this);

        // The tag must be set before anything reads the holder back from headerView.
        view.setTag(holder);

        Comment threadItem = feedItem.getMessage();

        // For the user's own thread the menu entry reads delete; for anyone else's, a
        // report-status request is sent and the progress dialog shows until ReportStatusHandler
        // handles the reply.
        if (threadItem.getUserId().equals(CommunityApi.getUserId(getActivity()))) {
            holder.moreMenu.getMenu().findItem(R.id.action_report).setTitle(getString(R.string.rocku_delete_btn_content));
        } else {
            ReportStatusHandler reportHandler = new ReportStatusHandler(this, getActivity(),
                    null, ErrorDisplayMode.None, holder);
            progressDialog.show();
            AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity());
            client.get(ApiConfig.baseUrl +
                    "/messages/{message_id}/report"
                            .replace("{message_id}", String.valueOf(feedItem.getMessage().getCommentId())), reportHandler);
        }

        // When a media user name exists it becomes the bold name and the account name follows in
        // grey with an at sign; for example media name Alpha and user name alpha01 show as Alpha
        // @alpha01.
        String userName = threadItem.getUserName();
        String mediaUserName = "";

        if (isNonEmpty(threadItem.getMediaUserName())) {
            userName = threadItem.getMediaUserName();
            if (isNonEmpty(threadItem.getUserName())) {
                mediaUserName = "@" + threadItem.getUserName();
            }
        }
        // The report entry title is set again here, delete for the author and report for others.
        if (threadItem.getUserId().equals(CommunityApi.getUserId(getActivity()))) {
            holder.moreMenu.getMenu().findItem(R.id.action_report).setTitle(getString(R.string.rocku_delete_btn_content));
        } else {
            holder.moreMenu.getMenu().findItem(R.id.action_report).setTitle(getString(R.string.rocku_report_btn_content));
        }
        holder.userNameView.setText(
                Html.fromHtml(String.format("<b><font color='#222222'>%s</font></b> <font color='#666666'>%s</font>",
                        userName,
                        mediaUserName)));
        holder.durationView.setText(CommunityApi.formatDate(String.valueOf(threadItem.getCreatedAt()), getActivity()));
        holder.messageView.setText(threadItem.getBody().trim());
        holder.likeCountView.setText(String.valueOf(threadItem.getLikeCount()));
        // The thread's own opening message is counted in messageNumber, so it is subtracted and
        // floored at zero; a messageNumber of 1 shows 0 comments.
        holder.commentCountView.setText(String.valueOf(Math.max(feedItem.getMessageNumber() - 1, 0)));
        if (threadItem.isLiked()) {
            holder.likeImageView.setImageResource(R.mipmap.quantum_ic_insert_liked_black_24);
        } else {
            holder.likeImageView.setImageResource(R.mipmap.quantum_ic_insert_like_black_24);
        }

        // With a media avatar, it fills the main slot as a square and the account avatar appears
        // in the small second slot, resized and center-cropped.
        if (isNonEmpty(threadItem.getMediaAvatarUrl())) {
            holder.avatarView.setOval(false);
            Picasso.with(getActivity()).load(threadItem.getMediaAvatarUrl())
                    .into(holder.avatarView);

            if (isNonEmpty(threadItem.getAvatarUrl())) {
                Picasso.with(getActivity())
                        .load(threadItem.getAvatarUrl())
                        .resizeDimen(
                                R.dimen.content_item_small_avatar_height,
                                R.dimen.content_item_small_avatar_height)
                        .centerCrop()
                        .into(holder.avatarSecondView);
            }
        } else {
            // Without a media avatar the second slot is hidden and the account avatar, if any, is
            // shown as an oval.
            holder.avatarSecondView.setVisibility(View.GONE);

            holder.avatarView.setOval(true);
            if (isNonEmpty(threadItem.getAvatarUrl())) {
                Picasso.with(getActivity())
                        .load(threadItem.getAvatarUrl())
                        .into(holder.avatarView);
            }
        }

        // Stays 0 when there are no image URLs, so the loop after this block hides all four image
        // slots.
        int displayingImageCount = 0;
        if (threadItem.getImageUrls() != null && threadItem.getImageUrls().length > 0) {
            holder.imagesLayout.setVisibility(View.VISIBLE);
            displayingImageCount = threadItem.getImageUrls().length;
            // One image hides the second row; any other count shows both rows.
            boolean hasSecondImageLayout = displayingImageCount != 1;
            if (!hasSecondImageLayout) {
                holder.secondImagesLayout.setVisibility(View.GONE);
            } else {
                holder.secondImagesLayout.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.firstImagesLayout.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.secondImagesLayout.getLayoutParams();
            // With exactly three images the slot order becomes view1, view2, view4, view3 and the
            // rows are weighted 2 to 1, so the third image lands in view4 and view3 is the slot
            // left over and hidden.
            boolean isDifferentLayout = displayingImageCount == 3;
            if (isDifferentLayout) {
                holder.imageViews =
                        new ImageView[]{holder.imageView1, holder.imageView2, holder.imageView4, holder.imageView3};
                layoutParams1.weight = 2f;
                layoutParams2.weight = 1f;
            } else {
                layoutParams1.weight = 1f;
                layoutParams2.weight = 1f;
            }

            holder.firstImagesLayout.setLayoutParams(layoutParams1);
            holder.secondImagesLayout.setLayoutParams(layoutParams2);

            int padding = getResources().getDimensionPixelOffset(R.dimen.padding_small);

            // Each non-empty URL makes its slot visible, tags it with its index, attaches a click
            // listener carrying the message, pads it and loads the image fit and center-cropped;
            // an empty URL leaves the slot untouched.
            for (int index = 0; index < displayingImageCount; index++) {
                if (isNonEmpty(threadItem.getImageUrls()[index])) {
                    holder.imageViews[index].setVisibility(View.VISIBLE);
                    holder.imageViews[index].setTag(index);
                    holder.imageViews[index].setOnClickListener(new ItemClickListener2(this, threadItem));
                    holder.imageViews[index].setPadding(padding, padding, padding, padding);
                    Picasso.with(getActivity())
                            .load(threadItem.getImageUrls()[index])
                            .fit()
                            .centerCrop()
                            .into(holder.imageViews[index]);
                }
            }
        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }

        // Hides every slot from the image count to the end of the current slot order; with three
        // images that is index 3, which is view3 after the reordering.
        for (int index = displayingImageCount; index < holder.imageViews.length; index++) {
            holder.imageViews[index].setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * delete a message
     */
    final void deleteMessage(Comment threadItem, int position) {
        // Deletes one message with the same one-minute timeout and three retries as deleteThread;
        // StateUpdateHandler gets the arguments, the message and its list position.
        StateUpdateHandler handler = new StateUpdateHandler(this, getActivity(), getArguments(), ErrorDisplayMode.Notify, threadItem, position);
        progressDialog.show();
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        client.delete(ApiConfig.baseUrl
                        + "/messages/{message_id}".replace("{message_id}", String.valueOf(threadItem.getCommentId())),
                handler

        );
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Starts the image picker through a custom intent action from the hosting activity, so the
     * result comes back through onActivityResultEvent, not this fragment's onActivityResult.
     */
    private void pickImage() {
        Intent intent = new Intent("rockuapps.ACTION_PICK");
        try {
            getActivity().startActivityForResult(intent, pickRequestCode);
        } catch (ActivityNotFoundException e) {
            // With no app handling the action, a long toast reports that the app was not found and
            // nothing else happens.
            Context context = getContext();
            Toast.makeText(context, context.getString(R.string.rocku_error_app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Focuses the input field before asking the input method to show the keyboard for it.
     */
    private void showKeyboard() {
        inputMessage.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(inputMessage, 0);
    }

    /**
     * Toggles the like on the thread's opening message: preview mode only shows a warning, and a
     * user whose account is not ready is redirected by checkAccountReady.
     */
    private void toggleLike() {
        if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
        } else if (checkAccountReady()) {
            FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
            Comment threadItem = feedItem.getMessage();
            LikeHandler handler = new LikeHandler(this, getActivity(), null, ErrorDisplayMode.None, threadItem, feedItem);
            progressDialog.show();
            AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
            String userId = CommunityApi.getUserId(getActivity());
            // An existing like is removed with DELETE and a new one is added with a PUT with empty
            // parameters, both on /messages/{id}/likes/{userId}; for id 7 and user u1 the path is
            // /messages/7/likes/u1.
            if (threadItem.isLiked()) {
                client.delete(ApiConfig.baseUrl + "/messages/{message_id}/likes"
                                .replace("{message_id}", String.valueOf(feedItem.getMessage().getCommentId()))
                                + "/" + userId,
                        handler
                );
            } else {
                RequestParams params = new RequestParams();
                client.put(ApiConfig.baseUrl + "/messages/{message_id}/likes"
                                .replace("{message_id}", String.valueOf(feedItem.getMessage().getCommentId()))
                                + "/" + userId,
                        params, handler);
            }
        }
    }

    /**
     * Shows the new reply count in the header and stores latestCount + 1 as messageNumber, keeping
     * the same rule createHeaderView reads back; 5 replies are stored as 6.
     */
    public void onReplyCountChanged(int latestCount) {
        if (headerView != null) {
            MessageViewHolder2 holder = (MessageViewHolder2) headerView.getTag();
            holder.commentCountView.setText(String.valueOf(latestCount));
            // Same locked read-modify-write of the stored thread as in updateLikeState.
            synchronized (getArguments()) {
                FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
                feedItem.setMessageNumber(latestCount + 1);
                getArguments().putBundle(ARG_ITEM, feedItem.toBundle());
            }


            // The updated snapshot is synced in the background with ItemSyncRetryTask.
            FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
            CommunityRepository repository = new CommunityRepository(getActivity());
            CommunityApi.runInBackground(new ItemSyncRetryTask(this, repository, feedItem));
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Replying to a thread from the list opens the share dialog for it; the position is ignored.
     */
    public void onThreadReply(FeedItem feedItem, int position) {
        showShareDialog(feedItem);
    }

    /**
     * Opens the author's profile by replacing the stored container with a slide animation and
     * adding it to the back stack, so Back returns here.
     */
    @Override
    public void onProfileClick(Comment item) {
        int containerId = getArguments().getInt(ARG_PARENT_ID);
        ProfileFragment fragment = ProfileFragment.newInstance(containerId, item.getUserId());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(containerId, fragment, ProfileFragment.class.getName()).addToBackStack(ProfileFragment.class.getName()).commit();
    }

    /**
     * Sets the reply target and uses the target's media name, or else its user name, as the input
     * hint; preview mode and an unready account stop it first.
     */
    @Override
    public void onReplyClick(Comment item, int position) {
        if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
        } else if (checkAccountReady()) {
            replyTarget = item;
            replyPosition = position;
            inputMessage.setHint(String.format("@%s", isNonEmpty(item.getMediaUserName()) ? item.getMediaUserName() : item.getUserName()));
            showKeyboard();
        }
    }


    /**
     * Returns true for the two handled entries, profile and report or delete, so the toolbar
     * treats them as consumed; other ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_profile:
                showProfile();
                break;
            case R.id.action_report:
                reportThread();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Send stays enabled while there is any text or an image attached.
     */
    @Override
    public void afterTextChanged(Editable s) {
        sendButton.setEnabled(s.length() > 0 || attachLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Records a history entry with type 1 before toggling, whereas the first view of the thread
     * records 0; preview mode only shows a warning.
     */
    public void onThreadLikeClick() {
        if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
        } else {
            GameInfo gameInfo = getArguments().containsKey(ARG_GAME_INFO) ? GameInfo.fromBundle(getArguments().getBundle(ARG_GAME_INFO)) : null;
            // The game info is passed as null when the arguments hold none.
            CommunityApi.recordHistory(getActivity(), FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM)), gameInfo, "", 1);
            toggleLike();
        }
    }

    /**
     * Opens the photo viewer for the message's images starting at index 0.
     */
    @Override
    public void onImageClick(Comment threadItem) {
        openPhotoDetail(threadItem, 0);
    }

    /**
     * Likes or unlikes a list message through the same endpoints as toggleLike; the target and
     * position are also stored in replyTarget and replyPosition.
     */
    @Override
    public void onLikeClick(Comment item, int position) {
        if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
        } else if (checkAccountReady()) {
            replyTarget = item;
            replyPosition = position;
            LikeCountHandler handler = new LikeCountHandler(this, getActivity(), null, ErrorDisplayMode.None, item, position);
            progressDialog.show();
            AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
            String userId = CommunityApi.getUserId(getActivity());
            if (item.isLiked()) {
                client.delete(ApiConfig.baseUrl + "/messages/{message_id}/likes"
                                .replace("{message_id}", String.valueOf(item.getCommentId()))
                                + "/" + userId,
                        handler
                );
            } else {
                RequestParams params = new RequestParams();
                client.put(ApiConfig.baseUrl + "/messages/{message_id}/likes"
                                .replace("{message_id}", String.valueOf(item.getCommentId()))
                                + "/" + userId,
                        params, handler);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Opens the profile of the thread's author through onProfileClick.
     */
    public void showProfile() {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
        onProfileClick(feedItem.getMessage());
    }

    /**
     * The overflow action is ignored for null or already deleted messages.
     */
    @Override
    public void onMoreClick(Comment item, int position) {
        if (item != null) {
            if (!item.isDeleted()) {
                requestReport(item, position);
            }
        }
    }

    /**
     * For the user's own thread this deletes immediately, with no confirmation; for anyone else's
     * it asks to confirm a report first.
     */
    public void reportThread() {
        FeedItem feedItem = FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM));
        if (feedItem.getMessage().getUserId().equals(CommunityApi.getUserId(getActivity()))) {
            deleteThread(feedItem);
        } else {
            ConfirmDialogFragment2 dialogFragment2 = ConfirmDialogFragment2
                    .newInstance(
                            String.format(getString(R.string.rocku_thread_title),
                                    feedItem.getMessage().getUserName()),
                            getString(R.string.rocku_report_content),
                            getString(android.R.string.cancel),
                            getString(R.string.rocku_report));
            dialogFragment2.setCallback(new ReportAlreadyAction(this, feedItem));
            dialogFragment2.show(getFragmentManager(), "CustomDialog");
        }
    }

    /**
     * Passes all of the message's image URLs and the starting index as extras to
     * PhotoDetailActivity.
     */
    public void openPhotoDetail(Comment threadItem, int position) {
        Intent photoDetail = new Intent(getActivity(), PhotoDetailActivity.class);
        photoDetail.putExtra("arg_position", position);
        photoDetail.putExtra("arg_images", threadItem.getImageUrls());
        startActivity(photoDetail);
    }

    /**
     * Returns true when the user may act. The order is: a media user id for this game means ready;
     * otherwise an official game replaces this screen with ReceiverGemFragment; otherwise a stored
     * non-empty user_name means ready; otherwise a setup prompt is shown. Every false path has
     * already navigated or opened a dialog.
     */
    public boolean checkAccountReady() {
        GameInfo gameInfo = GameInfo.fromBundle(getArguments().getBundle(ARG_GAME_INFO));

        // Unlike other readers, this one decodes the game info without checking containsKey.
        boolean isAccountCreated = CommunityApi.getMediaUserId(getActivity(), gameInfo.getId()) != null;
        if (isAccountCreated) {
            return true;
        } else {
            if (gameInfo.isOfficial()) {
                int containerId = getArguments().getInt(ARG_PARENT_ID);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                        .replace(containerId, ReceiverGemFragment.newInstance(gameInfo), ReceiverGemFragment.class.getName())
                        .addToBackStack(ReceiverGemFragment.class.getName())
                        .commit();

                return false;
            }

            // The profile check reads user_name from the private myprefs preferences; a missing
            // value counts as no profile.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

            boolean isExistedProfile = isNonEmpty(sharedPreferences.getString("user_name", null));

            if (isExistedProfile) {
                return true;
            } else {
                ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(getString(R.string.rocku_confirm_title), getString(R.string.rocku_confirm_setup_rocku_account_message), getString(android.R.string.cancel), getString(R.string.rocku_setup_profile));
                dialog.setCallback(new ProfileOpenCallback(this));
                dialog.show(getFragmentManager(), "CustomDialog");
                return false;
            }
        }
    }

    /**
     * The action bar is refreshed each time, while the header, first load and history record
     * happen only once, guarded by loaded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateActionBar();
        if (!loaded) {
            loaded = true;
            setupHeader();
            GameInfo gameInfo = getArguments().containsKey(ARG_GAME_INFO) ? GameInfo.fromBundle(getArguments().getBundle(ARG_GAME_INFO)) : null;
            CommunityApi.recordHistory(getActivity(), FeedItem.fromBundle(getArguments().getBundle(ARG_ITEM)), gameInfo, "", 0);
        }
    }

    /**
     * Receives activity results from the bus while registered between onResume and onPause; only
     * the picker's request code is handled.
     */
    @com.squareup.otto.Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();

        switch (requestCode) {
            case pickRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked path comes from the single_path extra; an empty path leaves the
                    // attachment untouched.
                    String filename = data.getStringExtra("single_path");
                    if (!StringUtils.isEmpty(filename)) {
                        Picasso.with(getActivity())
                                .load(new File(filename))
                                .resizeDimen(R.dimen.message_image_attach_size, R.dimen.message_image_attach_size)
                                .into(attachImage);
                        // The path is stored as the view's tag because postReply reads the file
                        // from there.
                        attachImage.setTag(filename);
                        attachLayout.setVisibility(View.VISIBLE);
                        // Only one image can be attached, so the camera button stays disabled
                        // until the attachment is removed.
                        cameraButton.setEnabled(false);
                        sendButton.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Routes clicks from the header, the input bar and the attachment preview by view id; ids not
     * listed fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_name:
            case R.id.avatar1:
            case R.id.avatar2:
                showProfile();
                break;
            case R.id.action_comment:
                if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
                    Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
                } else if (checkAccountReady()) {
                    // Clearing the target to null and -1 makes the next send a top-level comment.
                    replyTarget = null;
                    replyPosition = -1;
                    inputMessage.setHint(getString(R.string.rocku_input_comment));
                    showKeyboard();
                }
                break;
            // Removing the attachment hides the preview so postReply sends no image, re-enables
            // the camera and enables send only if text remains.
            case R.id.attach_remove:
                attachImage.setImageDrawable(null);
                attachLayout.setVisibility(View.GONE);
                cameraButton.setEnabled(true);
                sendButton.setEnabled(inputMessage.getText().length() > 0);
                break;
            case R.id.camera:
                if (checkAccountReady()) {
                    pickImage();
                }
                break;
            // Sets sending and posts using the reply target chosen earlier.
            case R.id.send:
                if (checkAccountReady()) {
                    sending = true;
                    postReply(replyTarget, replyPosition);
                }
                break;
        }
    }

    /**
     * The progress dialog is built here, before any request method calls show, and it cannot be
     * cancelled by the user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.rocku_post_waiting_title));
        progressDialog.setMessage(getResources().getString(R.string.rocku_post_waiting_message));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The first call inflates and wires the layout and hides the input footer in preview mode;
     * later calls return the cached tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView =
                    inflater.inflate(R.layout.fragment_content_detail, container, false);
            listView = (ObservableListView) rootView.findViewById(R.id.list);
            listView.setOnItemClickListener(this);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
            inputMessage = (EditText) rootView.findViewById(R.id.input_message);
            inputMessage.addTextChangedListener(this);
            inputMessage.setOnTouchListener(this);

            cameraButton = (ImageView) rootView.findViewById(R.id.camera);
            cameraButton.setOnClickListener(this);
            cameraButton.setEnabled(true);
            sendButton = (ImageView) rootView.findViewById(R.id.send);
            sendButton.setOnClickListener(this);
            sendButton.setEnabled(false);
            attachLayout = (RelativeLayout) rootView.findViewById(R.id.layout_attach);
            attachImage = (ImageView) rootView.findViewById(R.id.attach);
            ImageView attachRemove = (ImageView) rootView.findViewById(R.id.attach_remove);
            attachRemove.setOnClickListener(this);
            LinearLayout footerView = (LinearLayout) rootView.findViewById(R.id.footer);

            if (getArguments().getBoolean(ARG_MODE_PREVIEW)) {
                footerView.setVisibility(View.GONE);
            }

        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            // If the container already holds more than one child, rootView is also removed from it
            // before being returned.
            if (container.getChildCount() > 1) {
                container.removeView(rootView);
            }
        }


        return rootView;
    }

    /**
     * A missing field or a failed access is rethrown as RuntimeException, so a support library
     * without mChildFragmentManager makes detaching crash.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support library's child fragment manager through reflection.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The home button triggers the activity's back handling; the result of super is returned
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering balances the registration in onResume, and the keyboard is hidden when the
     * screen stops being active.
     */
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
        CommunityApi.hideKeyboard(getActivity(), inputMessage);
    }

    /**
     * Registers for bus events, reapplies this screen's action bar configuration and hides the
     * keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        updateActionBar();
        CommunityApi.hideKeyboard(getActivity(), inputMessage);
    }

    /**
     * Reports a screen view named messages each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        CommunityApi.trackScreen(getActivity(), "messages");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Returning false lets the input field handle the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }
}
