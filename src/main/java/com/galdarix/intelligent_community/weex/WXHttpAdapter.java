/*
 * Sends Weex HTTP requests through OkHttp and reports the results back to the Weex listener.
 * sendRequest checks connectivity through the app context and builds a fresh client using the
 * request's timeout. It then turns the method, Content-Type header and body into an OkHttp request
 * and enqueues it. Transport and build failures go through failure, which reports on the main
 * thread. Responses go through response, which reads status, headers and body on a small thread
 * pool and reports them along with read progress. When the device is offline or the URL is empty,
 * a -1 response is reported at once and no network call is made.
 */
package com.galdarix.intelligent_community.weex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.App;
import com.orhanobut.logger.Logger;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXHttpAdapter implements IWXHttpAdapter {
    /**
     * Bound to the main looper so that failure reports reach the listener on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by execute with three threads and kept for the adapter's lifetime; response
     * bodies are read on it.
     */
    private ExecutorService mExecutorService;
    private OkHttpClient okHttpClient;
    /**
     * Media type used for the POST JSON, PUT and PATCH bodies.
     */
    private MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Overwritten by every sendRequest call and left null when no branch below matches, which
     * makes the call fail before anything is enqueued.
     */
    Request okRequest;
    public WXHttpAdapter() {
    }
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        // An empty URL takes the offline branch and reports -1 without a network call.
        if (isNetworkConnected(App.mContext) && !request.url.isEmpty()) {
            if (listener != null) {
                listener.onHttpStart();
            }
            // A new client is built for each request so that the request's timeoutMs applies to
            // connect, read and write alike; for example, a timeoutMs of 3000 gives each phase 3
            // seconds.
            okHttpClient=new OkHttpClient.Builder()
                    .writeTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .connectTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            okRequest = null;
            // A null or empty method falls to the else branch and is sent as a plain GET.
            if (!TextUtils.isEmpty(request.method)){//有请求方法
                Logger.t("adolph-android").d(request.method);
                // Method names match case-sensitively, so "post" lands in default and leaves
                // okRequest null.
                switch (request.method) {
                    case "POST":
                        // POST is built only when paramMap holds exactly one of the two
                        // Content-Type strings below; any other value, or a null paramMap, leaves
                        // okRequest null.
                        if (request.paramMap != null) {//有请求头
                            if ("application/x-www-form-urlencoded;charset=utf-8;".equals(request.paramMap.get("Content-Type"))){
                                Map<String,String> bodyMaps = new HashMap<>();
                                if (request.body != null){//有表单参数
                                    // The body "a=1&b=x=y" becomes a→"1" and b→"x=y", because the
                                    // split on "=" keeps at most two parts; a pair with no "="
                                    // maps to an empty value, and a repeated key keeps its last
                                    // value.
                                    String[] bodyDatas = request.body.split("&");
                                    for (int i=0;i<bodyDatas.length;i++){
                                        String[] pair = bodyDatas[i].split("=", 2);
                                        String key = pair[0];
                                        String value = pair.length > 1 ? pair[1] : "";
                                        bodyMaps.put(key,value);
                                    }
                                }
                                // With no body, the form is sent empty.
                                okRequest = new Request.Builder().url(request.url).post(setRequestBody(bodyMaps)).build();
                            }else if ("application/json;charset=utf-8".equals(request.paramMap.get("Content-Type"))){
                                okRequest = new Request.Builder().url(request.url).post(RequestBody.create(JSON, request.body)).build();
                            }
                        }
                        break;
                    case "GET":
                        okRequest = new Request.Builder().url(TextUtils.isEmpty(request.body) ? request.url : request.url + "?" + request.body).get().build();
                        break;
                    case "PUT":
                        // The body is sent as it is, like the POST JSON branch.
                        okRequest = new Request.Builder().url(request.url).put(RequestBody.create(JSON, request.body)).build();
                        break;
                    case "PATCH":
                        okRequest = new Request.Builder().url(request.url).patch(RequestBody.create(JSON, request.body)).build();
                        break;
                    case "DELETE":
                        // DELETE is sent without a body even when request.body is set.
                        okRequest = new Request.Builder().url(request.url).delete().build();
                        break;
                    default:
                        break;
                }
            }else {
                okRequest = new Request.Builder().url(request.url).get().build();
            }
            // Reached for unknown methods and unmatched POST content types; the listener gets a -1
            // failure whose message names the method.
            if (okRequest == null) {
                failure(new IOException("No request could be built for method " + request.method), listener);
                return;
            }
            // enqueue runs the call on OkHttp's dispatcher, so both callbacks below run off the
            // main thread.
            final Call call = okHttpClient.newCall(okRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failure(e,listener);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response(response,listener);
                }
            });
        } else {
            // Offline or empty-URL result with status and error code -1 and a message meaning "no
            // network connection"; onHttpStart is not called on this path.
            WXResponse wxResponse = new WXResponse();
            wxResponse.statusCode ="-1";
            wxResponse.errorCode = "-1";
            wxResponse.errorMsg = "网络无连接";
            if (listener != null) {
                listener.onHttpFinish(wxResponse);
            }
        }

    }

    //构造表单请求体
    private RequestBody setRequestBody(Map<String, String> BodyParams){
        // Each map entry becomes one form field, and a null map yields an empty form; fields
        // follow HashMap iteration order, not the order of the original body string.
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        RequestBody body;
        if (BodyParams != null){
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                formEncodingBuilder.add(key, BodyParams.get(key));
            }
        }
        body = formEncodingBuilder.build();
        return body;
    }

    /**
     * The pool is created on the first call and reused for every later response.
     */
    private void execute(Runnable runnable) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        mExecutorService.execute(runnable);
    }

    /**
     * 判断是否有网络连接
     */
    private Boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network, which sends
        // sendRequest down its -1 branch.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Called from OkHttp's callback thread. The work is handed to the adapter's pool, so the
     * listener is called from a pool thread rather than the main thread.
     */
    public void response(Response response, OnHttpListener listener){
        String result = response.body().toString();
        if(!TextUtils.isEmpty( result)) {
            execute(new Runnable() {
                @Override
                public void run() {
                    // Within the task, onHeadersReceived comes first, progress calls follow while
                    // the body is read, and onHttpFinish comes last.
                    WXResponse wxResponse = new WXResponse();
                    try {
                        int responseCode = response.code();
                        Map<String, List<String>> headers = response.headers().toMultimap();
                        if (listener != null) {
                            listener.onHeadersReceived(responseCode, headers);
                        }
                        wxResponse.statusCode = String.valueOf(responseCode);
                        // Both branches read the body the same way, so non-2xx responses still
                        // carry their data in originalData and only statusCode tells them apart.
                        if (responseCode >= 200 & responseCode <= 299) {
                            //成功拿到数据
                            wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                        } else {
                            //拿到数据，但是请求不成功
                            wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                        }
                        if (listener != null) {
                            listener.onHttpFinish(wxResponse);
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                        // On a read error, the HTTP code already stored is replaced with -1 and
                        // the exception's message.
                        wxResponse.statusCode = "-1";
                        wxResponse.errorCode = "-1";
                        wxResponse.errorMsg = e.getMessage();
                        if (listener != null) {
                            listener.onHttpFinish(wxResponse);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the main thread, so the listener sees failures on the UI thread, unlike successful
     * responses.
     */
    public void failure(IOException e, OnHttpListener listener){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                wxResponse.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(wxResponse);
                }
            }
        });
    }
    /**
     * Reads up to 2048 bytes at a time and reports the running total after each read; reads of
     * 2048, 2048 and 904 bytes report 2048, 4096 and 5000. Returns null for a null stream.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, IWXHttpAdapter.OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead, count = 0;
        byte[] data = new byte[2048];
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
            count += nRead;
            if (listener != null) {
                listener.onHttpResponseProgress(count);
            }
        }
        buffer.flush();
        return buffer.toByteArray();
    }
}
