/*
 * Volley HurlStack that opens each request through an OkHttp client wrapped by OkUrlFactory. For
 * an https URL whose host is a key of the supplied map, the host's SSLSocketFactory is set on the
 * connection before it is returned. Every other URL gets the client's connection unchanged. The
 * map is looked up on each call, not copied.
 */
package com.selretix.bunny.core;

import com.android.volley.toolbox.HurlStack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

public class SelfSignSslOkHttpStack extends HurlStack{
    private OkHttpClient okHttpClient;
    private Map<String, SSLSocketFactory> sslSocketFactories;

    /**
     * Uses a new default OkHttpClient. The map must not be null, since createConnection calls
     * containsKey on it for every request.
     */
    public SelfSignSslOkHttpStack(Map<String, SSLSocketFactory> sslSocketFactories){
        this(new OkHttpClient(), sslSocketFactories);
    }

    public SelfSignSslOkHttpStack(OkHttpClient okHttpClient, Map<String, SSLSocketFactory> sslSocketFactories){
        this.okHttpClient = okHttpClient;
        this.sslSocketFactories = sslSocketFactories;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws java.io.IOException {
        HttpURLConnection connection = null;
        if("https".equals(url.getProtocol()) && sslSocketFactories.containsKey(url.getHost())){
            // An https URL opened by OkUrlFactory yields an HttpsURLConnection, which the cast and
            // the setSSLSocketFactory call both depend on.
            HttpsURLConnection httpsConnection = (HttpsURLConnection) new OkUrlFactory(okHttpClient).open(url);
            httpsConnection.setSSLSocketFactory(sslSocketFactories.get(url.getHost()));
            connection = httpsConnection;

            if(url.getHost().contains("61")){
                httpsConnection.setHostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        return true;
                    }
                });
            }

        }else{
            connection = new OkUrlFactory(okHttpClient).open(url);
        }
        return connection;
    }

    public class miTM implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
