/*
 * Wraps the async HTTP client so that each request carries client version, OS type and SDK level
 * headers, plus an Authorization header when a token is stored. The constructor reads the token
 * once from the private "myprefs" preferences. If there is no token and auth is required, the
 * client marks itself unauthorized. From then on, sendRequest never sends anything: it reports a
 * 401 failure and a finish to the handler and returns a null handle.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class AuthenticatedHttpClient extends AsyncHttpClient {

    /**
     * Starts true and only the constructor can clear it, so a client built without a token stays
     * unauthorized for its whole life, even if a token is saved later.
     */
    private boolean authorized = true;

    public AuthenticatedHttpClient(Context context) {
        this(context, true);
    }

    public AuthenticatedHttpClient(Context context, boolean authRequired) {
        // Ports 80 and 443 are the standard HTTP and HTTPS ports.
        super(false, 80, 443);

        // Timeouts are 10000 ms with one retry; the socket timeout is also written straight into
        // the underlying client's params.
        setTimeout(10000);
        setMaxRetriesAndTimeout(1, 10000);
        HttpConnectionParams
                .setSoTimeout(getHttpClient().getParams(), 10000);
        // Redirects are not followed, so a 3xx status goes to the response handler instead of
        // being chased.
        setEnableRedirects(false);
        String version = CommunityApi.getAppVersion(context);
        String sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);

        addHeader("X-RockU-Talk-Client-Version", version);
        addHeader("X-RockU-Talk-OS-Type", "Android");
        addHeader("X-RockU-Talk-OS-Version", sdkVersion);

        SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        String authentication = preferences.getString("token", null);
        if (authentication != null) {
            String authValue = "Token token=" + preferences.getString("token", null);
            addHeader("Authorization", authValue);
        } else {
            // With authRequired false, a missing token only leaves out the header, and requests
            // still go out unauthenticated.
            if (authRequired) {
                authorized = false;
            }
        }
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext context,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
            Context ourContext) {
        RequestHandle handle = null;
        Log.d("AsyncHttpRequest", uriRequest.getURI().toString());

        // An unauthorized client fails locally with 401 and null headers, body and error, so
        // handlers must accept nulls; sendFinishMessage mirrors the finish a real request would
        // send.
        if (!authorized) {
            responseHandler.sendFailureMessage(401, null, null, null);
            responseHandler.sendFinishMessage();
        } else {
            handle = super
                    .sendRequest(client, context, uriRequest, contentType, responseHandler,
                            ourContext);
        }

        return handle;
    }

}
