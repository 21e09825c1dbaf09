/*
 * Talks to the messaging server: each method builds a URL from ApiEndpoint's scheme, host and
 * port, adds the user id from the notification state as a path segment, and sends a form or query
 * with the app id, the fixed os code "1" and the package name through one shared OkHttpClient.
 * Calls use the blocking execute(), so callers must run them on a background thread, since Android
 * rejects network use on the main thread. A 2xx reply updates local state: the notification
 * preferences, sent message logs or sent tags. Every failure is caught and passed to
 * ErrorReporter, and in test configuration some outcomes also post a toast.
 */
package com.lanvanex.konect.sdk;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class KonectApiBase {
    /**
     * One client instance serves every request in this class, so all calls share its connection
     * pool and settings.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Every request method reaches the client through this accessor rather than through the field.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Sends a PUT to users/{userId} with the push token and enabled flag. On a 2xx reply it stores
     * the flag, triggers the registrar only when no token was stored before, and then stores the
     * new token.
     */
    public final void updateNotificationSettings(String notificationsId, boolean isNotificationsEnabled, boolean test) {
        try {
            // A null user id makes HttpUrl.Builder.addPathSegment throw, and the outer catch
            // reports it.
            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();
            String uri = new HttpUrl.Builder()
                                 .scheme(ApiEndpoint.getScheme())
                                 .host(ApiEndpoint.getHost())
                                 .port(ApiEndpoint.getPort())
                                 .addPathSegment("users").addPathSegment(userId)
                                 .build().toString();
            // Booleans travel as "1" or "0", so an enabled flag of true is sent as
            // notifications_enabled=1.
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
                                                              .add("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                                                              .add("os", "1")
                                                              .add("package_id", KonectSdkInstance.getInstance().getContext().getPackageName())
                                                              .add("notifications_id", notificationsId)
                                                              .add("notifications_enabled", isNotificationsEnabled ? "1" : "0");
            // The advertising id lookup has its own try, because it blocks, refuses to run on the
            // main thread and fails when Play services are missing. On any failure both
            // ad_tracking fields are left out and the update still goes ahead.
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(KonectSdkInstance.getInstance().getContext());

                formEncodingBuilder
                        .add("ad_tracking_id", adInfo.getId())
                        .add("ad_tracking_id_limited", adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
            } catch(Throwable ignored) {
                // Do nothing
            }

            RequestBody body = formEncodingBuilder
                                       .build();
            Request request = new Request.Builder()
                                      .url(uri)
                                      .put(body)
                                      .build();
            // A non-2xx status is not an exception; it just skips the state changes below.
            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                PushPreferences state = KonectSdkInstance.getInstance().getNotificationState();
                state.setNotificationsEnabled(isNotificationsEnabled);
                // The empty check must run before setRegisteredRegistrationId. If the new token
                // were stored first, the check would never see an empty value and register() would
                // never run.
                if (state.getRegisteredRegistrationId().equals("")) {
                    KonectSdkInstance.getInstance().getRegistrar().register();
                }
                state.setRegisteredRegistrationId(notificationsId);
                if (KonectSdkInstance.getInstance().getConfig().isTest()) {
                    KonectSdkInstance.getInstance().post(new NotificationsUpdatedToast(this));
                }
            }
            // Closing the body releases the pooled connection once the reply has been handled.
            response.body().close();
        } catch (Throwable t) {
            if (KonectSdkInstance.getInstance().getConfig().isTest()) {
                String errorMessage = t.getMessage();
                KonectSdkInstance.getInstance().post(new NotificationsUpdateErrorToast(this, errorMessage));
            }
            ErrorReporter.report(t);
        }
    }

    /**
     * Does the same as updateNotificationSettings and also sends the unread message count. It
     * reports through the registration toasts rather than the notification-update ones.
     */
    public final void updateNotificationSettingsWithCount(String notificationsId, boolean isNotificationsEnabled, int unreadMessageCount) {
        try {
            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();
            String uri = new HttpUrl.Builder()
                    .scheme(ApiEndpoint.getScheme())
                    .host(ApiEndpoint.getHost())
                    .port(ApiEndpoint.getPort())
                    .addPathSegment("users").addPathSegment(userId)
                    .build().toString();
            // The count is sent in decimal, so 3 becomes unread_message_count=3.
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
                    .add("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                    .add("os", "1")
                    .add("package_id", KonectSdkInstance.getInstance().getContext().getPackageName())
                    .add("notifications_id", notificationsId)
                    .add("notifications_enabled", isNotificationsEnabled ? "1" : "0")
                    .add("unread_message_count", String.valueOf(unreadMessageCount));
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(KonectSdkInstance.getInstance().getContext());

                formEncodingBuilder
                        .add("ad_tracking_id", adInfo.getId())
                        .add("ad_tracking_id_limited", adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
            } catch(Throwable ignored) {
                // Do nothing
            }

            RequestBody body = formEncodingBuilder
                    .build();
            Request request = new Request.Builder()
                    .url(uri)
                    .put(body)
                    .build();
            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                PushPreferences state = KonectSdkInstance.getInstance().getNotificationState();
                state.setNotificationsEnabled(isNotificationsEnabled);
                if (state.getRegisteredRegistrationId().equals("")) {
                    KonectSdkInstance.getInstance().getRegistrar().register();
                }
                state.setRegisteredRegistrationId(notificationsId);
                if (KonectSdkInstance.getInstance().getConfig().isTest()) {
                    KonectSdkInstance.getInstance().post(new UserRegisteredToast(this));
                }
            }
            response.body().close();
        } catch (Throwable t) {
            if (KonectSdkInstance.getInstance().getConfig().isTest()) {
                String errorMessage = t.getMessage();
                KonectSdkInstance.getInstance().post(new RegisterErrorToast(this, errorMessage));
            }
            ErrorReporter.report(t);
        }
    }

    /**
     * Sends a GET to users/{userId}/messages and returns the parsed JSON array. It returns null on
     * a non-2xx status, on a body that is not a JSON array, or on any other failure, so callers
     * must check for null.
     */
    public final JSONArray fetchMessages(Date updatedAfter) {
        JSONArray result = null;
        try {
            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();

            HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder()
                            .scheme(ApiEndpoint.getScheme())
                            .host(ApiEndpoint.getHost())
                            .port(ApiEndpoint.getPort())
                            .addPathSegment("users").addPathSegment(userId)
                            .addPathSegment("messages")
                            .addQueryParameter("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                            .addQueryParameter("os", "1")
                            .addQueryParameter("package_id", KonectSdkInstance.getInstance().getContext().getPackageName());

            // The filter is in whole seconds: a Date of 1234567 ms gives last_updated_at=1234. A
            // null date leaves out the filter, so the server is asked without it.
            if (updatedAfter!=null) {
                httpUrlBuilder.addQueryParameter("last_updated_at", String.valueOf(updatedAfter.getTime() / 1000));
            }

            String uri = httpUrlBuilder
                         .build().toString();

            Request request = new Request.Builder()
                                      .url(uri)
                                      .get()
                                      .build();

            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // body().string() reads the whole body and closes it, so no separate close is
                // needed on this path.
                result = new JSONArray(response.body().string());
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
            // Makes a failed call always return null to the caller.
            result = null;
        }
        return result;
    }

    /**
     * Posts the given message ids to users/{userId}/message_logs and, on a 2xx reply, marks those
     * same ids as sent through Message.
     */
    public final void reportMessageLogs(List<String> messageIdList) {
        try {
            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();

            String uri = new HttpUrl.Builder()
                         .scheme(ApiEndpoint.getScheme())
                         .host(ApiEndpoint.getHost())
                         .port(ApiEndpoint.getPort())
                         .addPathSegment("users").addPathSegment(userId)
                         .addPathSegment("message_logs")
                         .build().toString();

            StringBuilder idStringBuilder = new StringBuilder();

            // Joins the ids with commas and no spaces: ["a","b","c"] becomes "a,b,c". An empty
            // list still posts an empty message_ids value, and a null list throws and is reported.
            for(String messageId : messageIdList) {
                if ( idStringBuilder.length()>0 ) {
                    idStringBuilder.append(",");
                }
                idStringBuilder.append(messageId);
            }

            RequestBody body = new FormEncodingBuilder()
                                       .add("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                                       .add("os", "1")
                                       .add("package_id", KonectSdkInstance.getInstance().getContext().getPackageName())
                                       .add("message_ids", idStringBuilder.toString())
                                       .build();

            Request request = new Request.Builder()
                                      .url(uri)
                                      .post(body)
                                      .build();

            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                Message.markMessagesSent(messageIdList);
            }
            response.body().close();
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * Sends the whole tag object as one JSON string in the "value" field of a PUT to
     * users/{userId}/tags. The tags are flagged as sent only after a 2xx reply.
     */
    public final void updateTags(JSONObject tags) {
        try {
            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();

            String uri = new HttpUrl.Builder()
                                 .scheme(ApiEndpoint.getScheme())
                                 .host(ApiEndpoint.getHost())
                                 .port(ApiEndpoint.getPort())
                                 .addPathSegment("users").addPathSegment(userId)
                                 .addPathSegment("tags")
                                 .build().toString();

            RequestBody body = new FormEncodingBuilder()
                                       .add("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                                       .add("os", "1")
                                       .add("package_id", KonectSdkInstance.getInstance().getContext().getPackageName())
                                       .add("value", tags.toString())
                                       .build();

            Request request = new Request.Builder()
                                      .url(uri)
                                      .put(body)
                                      .build();

            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                KonectSdkInstance.getInstance().getNotificationState().markTagsSent();
            }
            response.body().close();
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * Posts one log entry to logs/{logName}. The viewer id and SDK version are written into the
     * given JSON object before it is serialized into the "json" field.
     */
    public final void sendLog(String logName, JSONObject logData) {
        try {
            String uri = new HttpUrl.Builder()
                                 .scheme(ApiEndpoint.getScheme())
                                 .host(ApiEndpoint.getHost())
                                 .port(ApiEndpoint.getPort())
                                 .addPathSegment("logs").addPathSegment(logName)
                                 .build().toString();

            // A null payload is replaced so the entry still carries the viewer id and version.
            if ( logData == null ) {
                logData = new JSONObject();
            }

            String userId = KonectSdkInstance.getInstance().getNotificationState().getUserId();

            // These puts change the caller's object and overwrite any existing viewer_id or
            // sdk_version keys.
            logData.put("viewer_id", userId);
            logData.put("sdk_version", KonectSdkInstance.getInstance().getConfigValue("com_lanvanex_konect_sdk_version"));

            RequestBody body = new FormEncodingBuilder()
                                       .add("app_id", KonectSdkInstance.getInstance().getConfig().getAppId())
                                       .add("os", "1")
                                       .add("package_id", KonectSdkInstance.getInstance().getContext().getPackageName())
                                       .add("viewer_id", userId)
                                       .add("json", logData.toString())
                                       .build();

            Request request = new Request.Builder()
                                      .url(uri)
                                      .post(body)
                                      .build();

            // The reply status is ignored; only the body is closed, to free the connection.
            getClient().newCall(request).execute().body().close();
        } catch(Throwable t) {
            ErrorReporter.report(t);
        }
    }
}
