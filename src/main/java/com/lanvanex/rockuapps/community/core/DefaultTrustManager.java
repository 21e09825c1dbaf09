/*
 * An X509TrustManager that forwards every check to the platform's default trust manager.
 * Certificates are therefore accepted exactly when the system trust store accepts them. If no such
 * manager exists, construction fails, which makes the CustomSslSocketFactory constructor fail too.
 */
package com.lanvanex.rockuapps.community.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultTrustManager implements X509TrustManager {
    final CustomSslSocketFactory owner;
    // Platform trust manager that performs the actual certificate checks
    private final X509TrustManager platformTrustManager;

    DefaultTrustManager(CustomSslSocketFactory sslSocketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        owner = sslSocketFactory;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the system's default CA store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager returned is used, and any others are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            // This exception propagates out of CustomSslSocketFactory's constructor, where
            // HttpApiClient.createHttpClient catches it and falls back to a plain
            // DefaultHttpClient.
            throw new KeyStoreException("No X509TrustManager available");
        }
        platformTrustManager = found;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain is not trusted, which aborts the TLS
        // handshake.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
