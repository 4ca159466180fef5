/*
 * Wraps one OkHttp client per instance, configured with a single timeout for connect, read and
 * write, an optional HttpDns resolver and, when requested, an explicit TLS socket factory and
 * hostname verifier. Each public request method builds a Request from a URL, an optional header
 * map and an optional body. It then hands the request to one of two handRequest overloads. The
 * asynchronous overload enqueues the call and posts the outcome to a NetworkCallback on the main
 * looper. The synchronous overload blocks and returns the raw Response, or null. Instances share
 * no state, since each owns its client and Handler.
 */
package com.galdarix.library.okhttp.api;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.library.okhttp.httpdns.HttpDnsConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * an http network manager
 */
public class NetworkManager {

    /**
     * Bound to the main looper, so every NetworkCallback method runs on the main thread, never on
     * the OkHttp worker thread.
     */
    private Handler mDelivery;
    /**
     * Built once in the constructor and reused for every call this instance makes.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Media type given to every JSON body sent by postJson and deleteJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The TLS context is built on every construction, even when customCertificate is false and it
     * goes unused. A GeneralSecurityException is rethrown as RuntimeException, so construction
     * itself can throw.
     */
    private NetworkManager(long timeout, TimeUnit unit, boolean useHttpDns, final boolean customCertificate) {
        // custom certificate
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        try {
            // The platform default X509 trust manager; passing null key managers to init means no
            // client certificate is offered.
            trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory defSSLFactory = sslContext.getSocketFactory();
            if (defSSLFactory == null) {
                sslSocketFactory = null;
            } else {
                // The context's factory is wrapped in Tls12SocketFactory; a null factory stays
                // null.
                sslSocketFactory = new Tls12SocketFactory(defSSLFactory);
            }
        } catch (GeneralSecurityException var) {
            throw new RuntimeException(var);
        }

        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // build client, with the custom certificate handling only when requested
        OkHttpClient.Builder clientBuilder;
        // Without customCertificate, OkHttp keeps its own default TLS setup and only the timeouts
        // apply. Each phase gets the same value, e.g. (10, SECONDS) allows ten seconds each to
        // connect, read and write.
        if (!customCertificate) {
            clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, unit)
                    .readTimeout(timeout, unit)
                    .writeTimeout(timeout, unit);
        } else {
            clientBuilder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(hostnameVerifier)
                    .connectTimeout(timeout, unit)
                    .readTimeout(timeout, unit)
                    .writeTimeout(timeout, unit);
        }

        // When enabled, host lookups for this client go through HttpDns instead of the system
        // resolver.
        if (useHttpDns) {
            clientBuilder.dns(new HttpDns());
        }
        mOkHttpClient = clientBuilder.build();

        //init handler
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * get a network manager instance
     *
     * @param timeout   timeout
     * @param unit      unit of the timeout
     * @return network manager instance
     */
    public static NetworkManager getNewClient(long timeout, TimeUnit unit) {
        // Defaults to HttpDns on and no custom certificate handling.
        return getNewClient(timeout, unit, true, false);
    }

    /**
     * Same as the four-argument overload with customCertificate fixed to false.
     */
    public static NetworkManager getNewClient(long timeout, TimeUnit unit, boolean useHttpDns) {
        return new NetworkManager(timeout, unit, useHttpDns, false);
    }

    public static NetworkManager getNewClient(long timeout, TimeUnit unit, boolean useHttpDns, boolean customCertificate) {
        return new NetworkManager(timeout, unit, useHttpDns, customCertificate);
    }

