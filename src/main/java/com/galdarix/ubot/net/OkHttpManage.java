/*
 * Runs requests built by BaseOkHttpClient on one shared OkHttpClient, after routing their URL
 * through Http.mapHost. request is asynchronous: OkHttp's worker thread reads and parses the body,
 * and every outcome is posted to BaseCallBack on the main thread. execute is the blocking
 * alternative and only reports whether the status was 2xx.
 */
package com.galdarix.ubot.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行BaseOkHttpClient构建的请求；结果按BaseCallBack的泛型用Gson解析，在主线程回调。
 */
public class OkHttpManage {
    private static OkHttpManage instance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttpManage() {
        // One client with 10-second connect and read timeouts is reused for all calls.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpManage getInstance() {
        if (instance == null) {
            instance = new OkHttpManage();
        }
        return instance;
    }

    private Request buildRequest(BaseOkHttpClient client) {
        Request request = client.buildRequest();
        // Rebuilds the request with only the URL replaced, keeping method, headers and body.
        return request.newBuilder().url(Http.mapHost(request.url().toString())).build();
    }

    public void request(BaseOkHttpClient client, final BaseCallBack callBack) {
        mOkHttpClient.newCall(buildRequest(client)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure with no HTTP status.
                sendFailure(callBack, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (!response.isSuccessful()) {
                    // The unread body is closed before reporting, so the connection is released.
                    response.close();
                    sendFailure(callBack, code, new IOException("HTTP " + code));
                    return;
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    sendFailure(callBack, code, e);
                    return;
                }
                try {
                    Type type = callBack.getType();
                    // A null or String type passes the raw body through; any other type is parsed
                    // by Gson.
                    final Object result = (type == null || type == String.class) ? body : mGson.fromJson(body, type);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (RuntimeException e) {
                    // Parse errors from Gson are runtime exceptions. They are wrapped here so
                    // onFailure always receives an IOException along with the HTTP status.
                    sendFailure(callBack, code, new IOException(e));
                }
            }
        });
    }

    private void sendFailure(final BaseCallBack callBack, final int code, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(code, e);
            }
        });
    }

    /**
     * 同步执行，2xx时返回true。
     */
    public boolean execute(BaseOkHttpClient client) {
        try {
            // Blocks the calling thread until the response arrives; the body is closed unread.
            Response response = mOkHttpClient.newCall(buildRequest(client)).execute();
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (IOException e) {
            // Network errors fold into false, the same result as a non-2xx status.
            return false;
        }
    }
}
