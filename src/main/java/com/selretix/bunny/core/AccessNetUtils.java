/*
 * A single shared Volley queue sends the AppApi requests and routes each reply through one path.
 * The public send methods fill in the action's path template with path() and hand off to send().
 * send() builds the URL, the query or form text, and the headers, then queues a StringRequest. A
 * successful body is optionally stored in cacheManager under cacheKey(). It then goes through
 * deliver() to ApiResponseFactory and on to the listener. A Volley failure is instead mapped to an
 * ERROR_* action by errorAction(). loadCachedResponse reads the same cacheManager entries and
 * reuses deliver(), so cached and fresh bodies reach the listener the same way.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.errorbean.ResponseErrorMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends the AppApi requests and hands the parsed responses, or the failures as ERROR_* actions,
 * to the listeners on the main thread.
 */
public class AccessNetUtils {

    /**
     * Timeout of each attempt in milliseconds. Because send() allows 0 retries, a request waits at
     * most about 15 seconds before failing with TimeoutError.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static AccessNetUtils instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final HttpCacheManager cacheManager;
    /**
     * Bound to the main looper so that loadCachedResponse calls the listener on the same thread as
     * Volley's own deliveries.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the instance on first use from the application context, so the singleton never holds
     * on to an activity.
     */
    public static AccessNetUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AccessNetUtils.class) {
                if (instance == null)
                    instance = new AccessNetUtils(context.getApplicationContext());
            }
        }
        return instance;
    }

    private AccessNetUtils(Context context) {
        this.context = context;
        // Volley's disk cache lives in a "volley" folder under the app cache dir. All traffic goes
        // through SelfSignSslOkHttpStack, which is built with an empty map of socket factories.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new SelfSignSslOkHttpStack(new HashMap<String, SSLSocketFactory>())));
        // Volley dispatches nothing until start() has been called, so this must run before any
        // request is added.
        requestQueue.start();
        // This cache is separate from Volley's cache. It holds raw response bodies keyed by
        // cacheKey and is filled only by sendRequestWithCache.
        cacheManager = new HttpCacheManager(context);
    }

    public String getHttpBaseUrl() {
        return Config.getHttpBaseUrl();
    }

    public void sendRequest(AppApi.Action action, HashMap<String, String> pathParams, ApiRequestListener listener, String tag) {
        sendGetRequest(action, pathParams, null, listener, tag);
    }

    /**
     * Does the same as sendGetRequest; queryParams may be null.
     */
    public void sendRequest(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> queryParams, ApiRequestListener listener, String tag) {
        sendGetRequest(action, pathParams, queryParams, listener, tag);
    }

    public void sendGetRequest(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> queryParams, ApiRequestListener listener, String tag) {
        send(Request.Method.GET, action, path(action, pathParams), queryParams, listener, tag, null);
    }

    /** GET; when refresh is set the body is also kept as the cached copy that loadCachedResponse returns. */
    public void sendRequestWithCache(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> queryParams, ApiRequestListener listener, boolean refresh, String tag) {
        // This method never reads the cache. With refresh false, cacheKey is null, so the reply is
        // neither stored nor replaces an older stored copy.
        send(Request.Method.GET, action, path(action, pathParams), queryParams, listener, tag, refresh ? cacheKey(action, pathParams, queryParams) : null);
    }

    /** Delivers the cached copy of the response, if there is one, without asking the server. */
    public void loadCachedResponse(final AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> queryParams, final ApiRequestListener listener) {
        // Uses the same key as sendRequestWithCache, so equal action and param maps find the
        // stored body. When nothing is stored, the listener is never called at all.
        final String body = cacheManager.get(cacheKey(action, pathParams, queryParams));
        if (body != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(action, body, listener);
                }
            });
        }
    }

    /** POST to a path the caller has already filled in. */
    public void sendPostRequest(AppApi.Action action, String path, HashMap<String, String> formParams, ApiRequestListener listener, String tag) {
        // The path is appended to the base URL as given, with no {key} substitution. formParams
        // become the POST body.
        send(Request.Method.POST, action, path, formParams, listener, tag, null);
    }

    public void sendPostWithParams(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> formParams, ApiRequestListener listener, String tag) {
        send(Request.Method.POST, action, path(action, pathParams), formParams, listener, tag, null);
    }

    public void sendPostRequestHttp(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> formParams, ApiRequestListener listener, String tag) {
        // Only forwards to sendPostWithParams and adds nothing.
        sendPostWithParams(action, pathParams, formParams, listener, tag);
    }

    public void sendDeleteRequest(AppApi.Action action, HashMap<String, String> pathParams, ApiRequestListener listener, String tag) {
        // No params are passed, so the URL has no query string.
        send(Request.Method.DELETE, action, path(action, pathParams), null, listener, tag, null);
    }

    public void cancelRequestsByTag(String tag) {
        // Volley drops queued and in-flight requests whose tag equals this one. Their listeners
        // are then not called.
        requestQueue.cancelAll(tag);
    }

    public void cancelAllRequests() {
        // The filter accepts every request, so everything in the queue is cancelled whatever its
        // tag.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /** The action's path with each {key} replaced by the encoded value. */
    private static String path(AppApi.Action action, HashMap<String, String> pathParams) {
        // Placeholders with no entry or a null value stay literal. For example, "/user/{id}" with
        // id="a b" becomes "/user/a+b", since URLEncoder turns a space into '+'.
        String path = AppApi.actionPaths.get(action);
        if (pathParams != null) {
            for (Map.Entry<String, String> entry : pathParams.entrySet()) {
                if (entry.getValue() != null)
                    path = path.replace("{" + entry.getKey() + "}", encode(entry.getValue()));
            }
        }
        return path;
    }

    private static String cacheKey(AppApi.Action action, HashMap<String, String> pathParams, HashMap<String, String> queryParams) {
        // TreeMap sorts the keys, so HashMap iteration order cannot change the key. For example,
        // path {id=5} with null query gives name + "{id=5}{}". An empty map and null give the same
        // key.
        return action.name() + (pathParams == null ? "{}" : new TreeMap<String, String>(pathParams))
                + (queryParams == null ? "{}" : new TreeMap<String, String>(queryParams));
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported on Java, so the catch is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** key=value pairs joined by '&', encoded; null values are left out. */
    private static String encode(Map<String, String> params) {
        // A separator is written only between pairs. For example, {a=1, b=null, c="x y"} gives
        // "a=1&c=x+y", with pairs in the map's iteration order.
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                if (builder.length() > 0)
                    builder.append('&');
                builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return builder.toString();
    }

    private void send(int method, final AppApi.Action action, String path, final HashMap<String, String> params,
                      final ApiRequestListener listener, String tag, final String cacheKey) {
        String url = getHttpBaseUrl() + path;
        String query = encode(params);
        // Non-POST methods carry the params in the URL, joined with '&' if the path already holds
        // a '?'. For example, "/list?x=1" with {p=2} becomes "/list?x=1&p=2". POST sends them in
        // getBody instead.
        if (method != Request.Method.POST && query.length() > 0)
            url += (url.contains("?") ? "&" : "?") + query;
        final Map<String, String> headers = new HashMap<String, String>();
        // The token header is added only when the session has a non-empty token.
        Session session = Session.getInstance(context);
        if (!TextUtils.isEmpty(session.getToken()))
            headers.put(Session.TOKEN_KEY, session.getToken());
        headers.put("User-Agent", session.getUserAgent());
        // Logs the full URL, query string included.
        LogUtils.d(action + " " + url);

        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // Stores the raw body before it is parsed, so a reply that parses to a
                // ResponseErrorMessage is cached too.
                if (cacheKey != null)
                    cacheManager.put(cacheKey, body);
                deliver(action, body, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(action + " failed: " + error);
                if (listener != null)
                    listener.onError(errorAction(error), action);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The map was filled when send() ran, so a token change after queuing is not seen
                // by this request.
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The form text is rebuilt on each call. For POST it is sent as the
                    // URL-encoded form body.
                    return encode(params).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Uses the charset from the Content-Type header, and UTF-8 when none is given.
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A VolleyError without a network response is mapped by errorAction to
                    // ERROR_SERVER.
                    return Response.error(new VolleyError(e));
                }
            }
        };
        request.setTag(tag);
        // Bypasses Volley's disk cache; the only response caching is done through cacheManager.
        request.setShouldCache(false);
        // 15000 ms timeout, 0 retries and backoff 1, so each request, POSTs included, is sent
        // once.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        requestQueue.add(request);
    }

    /** A response with code != 0 goes to onError, anything else to onSuccess. */
    private void deliver(AppApi.Action action, String body, ApiRequestListener listener) {
        // Parsing happens even when listener is null. ApiResponseFactory chooses the result type
        // from the action.
        Object result = ApiResponseFactory.parseResponse(context, action, body);
        if (listener == null)
            return;
        if (result instanceof ResponseErrorMessage)
            listener.onError(action, result);
        else
            listener.onSuccess(action, result);
    }

    private static AppApi.Action errorAction(VolleyError error) {
        // TimeoutError is checked first, so a timeout always maps to ERROR_TIMEOUT.
        if (error instanceof TimeoutError)
            return AppApi.Action.ERROR_TIMEOUT;
        // With no HTTP response, NetworkError and its subclasses, such as NoConnectionError, give
        // ERROR_NET. Any other error, such as a parse failure, gives ERROR_SERVER.
        if (error.networkResponse == null)
            return error instanceof NetworkError ? AppApi.Action.ERROR_NET : AppApi.Action.ERROR_SERVER;
        // Only 401 and 409 get their own actions; any other status, such as 500, falls through to
        // ERROR_SERVER.
        if (error.networkResponse.statusCode == 401)
            return AppApi.Action.ERROR_FORIBIDDEN;
        if (error.networkResponse.statusCode == 409)
            return AppApi.Action.ERROR_MORECLIENT;
        return AppApi.Action.ERROR_SERVER;
    }
}
