/*
 * Weex HTTP adapter that turns each WXRequest into an OkHttp request, sends it asynchronously and
 * reports through OnHttpListener. When offline or given an empty URL, it answers at once with a -1
 * response and skips onHttpStart. The request method, and for POST the Content-Type entry in
 * paramMap, decide how the request is built; if none can be built, the failure path runs.
 * Responses are read on a three-thread pool with progress updates, while failures are posted to
 * the main thread, so listener callbacks can arrive on either kind of thread.
 */
package com.galdarix.intelligent_community.weex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.utils.NetworkUtils;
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
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpAdapter implements IWXHttpAdapter {

    private static final String TAG = "HttpAdapter";

    /**
     * Used only by failure(), so error results are delivered on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilt on every send with 20-second write, read and connect timeouts.
     */
    private OkHttpClient okHttpClient;

    /**
     * The body type for JSON POST and for every PUT and PATCH.
     */
    private MediaType JSON=MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on the first response by execute(); until then it stays null.
     */
    private ExecutorService mExecutorService;

    /**
     * Reset to null at the start of each send; if it is still null after the method switch,
     * nothing could be built.
     */
    Request okRequest;
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        // This reply is delivered synchronously on the caller's thread, without onHttpStart.
        if (!NetworkUtils.isConnected(App.mContext)||request.url.isEmpty()) {
            WXResponse wxResponse=new WXResponse();
            wxResponse.statusCode="-1";
            wxResponse.errorCode="-1";
            wxResponse.errorMsg="网络无连接";
            if (listener!=null){
                listener.onHttpFinish(wxResponse);
            }
        }else {
            Logger.t("adolph-android").d(request.url);
            if (listener!=null) {
                listener.onHttpStart();
            }
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            okHttpClient = new OkHttpClient.Builder()
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20,TimeUnit.SECONDS)//设置读取超时时间
                    .connectTimeout(20,TimeUnit.SECONDS)//设置连接超时时间
                    .addInterceptor(logging)
                    .build();
            okRequest = null;
            // A null or empty method falls through to the plain GET at the end.
            if (!TextUtils.isEmpty(request.method)) {
                switch (request.method) {
                    case "GET":
                        // The body is only logged; the GET request sends request.url unchanged.
                        Logger.t(TAG).d("sendRequest: "+request.url +"?"+ request.body);
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .get()
                                .build();
                        break;
                    case "POST":
                        // POST requires a Content-Type entry in paramMap; without one no request is
                        // built. Its value is compared as an exact string, including the trailing
                        // semicolon.
                        if ("application/x-www-form-urlencoded;charset=utf-8;".equals(request.paramMap.get("Content-Type"))){
                            // Parses the body as key=value pairs split on '&'. For example,
                            // "a=1&b=&c" gives a→1, b→"" and c→"", because split drops trailing
                            // empty strings. "x=1=2" keeps only "1" as the value, and a repeated
                            // key keeps its last value.
                            Map<String,String> bodyMaps=new HashMap<>();
                            if (request.body!=null&&!TextUtils.isEmpty(request.body)) {
                                Logger.d(request.body);
                                String[] bodyDatas = request.body.split("&");

                                for (int i = 0; i < bodyDatas.length; i++) {
                                    String key, value;
                                    if (bodyDatas[i].split("=").length == 1) {
                                        key = bodyDatas[i].split("=")[0];
                                        value = "";
                                        bodyMaps.put(key, value);
                                    } else {
                                        key = bodyDatas[i].split("=")[0];
                                        value = bodyDatas[i].split("=")[1];
                                        bodyMaps.put(key, value);
                                    }
                                }
                            }
                            okRequest = new Request.Builder()
                                    .url(request.url)
                                    .post(setRequestBody(bodyMaps))
                                    .build();
                        }else if ("application/json;charset=utf-8".equals(request.paramMap.get("Content-Type"))){
                            okRequest = new Request.Builder()
                                    .url(request.url)
                                    .post(RequestBody.create(JSON, request.body))
                                    .build();
                        }
                        break;
                    case "PUT":
                        // PUT and PATCH always send the body as JSON, whatever the Content-Type.
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .put(RequestBody.create(JSON, request.body))
                                .build();
                        break;
                    case "DELETE":
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .delete()
                                .build();

                        break;
                    case "PATCH":
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .patch(RequestBody.create(JSON, request.body))
                                .build();
                        // An unmatched method string, such as lowercase "get", leaves okRequest
                        // null.
                        break;
                }
            } else {
                okRequest = new Request.Builder()
                        .url(request.url)
                        .get()
                        .build();
            }

            if (okRequest == null) {
                failure(new IOException("No request could be built for method " + request.method), listener);
                return;
            }
            Call call = okHttpClient.newCall(okRequest);
            // OkHttp runs these callbacks on its own background thread, not the main thread.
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
        }
    }

    /**
     * Builds a form body from the map, with one field per key. HashMap iteration order is
     * unspecified, so the fields may not follow the original body order; a null map gives an empty
     * form.
     */
    private RequestBody setRequestBody(Map<String, String> BodyParams) {
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                formEncodingBuilder.add(key, BodyParams.get(key));

            }
        }
        return formEncodingBuilder.build();
    }

    private void execute(Runnable runnable) {
        if (mExecutorService == null) {
            // The pool has three threads, so at most three bodies are read at once and later ones
            // wait in its queue.
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        mExecutorService.execute(runnable);
    }

    /**
     * Hands the response to the pool. onHeadersReceived, progress and onHttpFinish are all called
     * on a pool thread.
     */
    public void response(final Response response,final OnHttpListener listener){
        if (!TextUtils.isEmpty(response.body().toString())){
            execute(new Runnable() {
                @Override
                public void run() {
                    WXResponse wxResponse=new WXResponse();
                    try {
                        int responseCode=response.code();
                        Logger.d(responseCode);
                        Map<String,List<String>> headers=response.headers().toMultimap();
                        if (listener!=null){
                            listener.onHeadersReceived(responseCode,headers);
                        }
                        // A status outside 200–299 is still returned as data: its body fills
                        // originalData and errorCode stays unset.
                        wxResponse.statusCode=String.valueOf(responseCode);
                        if (responseCode >= 200 & responseCode <= 299) {
                            wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                        } else {
                            wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                        }
                        if (listener!=null){
                            listener.onHttpFinish(wxResponse);
                        }
                    }catch (IOException | IllegalArgumentException e){
                        e.printStackTrace();
                        // Read or argument errors become a -1 response carrying the exception
                        // message.
                        wxResponse.statusCode="-1";
                        wxResponse.errorCode="-1";
                        wxResponse.errorMsg=e.getMessage();
                        if (listener!=null){
                            listener.onHttpFinish(wxResponse);
                        }
                    }
                }
            });
        }
    }

    /**
     * Used both for OkHttp failures and when no request could be built; the -1 reply is posted to
     * the main looper.
     */
    public void failure(final IOException e,final OnHttpListener listener){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WXResponse wxResponse=new WXResponse();
                wxResponse.statusCode="-1";
                wxResponse.errorCode="-1";
                wxResponse.errorMsg=e.getMessage();
                if (listener!=null){
                    listener.onHttpFinish(wxResponse);
                }
            }
        });
    }

    /**
     * Reads the stream in chunks of up to 2 KiB and reports the running total after each read. For
     * example, a 5000-byte body read in full chunks reports 2048, 4096 and then 5000. A null
     * stream gives null.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, OnHttpListener listener) throws IOException {
        if (inputStream !=null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024 * 2];
            int totalNRead = 0;
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
                totalNRead += nRead;
                if (listener != null) {
                    listener.onHttpResponseProgress(totalNRead);
                }
            }

            buffer.flush();
            return buffer.toByteArray();
        }else {
            return null;
        }
    }
}
