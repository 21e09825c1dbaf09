/*
 * Dialog for writing a thread post on a board, with optional photos and optional sharing to
 * Facebook and Twitter. Text in the comment box or a photo pick enables the send button.
 * submitThread then posts the text and photo files to the board's threads endpoint and passes the
 * outcome to ShareUrlsResponseHandler. The share toggles go through confirmation dialogs whose
 * callbacks set the share flags and the icon of pendingMenuItem. Photo picks go out through the
 * activity and come back as ActivityResultEvent on the bus, which is registered only between
 * onResume and onPause.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.PhotoAdapter;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.presentation.deeplink.StoragePermissionListener;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.view.fragment.StoragePermissionDialogFragment;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.view.ExpandableHeightGridView;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WriteThreadDialogFragment extends DialogFragment implements Toolbar.OnMenuItemClickListener, TextWatcher, View.OnClickListener, StoragePermissionListener {
    EditText commentInput;
    /**
     * Modal spinner shown by submitThread; built in onCreate so that back cannot dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Inflated once and reused across onCreateView calls.
     */
    private View rootView;
    private RoundedImageView avatarView;
    private TextView userNameView;
    private ImageView sendButton;
    private TextView placeNameView;
    private TextView placeAddView;
    /**
     * footerToolbar holds the Facebook and Twitter toggles, functionToolbar the capture item; both
     * send clicks to onMenuItemClick.
     */
    private Toolbar footerToolbar;
    private Toolbar functionToolbar;
    private LinearLayout photoContainer;
    /**
     * Request code for the photo picker; as a final field with a constant value it is a constant,
     * so it can serve as a switch case label.
     */
    private final int pickRequestCode = 200;
    /**
     * Receives onShareReset whenever the dialog is dismissed.
     */
    ShareStateListener dismissListener;
    /**
     * Share flags, reset to false in populateHeader and set by the toggles and the confirm
     * callbacks.
     */
    boolean facebookShareEnabled;
    boolean twitterShareEnabled;
    /**
     * Menu item waiting on a share confirmation; the confirm callbacks update its icon and checked
     * state.
     */
    MenuItem pendingMenuItem;
    /**
     * Created in onCreate and used by ensureTwitterLogin to authorize.
     */
    public TwitterAuthClient twitterAuthClient;

    /**
     * placeName and placeAdd are stored under game and category and shown in the header;
     * categoryId picks the board that submitThread posts to.
     */
    public static WriteThreadDialogFragment newInstance(String placeName, String placeAdd, int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("game", placeName);
        bundle.putString("category", placeAdd);
        bundle.putInt("category_id", categoryId);
        WriteThreadDialogFragment fragmentSendComment = new WriteThreadDialogFragment();
        fragmentSendComment.setArguments(bundle);
        return fragmentSendComment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, com.lanvanex.rockuapps.community.R.style.MaterialAppTheme_Dialog);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        twitterAuthClient = new TwitterAuthClient();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls return the same view with its text and photos
        // still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_write_thread, container, false);
            ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            // Dialog content is 95% of the screen width, e.g. 1026 px on a 1080 px wide display.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95f);
            scrollView.setLayoutParams(lp);
            avatarView = (RoundedImageView) rootView.findViewById(R.id.avatar);
            userNameView = (TextView) rootView.findViewById(R.id.user_name);
            sendButton = (ImageView) rootView.findViewById(R.id.send);
            sendButton.setOnClickListener(this);
            // Send starts disabled until text or photos are added.
            sendButton.setEnabled(false);
            commentInput = (EditText) rootView.findViewById(R.id.comment);
            commentInput.addTextChangedListener(this);
            placeNameView = (TextView) rootView.findViewById(R.id.place_name);
            placeAddView = (TextView) rootView.findViewById(R.id.place_add);
            footerToolbar = (Toolbar) rootView.findViewById(R.id.footerBar);
            footerToolbar.inflateMenu(R.menu.menu_comment_footer);
            footerToolbar.setOnMenuItemClickListener(this);
            functionToolbar = (Toolbar) rootView.findViewById(R.id.footerBarFunction);
            functionToolbar.inflateMenu(R.menu.menu_comment_footer_function);
            functionToolbar.setOnMenuItemClickListener(this);
            photoContainer = (LinearLayout) rootView.findViewById(R.id.photo_container);
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lanvanex.rockuapps.community.R.id.send:
                submitThread();
                break;
            case com.lanvanex.rockuapps.community.R.id.close:
                // Removing the photos also clears the grid tag, so submitThread attaches no
                // images, and the capture item is enabled.
                photoContainer.removeAllViews();
                photoContainer.setTag(null);
                functionToolbar.getMenu().findItem(com.lanvanex.rockuapps.community.R.id.action_capture).setEnabled(true);
                break;
        }
    }

    /**
     * Single entry point for picker results; the new grid replaces any photos already shown.
     */
    private void setSelectedPhotos(String[] selectedPhotos) {
        displayPhotoGrid(selectedPhotos);
    }

    @Override
    public void dismiss() {
        // Clears the text before dismissing, so the cached view does not keep the old text.
        commentInput.setText("");
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including dismiss(); the listener, if one is set, gets
        // onShareReset.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onShareReset();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is filled here because it needs the activity's preferences and the views from
        // onCreateView.
        populateHeader();
    }

    private void populateHeader() {
        // Name and avatar URL come from the myprefs preferences; a missing name leaves the name
        // view blank.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("user_name", null);
        String userAvatar = sharedPreferences.getString("user_icon_url", null);

        userNameView.setText(userName);
        // Picasso loads the avatar only for a non-empty URL; otherwise the avatar view is left as
        // it is.
        if (!StringUtils.isEmpty(userAvatar)) {
            Picasso.with(getActivity()).load(userAvatar).into(avatarView);
        }

        placeNameView.setText(getArguments().getString("game"));
        placeAddView.setText(getArguments().getString("category"));

        // Both share toggles start off each time the activity is created, so the icons below get
        // their disabled variants.
        facebookShareEnabled = false;
        twitterShareEnabled = false;
        MenuItem itemFacebook = footerToolbar.getMenu().findItem(com.lanvanex.rockuapps.community.R.id.action_post_face);
        MenuItem itemTwitter = footerToolbar.getMenu().findItem(com.lanvanex.rockuapps.community.R.id.action_post_tw);
        itemFacebook.setChecked(facebookShareEnabled);
        itemTwitter.setChecked(twitterShareEnabled);
        if (facebookShareEnabled) {
            itemFacebook.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_fb_active);
        } else {
            itemFacebook.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_fb_disable);
        }
        if (twitterShareEnabled) {
            itemTwitter.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_tw_active);
        } else {
            itemTwitter.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_tw_disable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is set up here, where getDialog() is available: the area behind is
        // dimmed to 60% and the soft keyboard is kept visible.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onPause() {
        // Bus registration spans onResume to onPause, so picker results arrive only while the
        // dialog is resumed.
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
    }

    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        // Only the picker's request code with RESULT_OK is handled; the all_path extra holds the
        // chosen file paths.
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();

        switch (requestCode) {
            case pickRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    setSelectedPhotos(data.getStringArrayExtra("all_path"));
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the share toggles; capture and unknown items return false.
        switch (item.getItemId()) {
            case com.lanvanex.rockuapps.community.R.id.action_post_face:
                onFacebookShareToggle(item);
                return true;
            case com.lanvanex.rockuapps.community.R.id.action_post_tw:
                onTwitterShareToggle(item);
                return true;
            case com.lanvanex.rockuapps.community.R.id.action_capture:
                // On Android 6.0 and above, a denied storage permission shows
                // StoragePermissionDialogFragment with code 2 instead of the picker; onPermitted
                // opens the picker later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        StoragePermissionDialogFragment dialogFragment = StoragePermissionDialogFragment.newInstance(this, 2);
                        dialogFragment.show(getFragmentManager(), "storagePermissionDialogView");
                        break;
                    }
                }
                launchPhotoPicker();
                break;
            default:
                return false;
        }
        return false;
    }

    private void onTwitterShareToggle(MenuItem item) {
        // The Twitter toggle flips its checked state at once and sets the flag before showing the
        // confirm dialog; TwitterShareIconCallback handles the answer.
        boolean isChecked = !item.isChecked();
        item.setChecked(isChecked);
        if (item.isChecked()) {
            twitterShareEnabled = true;
            pendingMenuItem = item;
            String title = getResources().getString(R.string.rocku_twitter);
            String message = getResources().getString(R.string.rocku_twitter_share_confirm);
            String cancelText = getResources().getString(android.R.string.cancel);
            String confirmText = getResources().getString(R.string.rocku_tweet);
            ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(title, message, cancelText, confirmText);
            dialog.setCallback(new TwitterShareIconCallback(this));
            // The confirm dialog is shown through the parent fragment's manager, so this dialog
            // must be nested in a fragment; getParentFragment() returns null otherwise.
            dialog.show(getParentFragment().getFragmentManager(), ConfirmDialogFragment2.class.getName());
        } else {
            // Turning sharing off needs no confirmation.
            item.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_tw_disable);
            twitterShareEnabled = false;
        }
    }

    @Override
    public void onPermitted(int requestCode) {
        launchPhotoPicker();
    }

    private void launchPhotoPicker() {
        // The custom multiple-pick action is handled by whatever app declares it; if none does, a
        // toast is shown instead.
        Intent intent = new Intent("rockuapps.ACTION_MULTIPLE_PICK");
        try {
            // Started from the activity, so the activity's onActivityResult gets the result, which
            // this dialog expects back as an ActivityResultEvent on the bus.
            getActivity().startActivityForResult(intent, pickRequestCode);
        } catch (ActivityNotFoundException e) {
            Context ctx = getContext();
            Toast.makeText(ctx, ctx.getString(com.lanvanex.rockuapps.community.R.string.rocku_error_app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even spaces alone, enables send.
        if (s != null && s.length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    void ensureTwitterLogin(final MenuItem item) {
        // Authorizes only when Twitter has no active session; TwitterLoginCallback3 receives the
        // result along with the menu item.
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
            twitterAuthClient.authorize(getActivity(), new TwitterLoginCallback3(this, item));
        }
    }

    final void postTweet(final String imageUrl) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // Without an active session, the share-failed toast is shown and nothing is tweeted.
        if (session == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.rocku_twitter_share_failed), Toast.LENGTH_LONG).show();
        } else {
            // The tweet text is the output of buildTweetText followed directly by imageUrl;
            // TwitterShareCallback handles the outcome.
            TwitterCore.getInstance().getApiClient().getStatusesService().update(buildTweetText(getActivity(), commentInput.getText().toString()) + imageUrl, null, null, null, null, null, null, null, new TwitterShareCallback(this));
        }
    }

    private void displayPhotoGrid(String[] selectedPhotos) {
        // Replaces any earlier grid, so a new pick discards the photos shown before.
        photoContainer.removeAllViews();
        // Send is enabled when at least one path was picked, whatever the text.
        if (selectedPhotos.length > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        ViewGroup v = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.custom_thread_photo, photoContainer, false);
        ExpandableHeightGridView grid = (ExpandableHeightGridView) v.findViewById(R.id.photos);
        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), toPathList(selectedPhotos));
        photoAdapter.setRemoveListener(new PhotoRemoveListener(this, photoAdapter));
        grid.setAdapter(photoAdapter);
        grid.setExpanded(true);
        photoContainer.addView(v);
        // The grid is kept as the container's tag, which submitThread reads to find the images.
        photoContainer.setTag(grid);
    }

    private List<String> toPathList(String[] selectedPhotos) {
        // Builds a growable ArrayList from the picked paths for the adapter.
        List<String> strings = new ArrayList<>();
        Collections.addAll(strings, selectedPhotos);
        return strings;
    }

    private String buildTweetText(Activity activity, String body) {
        int maxTextLength = CommunityApi.shareTextMaxLength;
        // Bodies longer than CommunityApi.shareTextMaxLength are cut and given an ellipsis, e.g.
        // with a limit of 100 a 150-character body becomes its first 100 characters plus "...".
        // Then a space, the suffix string and a newline follow.
        if (body.length() > maxTextLength) {
            body = body.substring(0, maxTextLength) + "...";
        }
        return body + " " + activity.getResources().getString(R.string.rocku_twitter_share_text_suffix) + "\n";
    }

    private void onFacebookShareToggle(MenuItem item) {
        // The Facebook toggle does not flip checked here; the item stays unchecked until
        // FacebookShareConfirmListener confirms, so a cancelled dialog leaves it off.
        if (!item.isChecked()) {
            pendingMenuItem = item;
            String title = getResources().getString(R.string.rocku_facebook_share);
            String message = getResources().getString(R.string.rocku_facebook_share_confirm);
            String cancelText = getResources().getString(android.R.string.cancel);
            String confirmText = getResources().getString(R.string.rocku_share);
            ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(title, message, cancelText, confirmText);
            dialog.setCallback(new FacebookShareConfirmListener(this));
            dialog.show(getParentFragment().getFragmentManager(), ConfirmDialogFragment2.class.getName());
        } else {
            item.setIcon(com.lanvanex.rockuapps.community.R.mipmap.ic_share_on_fb_disable);
            facebookShareEnabled = false;
            // ユーザが無効化しても確認ダイアログを出すようにするためchecked属性を元に戻す。
            item.setChecked(false);
        }
    }

    /**
     * Asks LoginManager for publish_actions; FacebookShareConfirmListener calls it after the user
     * confirms.
     */
    void ensureFacebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || !accessToken.isExpired()) {
            LoginManager loginManager = LoginManager.getInstance();
            List<String> permissions = Collections.singletonList("publish_actions");
            loginManager.logInWithPublishPermissions(getActivity(), permissions);
        }
    }

    public void submitThread() {
        // The progress dialog is shown before the request; ShareUrlsResponseHandler receives the
        // outcome.
        progressDialog.show();
        ShareUrlsResponseHandler handler = new ShareUrlsResponseHandler(this);
        RequestParams params = new RequestParams();
        params.put("user_id", CommunityApi.getUserId((Context) getActivity()));
        params.put("body", commentInput.getText().toString());
        // Photos come from the grid stored as the container's tag; with no tag or an empty grid,
        // only user_id and body are sent.
        ExpandableHeightGridView grid = (ExpandableHeightGridView) photoContainer.getTag();
        if (grid != null && grid.getCount() > 0) {
            // Each path becomes image_1, image_2 and so on, with a MIME type guessed from the file
            // name; e.g. three photos send image_1 to image_3 and image_count 3.
            int maxItems = grid.getCount();
            // attach images
            for (int i = 0; i < maxItems; i++) {
                try {
                    Object filePath = grid.getAdapter().getItem(i);
                    if (filePath.toString() != null) {
                        File file = new File(grid.getAdapter().getItem(i).toString());
                        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                        params.put("image_" + (i + 1), file, mimeType);
                    }
                } catch (Exception e) {
                    // A failure on one file is logged and that file is skipped, but image_count
                    // still counts it.
                    e.printStackTrace();
                }
            }
            params.put("image_count", maxItems);
        }
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        // category_id fills in the board id in the path, e.g. 7 gives baseUrl + /boards/7/threads;
        // the timeout is 60 s and up to three retries are allowed.
        client.post(
                ApiConfig.baseUrl + "/boards/{board_id}/threads".replace("{board_id}", String.valueOf(getArguments().getInt("category_id"))),
                params,
                handler);
    }

    void shareToFacebook(final String url) {
        // A null or empty URL shares nothing.
        if (!TextUtils.isEmpty(url)) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // With no token or an expired one, only an async refresh starts and nothing is shared
            // on this call.
            if (accessToken == null || accessToken.isExpired()) {
                AccessToken.refreshCurrentAccessTokenAsync();
            } else {
                // The URL is shared as a link post only when the token holds publish_actions;
                // otherwise publish permission is requested and nothing is shared yet.
                if (accessToken.getPermissions().contains("publish_actions")) {
                    ShareLinkContent posting = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
                    ShareApi.share(posting, new FacebookShareCallback(this));
                } else {
                    LoginManager loginManager = LoginManager.getInstance();
                    List<String> permissions = Collections.singletonList("publish_actions");
                    loginManager.logInWithPublishPermissions(getActivity(), permissions);
                }
            }
        }
    }

    public void setDismissListener(ShareStateListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Clears the text and the photo views without dismissing the dialog.
     */
    public void clearInput() {
        commentInput.setText("");
        photoContainer.removeAllViews();
    }
}
