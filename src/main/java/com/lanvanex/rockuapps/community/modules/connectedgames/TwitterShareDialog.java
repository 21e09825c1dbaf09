/*
 * Dialog that lets the user edit and post a tweet sharing a URL together with a quoted excerpt.
 * newInstance stores the URL and post text as arguments. onCreateView inflates the layout, and
 * onActivityCreated, which needs that layout, fills the editor, sets the length limit and wires
 * the buttons. It then gets the Twitter account, signing in first when no session is active.
 * SessionCallback and UserInfoCallback fill userName, nickname and imageUrl, and updateViews then
 * shows them.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public class TwitterShareDialog extends DialogFragment{

    private final static String KEY_SHARE_URL = "share_url";
    private final static String KEY_POST_CONTENT = "post_content";

    /**
     * Set by UserInfoCallback before it calls updateViews.
     */
    String userName;
    String nickname;
    String imageUrl;

    TextView charactersCount;
    /**
     * Editor length limit set in onActivityCreated; it stays 0 when the dialog has no arguments.
     */
    int maxLength;


    private LinearLayout layout;

    /**
     * Values go in the arguments bundle, which survives fragment recreation where constructor
     * parameters would not.
     */
    public static TwitterShareDialog newInstance(String shareUrl, String postContent) {
        Bundle bundle = new Bundle();
        TwitterShareDialog dialog = new TwitterShareDialog();

        bundle.putString(KEY_SHARE_URL, shareUrl);
        bundle.putString(KEY_POST_CONTENT, postContent);
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * Wraps the post text in quotes followed by a space, then appends the suffix string and a
     * newline. Text longer than shareTextMaxLength is cut to that many characters plus "...". For
     * example, with a limit of 5, "abcdefgh" becomes "abcde..." inside the quotes.
     */
    private String buildShareText(Activity activity, String postContent){
        StringBuilder builder = new StringBuilder();
        if (postContent.length() > CommunityApi.shareTextMaxLength){
            postContent = postContent.substring(0, CommunityApi.shareTextMaxLength) + "...";
        }
        builder.append("\"" + postContent + "\" ");
        builder.append(activity.getResources().getString(R.string.rocku_twitter_share_text_suffix) + "\n");
        return  builder.toString();
    }

    /**
     * Needs layout to be set by onCreateView. Picasso shows the camera drawable while loading, and
     * also when imageUrl is null or the load fails.
     */
    final void updateViews(){
        TextView title = (TextView) layout.findViewById(R.id.twitter_username);
        title.setText(userName);
        TextView subtitle = (TextView) layout.findViewById(R.id.twitter_nickname);
        subtitle.setText("@" + nickname);
        ImageView imageView = (ImageView) layout.findViewById(R.id.twitter_usericon);
        try{
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.camera)
                    .error(R.drawable.camera)
                    .fit().centerCrop()
                    .into(imageView);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Asks the API client for this session's account, passing true for both optional flags, and
     * sends the result to UserInfoCallback.
     */
    final void fetchUserInfo(TwitterSession session){
        Twitter.getApiClient(session).getAccountService().verifyCredentials(true, true, new UserInfoCallback(this));

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CardView tweetButton = (CardView)layout.findViewById(R.id.tweet_button);
        CardView cancelButton = (CardView) layout.findViewById(R.id.twitter_cancel_button);

        charactersCount = (TextView)layout.findViewById(R.id.characters_num);
        final EditText editText = (EditText)layout.findViewById(R.id.twitter_share_edit_text);
        editText.addTextChangedListener(new TwitterTextWatcher(this, editText));

        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(KEY_SHARE_URL);
            String postContent = buildShareText(getActivity(), bundle.getString(KEY_POST_CONTENT));
            // The editor starts with the quoted excerpt and suffix line, followed directly by the
            // URL.
            editText.setText(postContent + url);

            // The limit grows with the URL's length. For example, a 30-character URL gives 135 -
            // 23 + 30 = 142, and 60 characters of text leave 142 - 60 - 30 = 52 shown as
            // remaining.
            maxLength = 135 - 23 + url.length();
            charactersCount.setText(String.valueOf(maxLength - postContent.length() - url.length()));
            InputFilter[] FilterArray = new InputFilter[1];
            // LengthFilter makes maxLength a hard cap, so input past it is dropped.
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }


       // With no active session, the user goes through Twitter authorization first; otherwise the
       // account is fetched at once.
       TwitterSession session = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(session == null){
            TwitterAuthClient authClient = new TwitterAuthClient();

            authClient.authorize(getActivity(), new SessionCallback(this));
        }else{
            fetchUserInfo(session);
        }

        tweetButton.setOnClickListener(new TweetClickListener(this, editText));
        cancelButton.setOnClickListener(new CancelClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the dialog theme. The style must be set here in onCreate, before the dialog is
        // created.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bbs_f_twitter_share, container, false);
        // Kept for onActivityCreated and updateViews, which find their views under it.
        layout = (LinearLayout)rootView.findViewById(R.id.twitter_share_layout);


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

}
