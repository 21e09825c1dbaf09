/*
 * Static helpers for the community client. They build authenticated HTTP requests for users,
 * media, friends and chat rooms, parse server JSON into Comment and FeedItem objects, copy the
 * user profile into the "myprefs" SharedPreferences file, and send analytics hits. Most request
 * methods find the current user through getUserId, then pass the response and the caller's
 * Runnable callbacks to a dedicated handler object. Several static booleans are shared by every
 * caller, and while one is set the matching method skips its request; this class sets some of them
 * but never resets any. initDatabase must run before getDatabase returns a helper, and heavier
 * work is moved off the calling thread with runInBackground.
 */
package com.lanvanex.rockuapps.community.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.DatabaseHelper;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.LoadingDialog;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.TutorialProfileFragment;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.Reply;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.ShareUrls;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.modules.chat.UploadCallback;
import com.lanvanex.rockuapps.community.modules.chat.ImageMessageData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityApi {
    /**
     * Starts at Long.MIN_VALUE, the lowest long, so any real message index is larger.
     */
    public static long lastMessageIndex = Long.MIN_VALUE;
    public static boolean refreshing = false;
    public static boolean profileLoaded = false;
    /**
     * Guard shared by fetchUserInfo and fetchProfileById. Each sets it to true before sending and
     * skips its request while it is true, so a fetch started by one method also blocks the other.
     */
    public static boolean userRefreshing = false;
    /**
     * Created lazily from R.xml.global_tracker by whichever of trackScreen, trackEvent or
     * trackUserAction runs first, then reused by all three.
     */
    private static Tracker analyticsTracker;
    /**
     * Volatile, so a helper assigned by initDatabase on one thread is visible to getDatabase on
     * other threads.
     */
    private static volatile DatabaseHelper database;
    /**
     * Id of the thread that last called initDatabase; 0 until then.
     */
    private static long databaseThreadId = 0;

    /**
     * Returns the largest getIndex() in the list, starting from 0, so an empty list, or one
     * holding only negative indexes, yields 0. For example, indexes 5, 12 and 3 give 12. Only the
     * debug log in parseMessages uses it.
     */
    private static long maxMessageIndex(final List<FeedItem> messages) {
        long max = 0;

        for (FeedItem message : messages) {
            max = message.getIndex() > max ? message.getIndex() : max;
        }

        return max;
    }

    public static SQLiteOpenHelper getDatabase() {
        if (databaseThreadId != Thread.currentThread().getId()) {
            // The calling thread is not enforced.
        }
        // Returns whatever initDatabase stored, which is null if it has not run.
        return database;
    }


    /**
     * Decodes the image at the intent's content URI, subsampling large images, and writes a JPEG
     * copy to the app-private file filename, lowering quality until the file is under 128 KiB.
     * Returns the decoded bitmap, not the recompressed one, or null when opening or decoding fails
     * or memory runs out.
     */
    public static Bitmap decodeResizedImage(Context context, Intent intent, String filename) {

        Bitmap bitmap = null;

        try {
            InputStream stream = context.getContentResolver().openInputStream(intent.getData());
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: it reads width and height without allocating pixels. It consumes
            // the stream, so the stream is closed and reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            System.out.println("Original Image Size: " + options.outWidth + " x " + options.outHeight);
            stream.close();
            stream = context.getContentResolver().openInputStream(intent.getData());
            // Ratio of each side to 500 px; for example, 3000 x 2000 gives 6.0 and 4.0.
            float outX = (float) options.outWidth / 500;
            float outY = (float) options.outHeight / 500;


            // Subsamples only when both sides exceed 1000 px; otherwise the full image is decoded.
            if (outX > 2 && outY > 2) {
                final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // 小さい値を取得する
                final int sampleSize = (int) Math.floor(outX > outY ? outY : outX);
                // Leaves inSampleSize at the largest power of two strictly below the floored
                // smaller ratio. With ratios 6.0 and 4.0 that is 4, so the loop sets 2 and stops,
                // and 3000 x 2000 decodes at 1500 x 1000. A floored ratio of 2 runs no iteration
                // and keeps the default, which decodes at full size.
                for (int i = 2; i < sampleSize; i *= 2) {
                    decodeOptions.inSampleSize = i;
                }
                bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);

                System.out.println("Sample Size: 1/" + decodeOptions.inSampleSize);
            } else {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            stream.close();

            // Tries JPEG quality 100, 90 and so on down to 10, rewriting the same file each time
            // and stopping at the first result below 128 * 1024 bytes. If none is small enough,
            // the quality-10 file remains. A failure in one attempt is printed and the next
            // quality is tried.
            for (int quality = 0; quality < 10; quality++) {
                try {
                    FileOutputStream streamOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - quality * 10, streamOut);
                    streamOut.close();
                    // Reads the written size from the app files directory, which is where
                    // openFileOutput put the file.
                    final File file = new File(context.getFilesDir().getPath() + "/" + filename);
                    if (file.length() < 128 * 1024) {
                        break;
                    }
                } catch (Exception e) {
                    System.out.println("e:" + e.getMessage());
                }
            }

        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }


    /**
     * Builds a Comment from a post object. Keys read with getX are required and throw
     * JSONException when absent. The media user fields default to "", the icon URLs and reply_to
     * default to null, and deleted defaults to false. When reply_to is present, all four of its
     * fields are required.
     */
    public static Comment parsePost(final JSONObject postData) throws JSONException {
        return new Comment(
                postData.getInt("id"),
                postData.getString("user_id"),
                postData.getString("user_name"),
                postData.has("user_icon_url") ? postData.getString("user_icon_url") : null,
                postData.getString("body"),
                parseStringArray(postData.getJSONArray("image_urls")),
                parseStringArray(postData.getJSONArray("thumbnail_urls")),
                postData.has("user_id_in_media") ? postData.getString("user_id_in_media") : "",
                postData.has("friend_id_in_media") ? postData.getString("friend_id_in_media") : "",
                postData.has("user_name_in_media") ? postData.getString("user_name_in_media") : "",
                postData.has("user_icon_url_in_media") ?
                        postData.getString("user_icon_url_in_media") : null,
                postData.getInt("like_num"),
                postData.getBoolean("disabled"),
                postData.getString("time_ago_in_words"),
                postData.getString("deeplink_url"),
                postData.getBoolean("root"),
                postData.getBoolean("has_liked"),
                postData.getLong("created_at"),
                postData.getLong("updated_at"),
                postData.getString("state"),
                postData.has("reply_to") ? new Reply(
                        postData.getJSONObject("reply_to").getInt("id"),
                        postData.getJSONObject("reply_to").getString("user_id"),
                        postData.getJSONObject("reply_to").getString("user_name"),
                        postData.getJSONObject("reply_to").getString("user_icon_url")
                ) : null,
                postData.has("deleted") && postData.getBoolean("deleted"),
                postData.getString("truncated_body")
        );
    }

    /**
     * Delegates to readPushUserId; the result is null when the push SDK has stored no id.
     */
    public static String getPushUserId(Activity activity) {
        return readPushUserId(activity);
    }

    /**
     * Trims whitespace, then removes every match of the rocku_valid_japanese_space resource;
     * replaceAll treats that string as a regular expression.
     */
    public static String getTrimmedText(Activity activity, EditText field) {
        final String jaSpace = activity.getResources().getString(R.string.rocku_valid_japanese_space);
        return field.getText().toString().trim().replaceAll(jaSpace, "");
    }


    /**
     * Reads the key "user_id_in_media_" plus the id from "myprefs"; for example, media id 42 reads
     * "user_id_in_media_42". Returns null when the key is absent.
     */
    public static String getMediaUserId(Context context, final long mediaId) {
        SharedPreferences pref = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        final String userId = "user_id_in_media_" + String.valueOf(mediaId);

        if (pref.contains(userId)) {
            return pref.getString(userId, null);
        }

        return null;
    }


    /**
     * Converts a seconds string to milliseconds and formats it in the default locale and time
     * zone: "HH:mm" on the current calendar day, otherwise "M/d HH:mm", yesterday included.
     * parseLong runs before the try, so a non-numeric argument throws, while a formatting failure
     * returns "".
     */
    public static String formatDate(final String seconds, final Context context) {
        final long time = Long.parseLong(seconds)*1000;

        String formatted = "";

        Date nowDate = new Date(System.currentTimeMillis());
        // Yesterday is taken as exactly 24 hours before now.
        Date yesterdayDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);

        try {
            SimpleDateFormat pre1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String format = "M/d HH:mm";
            // Comparing yyyyMMdd strings tests for the same calendar day rather than for being
            // within 24 hours. Passing the long works because DateFormat formats any Number as
            // epoch milliseconds.
            if (pre1.format(nowDate).equals(pre1.format(time))) {
                format = "HH:mm";
            } else if (pre1.format(yesterdayDate).equals(pre1.format(time))) {
                format = "M/d HH:mm";
            }
            SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.getDefault());
            formatted = format1.format(new Date(time));
        } catch (Exception e) {
            //// pass
        }

        return formatted;
    }


    /**
     * Parses each array element into a FeedItem and keeps it only when its inner post is not
     * disabled and its author is not blocked in the local repository. An element that fails to
     * parse is skipped and the rest are still processed. Any other exception ends the loop and
     * returns what was collected so far, in array order.
     */
    public static List<FeedItem> parseMessages(final Context context, final JSONArray messages) {
        RockuLog.logDebug("size: " + messages.length());
        List<FeedItem> filteredMessages = new ArrayList<>();

        try {
            final CommunityRepository repository = new CommunityRepository(context);

            for (int i = 0; i < messages.length(); i++) {
                try {
                    final FeedItem message = parseMessage(messages.getJSONObject(i));
                    // The disabled state comes from the inner post, not from the FeedItem's own
                    // disabled field.
                    if (!message.getMessage().isDisabled() && !repository.isUserBlocked(message.getMessage().getUserId())) {
                        filteredMessages.add(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        RockuLog.logDebug("max: " + maxMessageIndex(filteredMessages));

        return filteredMessages;
    }


    /**
     * GETs the current user's media list with a 5-second timeout and one retry; the response and
     * the success callback go to ChatListResponseHandler.
     */
    public static void loadUserMedia(final Activity context, final Bundle bundle, Runnable success) {
        final ChatListResponseHandler loadListener = new ChatListResponseHandler(context, bundle, ErrorDisplayMode.Notify, context, success);

        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(5000);
        client.setMaxRetriesAndTimeout(1, 5000);

        // replace binds to the path literal alone, so only the path placeholder is filled before
        // baseUrl is prepended.
        String url = ApiConfig.baseUrl + "/users/{user_id}/media".replace("{user_id}", getUserId(context));

        client.get(url, loadListener);
    }


    /**
     * postMediaIds sets this before it posts, and while it is true, later postMediaIds calls do
     * nothing. This class never resets it.
     */
    static boolean mediaUploadInProgress;

    /**
     * Posts a chat message to its room, either as an image with a single-space body or as text. No
     * request is sent when there is neither an image nor non-empty text, for example when the
     * image file exists but cannot be opened. The post button is disabled after every call.
     */
    public static void postChatMessage(final Activity context, final ImageMessageData chatMessage, final Bitmap img, final File imageData, final UploadCallback uploadCallback, Runnable success) {
        final SendChatMessageResponseHandler postListener = new SendChatMessageResponseHandler(context, null, ErrorDisplayMode.None, context, uploadCallback, chatMessage, success);

        RequestParams params = new RequestParams();
        params.put("user_id", getUserId(context));

        String body = "";
        if (imageData != null && imageData.exists()) {
            try {
                params.put("image", imageData);
                // The image branch sends " " as the body while the local body stays "", so the
                // send check below relies on params.has("image").
                params.put("body", " ");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            body = chatMessage.getBody();
            params.put("body", body);
        }

        if (!body.equals("") || params.has("image")) {
            final AsyncHttpClient client = new AuthenticatedHttpClient(context);
            // A 60-second timeout for uploads, longer than the 5 seconds used for list fetches.
            client.setTimeout(60 * 1000);
            client.post(ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}/messages"
                    .replace("{chat_room_id}", chatMessage.getRoomId()), params, postListener);
            RockuLog.logDebug(params.toString());
        }


        // Requires the activity layout to contain R.id.chat_post; otherwise findViewById returns
        // null and this line throws.
        context.findViewById(R.id.chat_post).setEnabled(false);

    }


    /**
     * GETs the friend list for the current user. The handler and the client get the application
     * context, and the activity is passed separately.
     */
    public static void fetchFriends(final Activity context, final Runnable success) {

        final SuccessCallbackHandler getFriendsListener = new SuccessCallbackHandler(context.getApplicationContext(), null, ErrorDisplayMode.Notify, context, success);
        final AsyncHttpClient client = new AuthenticatedHttpClient(context.getApplicationContext());
        final String url = ApiConfig.baseUrl + "/friends?user_id=" + getUserId(context.getApplicationContext());
        RockuLog.logDebug(url);
        client.get(url, getFriendsListener);
    }

    /**
     * Opens a mailto URI whose subject is the rocku_about_support_title string filled with the app
     * version and whose body starts with the user id. When no app handles the intent, a toast is
     * shown instead.
     */
    public static void sendSupportEmail(final Activity activity, String emailAddress) {
        final String version = "Version: " + getAppVersion(activity);
        final String user = "UserID: " + getUserId(activity);
        final String message = activity.getString(R.string.rocku_about_support_body);
        final Uri uri =
                Uri.parse("mailto:" + emailAddress +
                        "?subject=" + activity.getString(R.string.rocku_about_support_title, version) +
                        "&body=" + user + "\n\n" + message);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the mail app start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext()
                    .getString(R.string.rocku_error_mail_client_not_found), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a progress dialog, then POSTs the current user id and the target user id to
     * /request_friend, with up to three retries at 60 seconds each. The Handler binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public static void requestFriend(final Activity context, final String userId, Runnable success) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(context.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(context.getResources().getString(R.string.rocku_post_waiting_message));
        progress.show();

        final Handler handler = new Handler();
        final FriendRequestHandler postListener = new FriendRequestHandler(context, userId, handler, success, progress);

        RequestParams params = new RequestParams();
        params.put("user_id", getUserId(context));
        params.put("target_user_id", userId);

        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(60 * 1000);
        client.setMaxRetriesAndTimeout(3, 60 * 1000);
        client.post(ApiConfig.baseUrl + "/request_friend", params, postListener);
    }


    /**
     * Sends a PUT of the profile fields to /users/<id>. By index, userPrefs holds the
     * introduction, gender label, gender visibility, region display name, region visibility,
     * birthday and birthday visibility. Elements 0 to 5 are always read, and element 6 only when
     * the birthday parses. The visibility elements are rewritten in place to "private" or "all"
     * before the array goes to UserProfileSaveHandler.
     */
    public static void updateProfile(final Activity context, final String userName, String iconUrl, File iconImage, String[] userPrefs, String autoRefollow, Runnable success, Runnable failed) {

        final ProgressDialog progress = new ProgressDialog(context);
        progress.show();

        final String userId = getUserId(context);
        final RequestParams params = new RequestParams();


        if (userName != null && !userName.equals("")) {
            params.put("name", userName);
        }
        if (userPrefs[0] != null && !userPrefs[0].equals("")) {
            params.put("introduction", userPrefs[0]);
        }

        String gender = "0";

        if (userPrefs[1] == null) {
            gender = "0";
        } else {
            // Any non-null label other than rocku_male maps to "2", and null maps to "0".
            gender = userPrefs[1].equals(context.getResources().getString(R.string.rocku_male)) ? "1" : "2";
        }
        params.put("gender", gender);

        if (userPrefs[2] != null) {
            if (userPrefs[2].equals(context.getResources().getString(R.string.rocku_no_one))) {
                userPrefs[2] = "private";
            } else {
                userPrefs[2] = "all";
            }
            params.put("public_state_of_gender", userPrefs[2]);
        }

        if (userPrefs[3] != null) {
            // Looks for an available locale whose display country matches case-insensitively and
            // sends its country code; with no match, "SG" is sent.
            String newRegionCode = "SG";
            for (Locale l : Locale.getAvailableLocales()) {
                if (l.getDisplayCountry().toUpperCase().equals(userPrefs[3].toUpperCase())) {
                    newRegionCode = l.getCountry();
                    break;
                }
            }
            params.put("region", newRegionCode);
        }

        if (userPrefs[4] != null) {
            if (userPrefs[4].equals(context.getResources().getString(R.string.rocku_no_one))) {
                userPrefs[4] = "private";
            } else {
                userPrefs[4] = "all";
            }
            params.put("public_state_of_region", userPrefs[4]);
        }

        final String inputBirth = userPrefs[5];
        if (inputBirth != null && !inputBirth.equals("")) {
            RockuLog.log(inputBirth);
            // Expects three slash-separated parts and reorders them, so "a/b/c" is sent as
            // "c-a-b". With fewer parts, neither the birthday nor its visibility is sent.
            final String[] date = inputBirth.split("/");

            if (date.length > 2) {
                final String newBirthday = date[2] + "-" + date[0] + "-" + date[1];
                params.put("birthday", newBirthday);
                if (userPrefs[6] != null) {
                    if (userPrefs[6].equals(context.getResources().getString(R.string.rocku_no_one))) {
                        userPrefs[6] = "private";
                    } else {
                        userPrefs[6] = "all";
                    }
                    params.put("public_state_of_birthday", userPrefs[6]);
                }
            }
        }


        // An icon URL wins over an icon file; if the file cannot be opened, neither is sent.
        if (iconUrl != null) {
            params.put("icon_url", iconUrl);
        } else if (iconImage != null) {
            try {
                params.put("icon_image", iconImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Sent on every call, unlike the optional fields above.
        params.put("auto_refollow", autoRefollow);

        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(60 * 1000);
        client.put(ApiConfig.baseUrl + "/users/" + userId, params,
                new UserProfileSaveHandler(context, null, ErrorDisplayMode.Toast, progress, context, userPrefs, autoRefollow, success, failed));
    }


    /**
     * Runs AccountRefreshRunnable through runInBackground.
     */
    public static void refreshAccount(Context context) {
        runInBackground(new AccountRefreshRunnable(context));
    }


    /**
     * Shows the current length and maxLength through the rocku_user_name_length format; does
     * nothing when count is null.
     */
    public static void updateNameCounter(Context c, EditText field, TextView count, int maxLength) {
        if (count != null) {
            count.setText(c.getResources().getString(R.string.rocku_user_name_length,
                    field.getText().length(), maxLength));
        }
    }


    /**
     * Uses the message id as the history id and records the entry off the calling thread.
     */
    public static void recordHistory(Context context, FeedItem message, GameInfo game, String comment, int actionType) {
        final String historyId = String.valueOf(message.getId());

        runInBackground(new PlayDurationRecordRunnable(context, historyId, actionType, message, game, comment));
    }

    /**
     * GETs the current user's record without displaying errors; the response handler receives the
     * "myprefs" file. An IllegalArgumentException while building the request is logged, and the
     * call ends without a request.
     */
    public static void refreshUserProfile(Context context, final Runnable success) {
        final SharedPreferences pref = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        final UserInfoResponseHandler callback = new UserInfoResponseHandler(context, null, ErrorDisplayMode.None, pref, success);

        try {
            final String userId = getUserId(context);
            final AsyncHttpClient client = new AuthenticatedHttpClient(context);
            client.get(ApiConfig.baseUrl + "/users/" + userId, callback);
        } catch (IllegalArgumentException e) {
            RockuLog.log(e.getMessage());
        }
    }

    /**
     * Skips everything while userRefreshing is true; otherwise it sets the flag and GETs the
     * current user, passing "myprefs" and both callbacks to LoginResponseHandler. On a skipped
     * call, neither callback runs.
     */
    public static void fetchUserInfo(Context context, Runnable success, Runnable error) {
        if (!userRefreshing) {
            userRefreshing = true;
            final SharedPreferences appPrefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            LoginResponseHandler appUserListener = new LoginResponseHandler(appPrefs, context, success, error);
            final AsyncHttpClient client = new AuthenticatedHttpClient(context);
            client.get(ApiConfig.baseUrl + "/users/" + getUserId(context), appUserListener);
        }
    }


    /**
     * Sends an app-view hit for screenName, creating the shared tracker on first use.
     */
    public static void trackScreen(Context context, final String screenName) {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analyticsTracker = analytics.newTracker(R.xml.global_tracker);
        }

        analyticsTracker.setScreenName(screenName);
        analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * DELETEs /users/<id>/media/<mediaId> with a 5-second timeout and one retry;
     * LeaveGroupResponseHandler receives the outcome and both callbacks.
     */
    public static void deleteMedia(final Context context, final String mediaId, final Runnable success, final Runnable failed) {
        final LeaveGroupResponseHandler subscriptionListener = new LeaveGroupResponseHandler(context, null, ErrorDisplayMode.Notify, context, mediaId, success, failed);

        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(5000);
        client.setMaxRetriesAndTimeout(1, 5000);

        String url = ApiConfig.baseUrl + "/users/{user_id}/media".replace("{user_id}", getUserId(context));
        url += "/" + mediaId;

        client.delete(url, subscriptionListener);
    }


    /**
     * Sends an event hit with screenName as the category, plus the action and label.
     */
    public static void trackEvent(Context context, final String action, final String screenName, final String label) {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analyticsTracker = analytics.newTracker(R.xml.global_tracker);
        }

        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(screenName)
                .setAction(action)
                .setLabel(label)
                .build());
    }


    /**
     * POSTs a list of media ids for the current user, with up to three retries at 60 seconds each
     * and a non-cancelable progress dialog. The dialog is built on every call but shown only when
     * no upload is in progress. A call made while one is running returns without calling success
     * or failed.
     */
    public static void postMediaIds(final Context context, final ArrayList<Integer> mediaIds, Runnable success, Runnable failed) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(context.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(context.getResources().getString(R.string.rocku_post_waiting_message));
        progress.setCancelable(false);

        if (!mediaUploadInProgress) {
            mediaUploadInProgress = true;
            progress.show();
            final ProgressResponseHandler postListner = new ProgressResponseHandler(context, null, ErrorDisplayMode.Toast, success, progress, failed);

            RequestParams params = new RequestParams();
            params.put("user_id", getUserId(context));
            params.put("media_id", mediaIds);

            final AsyncHttpClient client = new AuthenticatedHttpClient(context);
            client.setTimeout(60 * 1000);
            client.setMaxRetriesAndTimeout(3, 60 * 1000);
            final String userId = getUserId(context);
            client.post(ApiConfig.baseUrl + "/users/{user_id}/media".replace("{user_id}", userId), params, postListner);
        }
    }


    /**
     * With skipUser set, or once a user name is stored, fetches the media list for
     * TutorialResponseHandler. Otherwise it empties the fragment back stack and either restarts
     * MainActivity, when the bundle's version_up flag is set, or replaces the container whose id
     * is in parentId with a TutorialProfileFragment. On that branch the bundle must be non-null.
     */
    public static void routeToMedia(FragmentActivity c, Bundle bundle, boolean skipUser, Runnable success) {
        final SharedPreferences pref = c.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        if (skipUser || pref.getString("user_name", null) != null) {

            final TutorialResponseHandler responseHandler = new TutorialResponseHandler(c, success, bundle);

            final RequestParams params = new RequestParams();
            params.put("user_id", getUserId(c));

            final AsyncHttpClient client = new AuthenticatedHttpClient(c);
            client.setTimeout(5000);
            client.setMaxRetriesAndTimeout(1, 5000);
            client.get(ApiConfig.baseUrl + "/media?user_id=" + getUserId(c), responseHandler);
        } else {
            final TutorialProfileFragment fragment = new TutorialProfileFragment();
            final FragmentManager fm = c.getSupportFragmentManager();

            // popBackStack queues the pop instead of running it at once; one pop is queued per
            // entry counted before the loop.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }

            if (bundle.getBoolean("version_up")) {
                Intent intent = new Intent(c, MainActivity.class);
                c.startActivity(intent);
                c.finish();
            } else {
                fm.beginTransaction().
                        replace(bundle.getInt("parentId"), fragment, "SignUpFragment")
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .commit();
            }
        }
    }

   /**
    * Read by ensureInitialized to decide whether a background ConversationLoadRunnable runs before
    * messages are fetched.
    */
   static boolean locationChecked = false;
    /**
     * While this is false, ensureInitialized starts its fetch on every call; nothing in this class
     * sets it.
     */
    static boolean initialized = false;


    /**
     * Decides whether the device must register with the server at launch. Registration is skipped
     * only when the stored previous_app_version equals the current version, a user id exists and a
     * token is stored. Even then it runs if a push registration id is available but none has been
     * saved. In the skip case, success is posted to a new Handler, so it runs later on the calling
     * thread's Looper rather than inside this call.
     */
    public static void initSession(android.support.v7.app.AppCompatActivity context, Runnable success) {
        final SharedPreferences appPref = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Defaults to "", which differs from any non-empty current version and so forces
        // registration.
        String changeVersion = appPref.getString("previous_app_version", "");
        String community_user_id = getUserId(context);

        final String notification_id = KonectNotificationsAPI.getRegistrationId();

        String version = getAppVersion(context);

        /// Check whether "app version change" process should execute
        if (changeVersion.equals(version) && !getUserId(context).equals("")
                && isLoggedIn(context)) {

            // check whether "refresh notification id" process should execute
            if (notification_id != null && appPref.getString("notification_id", "").equals("")) {
                registerDevice(context, community_user_id, success, null, null, false);
            } else {
                new Handler().post(success);
            }
        } else {
            registerDevice(context, community_user_id, success, null, null, false);
        }
    }


    /**
     * registerDevice sets this at its start; while it is true, further calls only run success and
     * return. This class never resets it.
     */
    static boolean sessionRegistering = false;

    /**
     * PUTs device details to /users/<id>: push client id, locale, SIM country, app version, time
     * zone, and the notification id and advertising id when available. An empty or null userId is
     * replaced by a random UUID, and that generated id goes to DeviceRegistrationResponseHandler
     * with the callbacks.
     */
    public static void registerDevice(android.support.v7.app.AppCompatActivity context, String userId, Runnable success, Runnable failed,
                                      Runnable call, boolean mediaShown) {

        if (sessionRegistering) {
            if (success != null) {
                success.run();
            }
            return;
        }
        sessionRegistering = true;
        final RequestParams params = new RequestParams();
        final TimeZone zone = TimeZone.getDefault();
        final String timezone = zone.getID();
        String generatedUserId;

        if (userId == null || userId.equals("")) {
            generatedUserId = UUID.randomUUID().toString();
        } else {
            generatedUserId = userId;
        }

        String clientId = getPushUserId(context);

        params.put("client_id", clientId);
        // Locale.toString gives forms such as "en_US".
        params.put("lang", Locale.getDefault().toString());
        final String simCountry = com.lanvanex.fello_play.sdk.FelloPlayApi.getCountryCode();
        params.put("sim_country", simCountry);
        final String version = getAppVersion(context);
        params.put("app_version", version);
        params.put("timezone", timezone);

        final String notification_id = KonectNotificationsAPI.getRegistrationId();
        if (notification_id != null && !notification_id.isEmpty()) {
            params.put("notification_id", notification_id);
        }

        addAdIdParams(params);

        final AsyncHttpClient client = new AuthenticatedHttpClient(context, false);
        client.put(ApiConfig.baseUrl + "/users/" + generatedUserId, params, new DeviceRegistrationResponseHandler(context, null, ErrorDisplayMode.None, context,
                generatedUserId, clientId, version, notification_id, success, failed, call));
    }


    /**
     * Shows a cancelable progress dialog whatever showProgressDialog says, then GETs the given
     * user; the dialog, the flag and success go to SignupResponseHandler.
     */
    public static void fetchUserProfile(final android.support.v7.app.AppCompatActivity context, final String userId, final boolean showProgressDialog, final Runnable success) {

        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(context.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(context.getResources().getString(R.string.rocku_post_waiting_message));
        progress.setCancelable(true);
        progress.show();

        final SignupResponseHandler responseHandler = new SignupResponseHandler(
                context, null, ErrorDisplayMode.Notify, context, showProgressDialog, success, progress
        );


        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.get(ApiConfig.baseUrl + "/users/" + userId, responseHandler);
    }


    /**
     * Read by addAdIdParams; while it is null, no advertising fields are added.
     */
    static AdvertisingIdClient.Info adIdInfo;

    /**
     * Adds google_ad_id and google_ad_id_limited, which is "1" when limit-ad-tracking is on and
     * "0" otherwise. Any Throwable from the getters is printed and swallowed, so the request still
     * goes out without these fields.
     */
    public static void addAdIdParams(RequestParams params) {
        try {
            if (adIdInfo != null) {
                params.add("google_ad_id", adIdInfo.getId());
                params.add("google_ad_id_limited", adIdInfo.isLimitAdTrackingEnabled() ? "1" : "0");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the runnable in a RunnableAsyncTask and executes it with a single null argument.
     */
    public static void runInBackground(Runnable code) {
        new RunnableAsyncTask(code).execute((Void) null);
    }


    /**
     * Uses the same userRefreshing guard as fetchUserInfo, but for any user id; a skipped call
     * never runs success.
     */
    public static void fetchProfileById(final String userId, Context context, Runnable success) {

        if (!userRefreshing) {
            userRefreshing = true;

            final UserStatusResponseHandler responseHandler = new UserStatusResponseHandler(context, success);

            final AsyncHttpClient client = new AuthenticatedHttpClient(context);
            client.get(ApiConfig.baseUrl + "/users/" + userId, responseHandler);
        }
    }


    /**
     * True when the text is empty after trimming and removing the full-width space pattern. A null
     * context returns false, treating the field as not blank.
     */
    public static boolean isTextBlank(Context context, EditText field) {
        String jaSpace = "";
        String value = "";
        if (context != null) {
            jaSpace = context.getResources().getString(R.string.rocku_valid_japanese_space);
            value = field.getText().toString().trim().replaceAll(jaSpace, "");
        } else {
            return false;
        }

        return value.length() <= 0;
    }


    public static int shareTextMaxLength = 60;



    /**
     * Copies each element through getString into an array of the same length; an empty JSON array
     * gives an empty result.
     */
    private static String[] parseStringArray(JSONArray array) throws JSONException {
        String[] items = new String[array.length()];
        for (int i = 0; i < array.length(); ++i) {
            items[i] = array.getString(i);
        }

        return items;
    }

    /**
     * All three keys, including "google-plus", are required; a missing one throws JSONException.
     */
    public static ShareUrls parseShareUrls(JSONObject source) throws JSONException {
        return new ShareUrls(
                source.getString("facebook"),
                source.getString("google-plus"),
                source.getString("twitter")
        );
    }


    /**
     * Prefers the user id from the stored session. When there is no session or no id, it falls
     * back to "community_user_id" in "myprefs", and then to "". Callers build URLs from the
     * result, so an empty id yields paths such as "/users/".
     */
    public static String getUserId(Context context) {
        String userId;
        SessionStore sessionStore = new SessionStore(context);

        UserAccount session = sessionStore.loadSession();


        if (session == null || session.getUserId() == null) {
            SharedPreferences pref = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            userId = pref.getString("community_user_id", "");
        } else {
            userId = session.getUserId();
        }
        return userId;
    }


    /**
     * Formats the seconds string as "HH:mm" in the default time zone whatever the day. parseLong
     * runs before the try, so a bad number throws, while a formatting failure returns "".
     */
    public static String formatTime(final String seconds, final Context context) {
        String formatted = "";
        final long timestamp = Long.parseLong(seconds)*1000;

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            formatted = dateFormat.format(new Date(timestamp));
        } catch (Exception e) {
            //// pass
        }


        return formatted;
    }


    /**
     * Runs only while initialized is false. Builds the chat room handler and a
     * ChatMessagesFetcher. If locationChecked is false, the fetch is chained after
     * ConversationLoadRunnable in the background; otherwise it runs at once on the calling thread.
     */
    public static void ensureInitialized(final Activity context) {
        if (!initialized) {
            final CommunityRepository repository = new CommunityRepository(context);
            final ChatRoomListHandler chatListhandler = new ChatRoomListHandler(context, null, ErrorDisplayMode.Notify, context, repository);

            final Runnable fetchMessages = new ChatMessagesFetcher(context, chatListhandler);

            if (!locationChecked) {
                ConversationLoadRunnable locationRunnable = new ConversationLoadRunnable(repository, context, fetchMessages);
                runInBackground(locationRunnable);
            } else {
                fetchMessages.run();
            }
        }
    }


    /**
     * Shows a progress dialog and DELETEs the current user from the room's member list, with up to
     * three retries at 60 seconds each; DataSyncHandler receives the room id, the dialog and
     * success.
     */
    public static void leaveChatRoom(final Activity context, final String roomId, Runnable success) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(context.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(context.getResources().getString(R.string.rocku_post_waiting_message));
        progress.show();

        final DataSyncHandler leaveGroupListener = new DataSyncHandler(context, roomId, progress, success);

        String url = ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}/members".replace("{chat_room_id}", roomId);
        url += "/" + getUserId(context);
        final AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(60 * 1000);
        client.setMaxRetriesAndTimeout(3, 60 * 1000);
        client.delete(url, leaveGroupListener);
    }


    /**
     * Stores the room's message array through StoreAndNotifyTask off the calling thread and passes
     * success to that task.
     */
    static void saveMessages(final Activity context, final String roomId, final JSONArray messages, Runnable success) {
        CommunityRepository repository = new CommunityRepository(context);

        final StoreAndNotifyTask task = new StoreAndNotifyTask(repository, roomId, messages, context, success);

        runInBackground(task);
    }


    /**
     * Passes the media array, the current user id and success to MessageArrayProcessor, which runs
     * in the background.
     */
    static void saveMedia(Activity context, final JSONArray media, Runnable success) {
        String userId = getUserId(context);

        final CommunityRepository repository = new CommunityRepository(context);
        final MessageArrayProcessor task = new MessageArrayProcessor(media, userId, repository, success);

        runInBackground(task);
    }


    /**
     * Hides the soft keyboard for the field's window, then clears the field's focus.
     */
    public static void hideKeyboard(final Context context, final EditText field) {
        final InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        field.clearFocus();
    }

    /**
     * Sends an event hit with the fixed category "user_action" and no label.
     */
    public static void trackUserAction(Context context, final String action) {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analyticsTracker = analytics.newTracker(R.xml.global_tracker);
        }

        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("user_action")
                .setAction(action)
                .build());
    }



    /**
     * Starts FriendListLoadTask with the current user id as its single argument; the profile JSON
     * and success travel inside the task.
     */
    static void saveProfile(Context context, JSONObject profile, Runnable success) {
        final CommunityRepository repository = new CommunityRepository(context);
        final FriendListLoadTask task = new FriendListLoadTask(repository, profile, success);

        String userId = getUserId(context);
        task.execute(userId);
    }


    /**
     * Removes the profile and notice keys from the given preferences. apply writes in the
     * background, so the removal shows in memory at once but may reach disk later.
     */
    static void clearUserPrefs(final SharedPreferences pref) {
        final SharedPreferences.Editor editor = pref.edit();
        editor.remove("user_icon_url");
        editor.remove("birthday");
        editor.remove("region");
        editor.remove("introduction");
        editor.remove("user_name");
        editor.remove("gender");
        editor.remove("auto_refollow");
        editor.remove("allow_notice_chat_messages");
        editor.remove("allow_notice_reply");
        editor.remove("allow_notice_like");
        editor.remove("allow_notice_comment");
        editor.remove("public_state_of_birthday");
        editor.remove("public_state_of_region");
        editor.remove("public_state_of_gender");
        editor.apply();
    }



    /**
     * Copies the server user object into preferences. optString returns "" for absent keys, so a
     * missing field overwrites any stored value with "". Gender "1" becomes "Male" and "2" becomes
     * "Female"; any other value leaves the stored gender unchanged. Each notice flag is stored
     * true only when its string form is exactly "1".
     */
    static void saveUserPrefs(final SharedPreferences pref, final JSONObject user) {
        final SharedPreferences.Editor editor = pref.edit();

        editor.putString("user_icon_url", user.optString("icon_url"));
        editor.putString("birthday", user.optString("birthday"));
        editor.putString("region", user.optString("region"));
        editor.putString("introduction", user.optString("introduction"));
        editor.putString("user_name", user.optString("name"));
        editor.putString("private_region", user.optString("public_state_of_region"));
        editor.putString("private_gender", user.optString("public_state_of_gender"));
        editor.putString("private_birthday", user.optString("public_state_of_birthday"));

        final String gender = user.optString("gender");
        if (gender.equals("1")) {
            editor.putString("gender", "Male");
        } else if (gender.equals("2")) {
            editor.putString("gender", "Female");
        }
        editor.putString("auto_refollow", user.optString("allow_auto_refollow"));
        editor.putBoolean("allow_notice_chat_messages", user.optString("allow_notice_chat_messages").equals("1"));
        editor.putBoolean("allow_notice_reply", user.optString("allow_notice_reply").equals("1"));
        editor.putBoolean("allow_notice_like", user.optString("allow_notice_like").equals("1"));
        editor.putBoolean("allow_notice_comment", user.optString("allow_notice_comment").equals("1"));
        editor.apply();
    }


    /**
     * Builds a FeedItem from a feed entry. Every key is required and the embedded message goes
     * through parsePost, so one missing field anywhere throws JSONException, and parseMessages
     * then skips the whole entry.
     */
    private static FeedItem parseMessage(final JSONObject data) throws JSONException {
        return new FeedItem(
                data.getInt("id"),
                data.getLong("index"),
                data.getLong("created_at"),
                data.getLong("updated_at"),
                data.getInt("message_num"),
                parsePost(data.getJSONObject("message")),
                data.getInt("board_id"),
                data.getString("board_title"),
                data.getBoolean("disabled"),
                data.getString("time_ago_in_words"),
                data.getString("detail_url"),
                (int)(0),
                parseShareUrls(data.getJSONObject("share_urls"))
        );
    }


    /**
     * GETs the room's member list with the current user id as a query parameter; CallbackHandler
     * receives the room id and success.
     */
    public static void fetchChatMembers(final Activity activity, final String roomId, Runnable success) {

        final CallbackHandler responseHandler = new CallbackHandler(activity, null, ErrorDisplayMode.Notify, activity, success, roomId);

        final AsyncHttpClient client = new AuthenticatedHttpClient(activity);

        String members = ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}/members".replace("{chat_room_id}", roomId);
        members += "?user_id=" + getUserId(activity);

        RockuLog.logDebug(members);
        client.get(members, responseHandler);
    }


    /**
     * Must run before getDatabase is used. Records the calling thread's id and replaces any
     * previous helper with a new one for "rockucommunity.db".
     */
    public static void initDatabase(Context context) {

        databaseThreadId = Thread.currentThread().getId();
        database = new DatabaseHelper("rockucommunity.db", context, 320);
    }



    /**
     * Casts context to MainActivity, so any other context throws ClassCastException. The dialog
     * shows the copy layout, with clipData handed to CopyTextDialogRunnable.
     */
    public static void showCopyDialog(Context context, String clipData) {
        LoadingDialog dialog = new LoadingDialog((MainActivity) context);
        String title = context.getResources().getString(R.string.rocku_chat_message_title);
        CopyTextDialogRunnable content = new CopyTextDialogRunnable(dialog, context, clipData);
        dialog.showDialogContent(R.layout.chat_message_copy_dialog, title, content);
    }


    /**
     * Treats any stored token, even an empty one, as logged in.
     */
    private static boolean isLoggedIn(final Activity activity) {
        final SharedPreferences pref = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        return pref.getString("token", null) != null;
    }


    /**
     * Reads "userId" from the push SDK's own preferences file; null when absent.
     */
    private static String readPushUserId(final Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(
                "com_lanvanex_konect_sdk_push", Context.MODE_PRIVATE
        );

        return pref.getString("userId",null);
    }


    /**
     * Returns the package versionName, or "" when the package lookup throws.
     */
    public static String getAppVersion(Context context) {

        String app_version = "";
        PackageInfo app_detail;
        try {
            app_detail = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            app_version = app_detail.versionName;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_version;
    }

}
