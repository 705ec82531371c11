package com.selretix.bunny.common;

/**
 * Build and server settings.
 */
public class Config {

    /** 1 develop, 2 test, 3 production: picks the web and upload hosts. */
    public static int environment = 3;
    /** 1 develop, 2 test, anything else release: prefixes the version label. */
    public static int envMode = 3;
    public static String buildTag = "";

    /** The API server, from the system property bunny.server. */
    public static String getHttpBaseUrl() {
        // Without the property, the API server is the local host on port 8090.
        return System.getProperty("bunny.server", "http://127.0.0.1:8090");
    }

    /** The upload (Qiniu form upload) host, from the system property bunny.upload. */
    public static String getUploadHost() {
        // Without the property, uploads go to the same local host as the API.
        return System.getProperty("bunny.upload", "http://127.0.0.1:8090");
    }
}
