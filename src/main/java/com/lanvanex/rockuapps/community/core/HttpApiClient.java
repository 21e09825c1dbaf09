/*
 * Builds one Apache HttpClient with HTTPS routed through CustomSslSocketFactory and 10-second
 * timeouts, then serves GET requests through it. fetchUrl adds client-version and OS headers, plus
 * an auth token header when one is stored, and returns the response body as one string. Failures
 * reach the caller unchecked through sneakyThrow.
 */
package com.lanvanex.rockuapps.community.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.lanvanex.rockuapps.community.util.CommunityApi;

@SuppressWarnings({"ConstantConditions"})
public class HttpApiClient {
    private Context context;
    private HttpClient httpClient;

    // createHttpClient must run first, because the timeouts are set on the params of the client it
    // returns, including the fallback client.
    public HttpApiClient(Context context, boolean debugMode) {
        this.context = context;
        httpClient = createHttpClient();

        HttpParams httpParameters = httpClient.getParams();
        // 10000 ms, so a TCP connect that takes longer than 10 s fails.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // This limit applies to each wait for data on the socket, not to the whole request.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    }

    public String fetchUrl(String url) {
        try {
            BufferedReader reader = null;
            try {
                HttpGet request = new HttpGet();
                request.setURI(new URI(url));
                String versionName = CommunityApi.getAppVersion(context);
                String versionOs = String.valueOf(android.os.Build.VERSION.SDK_INT);
                request.addHeader("X-RockU-Talk-Client-Version", versionName);
                request.addHeader("X-RockU-Talk-OS-Type", "Android");
                request.addHeader("X-RockU-Talk-OS-Version", versionOs);
                // The token is read again on every call, so a newly stored or removed token takes
                // effect without rebuilding the client.
                SharedPreferences prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                if (prefs.getString("token", null) != null)
                    request.addHeader("Authorization", "Token token=" + prefs.getString("token", null));

                HttpResponse response = httpClient.execute(request);
                // The body is always decoded as UTF-8, whatever charset the response declares, and
                // it is returned whatever the HTTP status.
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder sb = new StringBuilder("");

                String line;
                // readLine drops line terminators, so a body "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                reader.close();

                return sb.toString();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            // The original exception is rethrown unchanged, so callers can receive a checked
            // IOException or URISyntaxException that is not declared.
            throw sneakyThrow(throwable);
        }
    }

    public HttpClient createHttpClient() {
        DefaultHttpClient clients;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store. Handshakes are still checked by the
            // DefaultTrustManager inside the factory.
            trustStore.load(null, null);

            SSLSocketFactory sf = new CustomSslSocketFactory(trustStore);
            // CustomSslSocketFactory applies this verifier when it creates layered sockets.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets one client serve concurrent fetchUrl calls.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            clients = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // On any setup failure, the default client is used. That client lacks the custom
            // scheme registry and the UTF-8 and HTTP/1.1 params.
            clients = new DefaultHttpClient();
        }
        return clients;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the checked throwable passes through. Writing "throw sneakyThrow(...)" tells the
        // compiler the call never returns.
        throw (T) thrown;
    }
}
