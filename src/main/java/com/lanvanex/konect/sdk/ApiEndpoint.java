/*
 * Public mutable static scheme, host and port, defaulting to https on 443, read through
 * package-private getters.
 */
package com.lanvanex.konect.sdk;

public class ApiEndpoint {
    public static String scheme = "https";
    public static String host = "push.konect.example";
    public static int port = 443;

    static String getScheme() {
        return scheme;
    }

    static String getHost() {
        return host;
    }

    static int getPort() {
        return port;
    }
}