    /**
     * send http get request
     *
     * @param url    request url
     * @param header request custom header data
     */
    public void get(String url, Map<String, String> header, final NetworkCallback callback) {
        // No method is set, so the builder's default, GET, is used.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // A null or empty map leaves the request without custom headers; otherwise the map
        // replaces all headers on the builder.
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * send http post request,dataType json
     *
     * @param url      request url
     * @param header   request custom header data
     * @param jsonBody json body
     */
    public void postJson(String url, Map<String, String> header, String jsonBody, final NetworkCallback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }

        // With a null jsonBody nothing is attached, and the request goes out with the builder's
        // default method, GET.
        if (jsonBody != null) {
            RequestBody body = RequestBody.create(JSON, jsonBody);
            requestBuilder.post(body);
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * send http post request
     *
     * @param url    request url
     * @param header request custom header data
     * @param body   request body data
     */
    public void post(String url, Map<String, String> header, Map<String, String> body, final NetworkCallback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }

        // Entries are added in the map's iteration order; a null map leaves the request as a GET.
        if (body != null) {
            FormBody.Builder tempBody = new FormBody.Builder();
            for (Map.Entry<String, String> entry : body.entrySet()) {
                tempBody.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.post(tempBody.build());
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * Sends raw bytes labelled with the caller's media type; a null body leaves the request as a
     * GET.
     */
    public void postProtobuffer(String url, Map<String, String> header, byte[] body, MediaType mediaType, final NetworkCallback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }
        if (body != null) {
            RequestBody requestBody = RequestBody.create(mediaType, body);
            requestBuilder.post(requestBody);
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * Blocks the calling thread until the exchange finishes, so it must not run on the main
     * thread. Returns null when the call fails with IOException; otherwise the caller owns the
     * Response and must close it.
     */
    public Response postProtobuffer(String url, Map<String, String> header, byte[] body, MediaType mediaType) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }
        if (body != null) {
            RequestBody requestBody = RequestBody.create(mediaType, body);
            requestBuilder.post(requestBody);
        }
        Request request = requestBuilder.build();

        Response response = handRequest(request);
        return response;
    }

    /**
     * send http delete request
     *
     * @param url      request url
     * @param header   request custom header data
     * @param jsonBody request delete json body
     */
    public void deleteJson(String url, Map<String, String> header, String jsonBody, final NetworkCallback callback) {
        // A null jsonBody skips delete(), so the request is sent as a GET rather than a DELETE.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }
        if (jsonBody != null) {
            RequestBody body = RequestBody.create(JSON, jsonBody);
            requestBuilder.delete(body);
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * send http delete request
     *
     * @param url    request url
     * @param header request custom header data
     * @param body   request delete body data
     */
    public void delete(String url, Map<String, String> header, Map<String, String> body, final NetworkCallback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (header != null && !header.isEmpty()) {
            Headers temp = Headers.of(header);
            requestBuilder.headers(temp);
        }

        // Form fields are encoded as in post; a null map skips delete(), leaving a GET.
        if (body != null) {
            FormBody.Builder tempBody = new FormBody.Builder();
            for (Map.Entry<String, String> entry : body.entrySet()) {
                tempBody.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.delete(tempBody.build());
        }
        Request request = requestBuilder.build();

        handRequest(callback, request);
    }

    /**
     * request http dns info
     *
     * @param host host name to resolve
     * @return http request response info,you need call response.body().string() to get this domain's ip info.
     */
    public Response getIpByHost(String host) {

        // The endpoint comes from HttpDnsConfig, and the host travels as ws_domain with
        // ws_ret_type=json. Runs synchronously through handRequest(Request), so it returns null on
        // IOException and the caller must close the Response.
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(HttpDnsConfig.HTTP_DNS_SCHEME)
                .host(HttpDnsConfig.HTTP_DNS_HOST)
                .port(HttpDnsConfig.HTTP_DNS_PORT)
                .addQueryParameter("ws_domain", host)
                .addQueryParameter("ws_ret_type", "json")
                .build();

        uSDKLogger.d("HttpDns httpUrl<%s>", httpUrl);

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        return handRequest(request);
    }

    /**
     * Every outcome goes to the callback through the main-thread Handler, and the response body is
     * closed on the OkHttp thread in the finally block.
     */
    private void handRequest(final NetworkCallback callback, Request request) {

        Callback mCallBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure produces no Response, so onError receives null.
                sendFailResultCallback(null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Cancellation is checked first, so a cancelled call reports an error even if
                    // the server answered.
                    if (call.isCanceled()) {
                        String error = "request canceled";
                        sendFailResultCallback(response, new Exception(error), callback);
                    } else {
                        // isSuccessful covers codes 200 to 299; a 404 becomes the message "request
                        // failed,error code is 404".
                        if (!response.isSuccessful()) {
                            final int requestCode = response.code();
                            String error = "request failed,error code is " + requestCode;
                            sendFailResultCallback(response, new Exception(error), callback);
                        } else {
                            // With no callback the method returns early, yet the finally block
                            // still closes the body.
                            if (callback == null)
                                return;
                            // Parsing runs here on the worker thread while the body is still open.
                            // The body is closed in finally right after posting, so callbacks
                            // should use the parsed object and not read the body.
                            Object object = callback.parseNetworkResponse(response);
                            sendSuccessResultCallback(response, object, callback);
                        }
                    }

                } catch (Exception e) {
                    // Any exception, including one thrown by parseNetworkResponse, is reported
                    // through onError together with the response.
                    sendFailResultCallback(response, e, callback);
                } finally {
                    if (response.body() != null)
                        response.body().close();
                }
            }
        };

        mOkHttpClient.newCall(request).enqueue(mCallBack);
    }

    /**
     * IOException is logged and swallowed, and null is returned; runtime exceptions propagate to
     * the caller.
     */
    private Response handRequest(Request request) {
        Response response = null;
        try {
            Call call = mOkHttpClient.newCall(request);
            response = call.execute();
        } catch (IOException e) {
            uSDKLogger.e("HttpDns exception<%s>", e.toString());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The Response argument may be null (transport failure). Nothing is posted when there is no
     * callback.
     */
    private void sendFailResultCallback(final Response request, final Exception e, final NetworkCallback callBack) {
        if (callBack != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(request, e);
                }
            });
        }
    }

    /**
     * The parsed object crosses to the main thread unchanged, alongside its Response.
     */
    private void sendSuccessResultCallback(final Response response, final Object object, final NetworkCallback callBack) {
        if (callBack != null) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResponse(response, object);
                }
            });
        }
    }

    /**
     * Initialising the factory with a null KeyStore selects the system default trust store. The
     * first X509TrustManager found is returned, and an exception is thrown if there is none.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("no default X509TrustManager");
    }

    // accepts any server certificate
    private static class TrustAllCertificates implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    // accepts any host name
    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        public boolean verify(String host, SSLSession sslSession) {
            return true;
        }
    }
}
