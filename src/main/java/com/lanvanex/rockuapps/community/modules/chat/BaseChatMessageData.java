/*
 * Provides shared behaviour for chat message items: it builds the row's view holder, attaches
 * image loading and click handling, and makes links fail gracefully. createViewHolder binds every
 * row widget and hides both image containers. Subclasses then call loadImage, wrapUrlSpans and
 * resizeImage on those widgets. A tap on a loaded image goes through ImageClickListener back into
 * resendMessage, which hands the work to CommunityApi.runInBackground. Several methods cast the
 * given Context to MainActivity or Activity, so they must be called with that activity.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public abstract class BaseChatMessageData implements ChatItem {

    /**
     * URL span whose click handler catches failures. A missing handler app shows a short toast
     * instead of crashing the tap.
     */
    public class DefensiveURLSpan extends URLSpan {

        /**
         * Stays null until setContext is called; wrapUrlSpans always sets it right after
         * construction.
         */
        private Context context = null;

        public DefensiveURLSpan(String url) {
            super(url);
        }

        final void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            try {
                super.onClick(widget);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getResources().getString(R.string.rocku_chat_handle_activity_not_found), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Casts context to MainActivity, so any other Context throws ClassCastException. A null or
     * empty userId returns before any repository is created or task is queued.
     */
    final void resendMessage(final Context context, final String selectedValue, final String userId) {
        MainActivity mainActivity = (MainActivity)context;
        if (userId == null || userId.equals("")) {
            return;
        }

        CommunityRepository api = new CommunityRepository(mainActivity);

        CommunityApi.runInBackground(new SpinnerIndexRunnable(this, api, userId, selectedValue,
                mainActivity));
    }

    /**
     * Looks up every row widget by id, whichever of the sent, received or system layouts the row
     * will use.
     */
    @Override
    public MessageViewHolder createViewHolder(View view) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.iconView = (ImageView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_icon);
        holder.nameView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_name);
        holder.bodyView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_text);
        holder.timeView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_date);
        holder.progressBar = (ProgressBar)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_sending_image);
        holder.errorView = view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own_unsent);
        holder.statusLayout = (LinearLayout)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_date_container);
        holder.titleView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_date_content);
        holder.textView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_own_item_text);
        holder.dateView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_own_item_date);
        holder.countView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_system_text);
        holder.sentLayout = (LinearLayout)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_own);
        holder.receivedLayout = (LinearLayout)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_other);
        holder.systemLayout = (LinearLayout)view.findViewById(R.id.com_lanvanex_konect_sdk_talk_item_system_message);
        holder.imageContainer = (FrameLayout) view.findViewById(R.id.layout_image_own);
        holder.imageView = (ImageView) view.findViewById(R.id.image_own);
        holder.thumbnailContainer = (FrameLayout) view.findViewById(R.id.layout_image_other);
        holder.thumbnailView = (ImageView) view.findViewById(R.id.image_other);
        // Both image containers start hidden, so a subclass must make the right one visible when a
        // message carries an image.
        holder.thumbnailContainer.setVisibility(View.GONE);
        holder.imageContainer.setVisibility(View.GONE);

        return holder;
    }

    /**
     * Does nothing when the current activity layout has no chat_edit field. The context must be a
     * MainActivity.
     */
    public void hideKeyboard(final Context context) {
        final MainActivity mainActivity=(MainActivity)context;

        EditText mEditText = (EditText) mainActivity.findViewById(R.id.chat_edit);
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sets a square of 150 scaled-density units. For example, with scaledDensity 2.0 both width
     * and height become 300 px. scaledDensity includes the user's font scale, so the size follows
     * text size settings.
     */
    public void resizeImage(Context context, ImageView view) {
        Activity activity = (Activity)context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int)(metrics.scaledDensity * 150);
        lp.height = (int)(metrics.scaledDensity * 150);
        view.setLayoutParams(lp);
    }

    /**
     * Rewrites link spans in place on the TextView's own text, so each link opens through
     * DefensiveURLSpan. Plain, non-spannable text is left untouched.
     */
    public void wrapUrlSpans(final Context context, final TextView textView) {
        if (textView.getText() instanceof Spannable) {
            SpannableString str = (SpannableString) textView.getText();
            URLSpan[] spans = str.getSpans(0, str.length(), URLSpan.class);
            if (spans == null || spans.length == 0) {
                return;
            }
            // Each span is removed and replaced over the same start and end range, keeping the
            // link text and target. A DefensiveURLSpan is itself a URLSpan, so a second call wraps
            // the existing spans again.
            for (URLSpan span : spans) {
                int start = str.getSpanStart(span);
                int end = str.getSpanEnd(span);
                str.removeSpan(span);
                DefensiveURLSpan newSpan = new DefensiveURLSpan(span.getURL());
                newSpan.setContext(context);
                str.setSpan(newSpan, start, end, 0);
            }
        }
    }

    /**
     * Always returns false. The click listener is attached even when the image request throws, so
     * the tap still reaches resendMessage.
     */
    protected boolean loadImage(final Context context, final ImageView imageView,
                                final String userId, final String url, final String msgTitle) {
        boolean isAnimation = false;

        try {
            // The camera drawable with CENTER scaling shows immediately. Picasso then swaps in the
            // fitted image, or ic_delete if loading fails.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            Picasso.with(context).load(url).placeholder(R.drawable.camera).fit().centerInside().error(android.R.drawable.ic_delete).into(imageView);
        }catch (Exception e) {
            System.out.println("e:" + e.getMessage());
        }
        imageView.setOnClickListener(new ImageClickListener(this, context, userId, msgTitle));
        return isAnimation;
    }
}
