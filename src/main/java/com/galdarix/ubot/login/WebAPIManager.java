/*
 * Sends JSON login and activation requests to the cloud OpenAPI on a new background thread and
 * reports the outcome to a WebResponseHandler on the main thread. Each request is signed and given
 * headers by the shared UpCloudClientManager, posted through WebManager, then sorted into error,
 * failure or success by retCode. The base URL's scheme, host and port can be swapped at run time
 * through the host.openapi system property.
 */
package com.galdarix.ubot.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UVCSBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLoginBeanReq;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 账号接口（云平台 OpenAPI 的 /user/login、/user/activate，同一主机与头部）：
 * 请求在子线程经 WebManager 发出，回调在主线程
 */
public class WebAPIManager {
    /** OpenApiManager 生产环境地址；host.openapi 可替换 scheme://host:port */
    private static final String BASE_URL = "https://cloud-service.example:6503/openapi/v2";
    /**
     * The retCode that means success; any other code goes to onFailure.
     */
    private static final String RET_OK = "00000";
    private static WebAPIManager webAPIManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WebAPIManager() {
    }

    public static WebAPIManager getInstance() {
        if (webAPIManager == null) {
            webAPIManager = new WebAPIManager();
        }
        return webAPIManager;
    }

    private static String url(String path) {
        String host = System.getProperty("host.openapi");
        return (TextUtils.isEmpty(host) ? BASE_URL : BASE_URL.replaceFirst("^[a-z]+://[^/]+", host)) + path;
    }

    public void loginByMobile(String user, String pwd, WebResponseHandler h) {
        post(url("/user/login"), new Gson().toJson(new UserLoginBeanReq(user, pwd, "")), h);
    }

    public void verifyActivateByMobile(String code, String account, WebResponseHandler h) {
        post(url("/user/activate"), new Gson().toJson(new UVCSBeanReq(code, account)), h);
    }

    private void post(final String url, final String body, final WebResponseHandler h) {
        // onStart runs on the calling thread before the worker starts, unlike the other callbacks.
        h.onStart();
        new Thread() {
            @Override
            public void run() {
                WebResponse response = null;
                Throwable error = null;
                try {
                    UpCloudClientManager manager = UpCloudClientManager.getInstance(BaseApplication.getContext(), "");
                    Map<String, String> headers;
                    // Signing the body and building headers from it happen under the manager's
                    // lock, so no other post can sign a different body between the two calls.
                    synchronized (manager) {
                        manager.formatSign(body);
                        headers = manager.buildOpenHeaders();
                    }
                    response = WebManager.getInstance().post(url, headers, body);
                } catch (Exception e) {
                    error = e;
                }
                final WebResponse result = response;
                // A thrown exception wins. A null response with no exception becomes its own error
                // naming the URL.
                final Throwable failure = error != null ? error
                        : result == null ? new Exception("no response: " + url) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            h.onError(failure);
                        } else if (RET_OK.equals(result.getRetCode())) {
                            h.onSuccess(result);
                        } else {
                            h.onFailure(result);
                        }
                        // onFinish always follows the outcome callback, on the main thread.
                        h.onFinish();
                    }
                });
            }
        }.start();
    }
}
