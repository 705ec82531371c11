/*
 * Sets process-wide HttpsURLConnection defaults. The socket factory comes from an SSLContext whose
 * only trust manager passes each check to the platform default X509TrustManager. The hostname
 * verifier prints the compared hosts and then defers to the platform verifier. trustAllHttps is
 * the single entry point, and it must run before the connections it should affect are created.
 */
package com.selretix.bunny.core;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Captured when the class loads, before trustAllHttps replaces the default, so the new
     * verifier defers to the platform one rather than to itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Validate server certificates against the platform trust store
     */
    private static void setTrustAllSocketFactory() throws Exception {

        TrustManager[] trustAllCerts = new TrustManager[] {
                new TrustAllManager()
        };

        // Install the trust manager
        SSLContext sc = SSLContext.getInstance("SSL");
        // Null key managers send no client certificate, and a null SecureRandom lets the provider
        // choose its default.
        sc.init(null, trustAllCerts, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    public static void trustAllHttps() throws Exception {
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {

                System.out.println("Warning: URL Host: " + urlHostName + " vs. "
                        + session.getPeerHost());
                return PLATFORM_HOSTNAME_VERIFIER.verify(urlHostName, session);
            }
        };
        // The socket factory is installed first; if that throws, the hostname verifier is never
        // replaced.
        setTrustAllSocketFactory();
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }

    static class TrustAllManager implements TrustManager, X509TrustManager {

        private final X509TrustManager platformTrustManager;

        /**
         * Initialising with a null KeyStore selects the platform's default trust store. The first
         * X509TrustManager found is kept, and construction fails if there is none.
         */
        TrustAllManager() throws Exception {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            platformTrustManager = found;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager.getAcceptedIssuers();
        }

        /**
         * Uses the leaf certificate's key algorithm as the auth type, for example "RSA". Any
         * exception, including one from an empty or null array, yields false instead of
         * propagating.
         */
        public boolean isServerTrusted(X509Certificate[] certs) {
            try {
                platformTrustManager.checkServerTrusted(certs, certs[0].getPublicKey().getAlgorithm());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            try {
                platformTrustManager.checkClientTrusted(certs, certs[0].getPublicKey().getAlgorithm());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The platform's CertificateException passes straight through to the TLS handshake.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            platformTrustManager.checkServerTrusted(certs, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
            platformTrustManager.checkClientTrusted(certs, authType);
        }

    }
}
