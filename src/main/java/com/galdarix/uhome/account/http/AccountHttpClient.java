/*
 * Sends account requests over HTTP through NetworkManager and turns each reply into one of three
 * listener callbacks: onResponseSuccess, onResponseFailed or onHttpError. Each request method
 * builds its own callback, reads url, headers, body and timeout from the ReqModel, then picks a
 * client by timeout. String replies are checked in a fixed order: empty body, HTTP 403, then the
 * body's retCode, where 00000 means success and B00002-22100 is treated as B00002-00002. Transport
 * errors map to -10004 for a socket timeout and -10000 otherwise; the picture request passes raw
 * bytes to the listener.
 */
package com.galdarix.uhome.account.http;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.JsonUtil;
import okhttp3.Response;
import com.galdarix.library.okhttp.api.BytesCallback;
import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.okhttp.api.StringCallback;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.interfaces.IRequest;
import com.galdarix.uhome.account.manager.TokenManager;
import com.galdarix.uhome.account.util.ValueChecker;
import com.galdarix.uhome.account.model.ReqModel;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.account.model.RespModel;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpClient implements IRequest {

    /**
     * Two clients are built once per instance and reused: the 60-second one serves requests with
     * timeout 0 and the 15-second one serves timeout 15. Every other timeout gets a client made
     * for that single request.
     */
    private NetworkManager longTimeoutClient = NetworkManager.getNewClient(60L, TimeUnit.SECONDS);
    private NetworkManager shortTimeoutClient = NetworkManager.getNewClient(15L, TimeUnit.SECONDS);

    @Override
    public void httpsPost(ReqModel req, final IAccountListener uiListener) {
        //回调
        StringCallback stringCallBack = new StringCallback() {
            @Override
            public void onResponse(Response response, Object o) {
                handleResponse(response, (String) o);
            }

            // Transport failures go to onHttpError, never onResponseFailed: a
            // SocketTimeoutException as the cause gives -10004, anything else gives -10000 with
            // the exception message as retInfo. The cause is what is tested, not e itself, so a
            // timeout thrown directly as e with no cause lands in -10000.
            @Override
            public void onError(Response request, Exception e) {
                uSDKLogger.d("http onError:" + e.getMessage());
                RespCommonModel h = new RespCommonModel();
                //请求超时
                if (e != null && e.getCause() != null && e.getCause() instanceof SocketTimeoutException) {
                    h.setRetCode("-10004");
                    h.setRetInfo("\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                    uiListener.onHttpError(h);
                } else {
                    h.setRetCode("-10000");
                    h.setRetInfo(e == null ? "\u7f51\u7edc\u9519\u8bef" : e.getMessage());
                    uiListener.onHttpError(h);
                }
            }


            // Checks run in order: an empty body first, then a 403 status, then the access token
            // header, then the body's retCode. The listener receives either the raw body string or
            // a RespCommonModel built separately; the parsed RespModel is only used to read and
            // remap retCode.
            public void handleResponse(Response response, String str) {
                if (str != null && !str.equals("")) {
                    uSDKLogger.d("response:" + str);
                    RespModel h = JsonUtil.fromJson(str, RespModel.class);
                    String retcode = h.getRetCode();
                    //B00002-22100 按 B00002-00002 处理
                    if ("B00002-22100".equals(retcode)) {
                        // Only the model is remapped; the local retcode keeps the original text,
                        // so the success test below still sees B00002-22100, while the failure
                        // branch reports B00002-00002 through h.getRetCode().
                        h.setRetCode("B00002-00002");
                    }

                    // A 403 is reported with the body's own retCode and retInfo, not the mapped
                    // code. retCode is set before retInfo, so a body lacking retInfo yields an
                    // error with only retCode, and a body that is not JSON yields an empty model.
                    // This branch does not return, so the token and retCode steps below still run.
                    if (response != null && 403 == response.code()) {
                        RespCommonModel error = new RespCommonModel();
                        try {
                            JSONObject errObj = new JSONObject(str);
                            error.setRetCode(errObj.getString("retCode"));
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                    }

                    if (response != null) {
                        // The token comes from the network response header. Only httpsPost stores
                        // a non-empty token in the shared TokenManager; an absent or empty header
                        // leaves the stored token untouched.
                        String accessToken = response.networkResponse().header("accessToken");
                        h.setAccessToken(accessToken);
                        //设置token，如果为空，就不往token里设置
                        if (!ValueChecker.isEmpty(accessToken)) {
                            uSDKLogger.d("set token");
                            TokenManager.getInstance().setToken(accessToken);
                        }

                    }

                    // Success hands the listener the raw body string, not the parsed model.
                    if ("00000".equals(retcode)) {
                        uiListener.onResponseSuccess(str);
                    } else if (response == null || 403 != response.code()) {
                        // Any other code, unless already reported as a 403, is reported with the mapped retCode and the body's retInfo.
                        // A field that fails to parse stays unset.
                        RespCommonModel error = new RespCommonModel();
                        try {
                            JSONObject errObj = new JSONObject(str);
                            error.setRetCode(h.getRetCode());
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                    }
                } else {
                    // A null or empty body is reported as failure -10002 without any parsing.
                    RespCommonModel error = new RespCommonModel();
                    error.setRetCode("-10002");
                    error.setRetInfo("\u4e91\u5e73\u53f0\u5e94\u7b54\u6570\u636e\u5f02\u5e38");
                    uiListener.onResponseFailed(error);
                }
            }

        };
        //访问网络连接
        String url = req.getUrl();
        //请求体  http请求报文body参数
        String bodys = req.getBodys();
        //http请求的报文的头文件内容
        Map<String, String> headers = req.getHeaders();
        uSDKLogger.d("uAccount post url:" + url);
        uSDKLogger.d("uAccount post headers:" + headers);
        uSDKLogger.d("uAccount post bodys:" + bodys);
        //请求时间
        long timeout = req.getTimeout();
        /**
         * 0：使用60秒超时的客户端
         * 15：使用15秒超时的客户端
         * 其余：按指定秒数新建客户端
         */
        if (timeout == 0l) {
            // Timeout 0 and 15 reuse the shared clients; any other value, for example 30, builds a
            // new 30-second client for this one request.
            longTimeoutClient.postJson(url, headers, bodys, stringCallBack);
        } else if (timeout == 15l) {
            shortTimeoutClient.postJson(url, headers, bodys, stringCallBack);
        } else {
            NetworkManager newTimeoutClient = NetworkManager.getNewClient(timeout, TimeUnit.SECONDS);
            newTimeoutClient.postJson(url, headers, bodys, stringCallBack);
        }


    }

    /**
     * Follows the same request flow as httpsPost but sends through deleteJson; its handler returns
     * right after a 403 and never writes the token to TokenManager.
     */
    @Override
    public void httpsDelete(ReqModel req, final IAccountListener uiListener) {

        //回调
        StringCallback stringCallBack = new StringCallback() {
            @Override
            public void onResponse(Response response, Object o) {
                handleResponse(response, (String) o);

            }

            @Override
            public void onError(Response request, Exception e) {
                // There is no separate null-cause test here, but instanceof is false for a null
                // cause, so the mapping matches httpsPost.
                uSDKLogger.d("http onError:" + e.getMessage());
                RespCommonModel h = new RespCommonModel();
                //请求超时
                if (e != null && e.getCause() instanceof SocketTimeoutException) {
                    h.setRetCode("-10004");
                    h.setRetInfo("\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                    uiListener.onHttpError(h);
                } else {
                    h.setRetCode("-10000");
                    h.setRetInfo(e == null ? "\u7f51\u7edc\u9519\u8bef" : e.getMessage());
                    uiListener.onHttpError(h);
                }
            }


            public void handleResponse(Response response, String str) {
                // The empty check comes first, so the JSON parsers below never see an empty
                // string.
                if (str != null && !str.equals("")) {
                    uSDKLogger.d("response:" + str);
                    RespModel h = JsonUtil.fromJson(str, RespModel.class);
                    String retCode = h.getRetCode();
                    //B00002-22100 按 B00002-00002 处理
                    if ("B00002-22100".equals(retCode)) {
                        h.setRetCode("B00002-00002");
                    }

                    if (response != null && 403 == response.code()) {
                        RespCommonModel error = new RespCommonModel();
                        try {
                            JSONObject errObj = new JSONObject(str);
                            // The raw body retCode is used here, so a 403 whose body carries
                            // B00002-22100 is reported unmapped.
                            error.setRetCode(errObj.getString("retCode"));
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                        // Returning here keeps a 403 from being reported a second time by the
                        // retCode check below.
                        return;
                    }

                    if (response != null) {
                        String accessToken = response.networkResponse().header("accessToken");
                        h.setAccessToken(accessToken);
                    }


                    // Worked case: a body with retCode B00002-22100 and retInfo x fails the 00000
                    // test and is reported with retCode B00002-00002 and retInfo x.
                    if ("00000".equals(retCode)) {
                        uiListener.onResponseSuccess(str);
                    } else {
                        RespCommonModel error = new RespCommonModel();
                        try {
                            JSONObject errObj = new JSONObject(str);
                            error.setRetCode(h.getRetCode());
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                    }
                } else {
                    RespCommonModel error = new RespCommonModel();
                    error.setRetCode("-10002");
                    error.setRetInfo("\u4e91\u5e73\u53f0\u5e94\u7b54\u6570\u636e\u5f02\u5e38");
                    uiListener.onResponseFailed(error);
                }
            }

        };
        String url = req.getUrl();
        String bodys = req.getBodys();
        Map<String, String> headers = req.getHeaders();
        uSDKLogger.d("uAccount delete url:" + url);
        uSDKLogger.d("uAccount delete header:" + headers);
        uSDKLogger.d("uAccount delete bodys:" + bodys);
        long timeout = req.getTimeout();
        if (timeout == 0l) {
            longTimeoutClient.deleteJson(url, headers, bodys, stringCallBack);
        } else if (timeout == 15l) {
            shortTimeoutClient.deleteJson(url, headers, bodys, stringCallBack);
        } else {
            NetworkManager newTimeoutClient = NetworkManager.getNewClient(timeout, TimeUnit.SECONDS);
            newTimeoutClient.deleteJson(url, headers, bodys, stringCallBack);
        }


    }

    /**
     * A GET sends no body; response handling matches httpsDelete, including the early return on
     * 403.
     */
    @Override
    public void httpsGet(ReqModel req, final IAccountListener uiListener) {
        StringCallback stringCallBack = new StringCallback() {
            @Override
            public void onResponse(Response response, Object o) {
                handleResponse(response, (String) o);
            }

            @Override
            public void onError(Response request, Exception e) {
                uSDKLogger.d("http onError:" + e.getMessage());
                RespCommonModel h = new RespCommonModel();
                //请求超时
                if (e != null && e.getCause()!=null&&e.getCause() instanceof SocketTimeoutException) {
                    h.setRetCode("-10004");
                    h.setRetInfo("\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                    uiListener.onHttpError(h);
                } else {
                    h.setRetCode("-10000");
                    h.setRetInfo(e == null ? "\u7f51\u7edc\u9519\u8bef" : e.getMessage());
                    uiListener.onHttpError(h);
                }
            }


            public void handleResponse(Response response, String str) {
                if (str != null && !str.equals("")) {
                    uSDKLogger.d("response:" + str);
                    RespModel h = JsonUtil.fromJson(str, RespModel.class);
                    String retCode = h.getRetCode();
                    //B00002-22100 按 B00002-00002 处理
                    if ("B00002-22100".equals(retCode)) {
                        h.setRetCode("B00002-00002");
                    }

                    if (response != null && 403 == response.code()) {
                        RespCommonModel error = new RespCommonModel();
                        try {
                            // A 403 whose body is not valid JSON still reaches onResponseFailed,
                            // carrying an empty RespCommonModel.
                            JSONObject errObj = new JSONObject(str);
                            error.setRetCode(errObj.getString("retCode"));
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                        return;
                    }

                    if (response != null) {
                        String accessToken = response.networkResponse().header("accessToken");
                        h.setAccessToken(accessToken);
                    }


                    if ("00000".equals(retCode)) {
                        uiListener.onResponseSuccess(str);
                    } else {
                        RespCommonModel error = new RespCommonModel();
                        try {
                            JSONObject errObj = new JSONObject(str);
                            error.setRetCode(h.getRetCode());
                            error.setRetInfo(errObj.getString("retInfo"));
                        } catch (JSONException e) {

                        }
                        uiListener.onResponseFailed(error);
                    }
                } else {
                    RespCommonModel error = new RespCommonModel();
                    error.setRetCode("-10002");
                    error.setRetInfo("\u4e91\u5e73\u53f0\u5e94\u7b54\u6570\u636e\u5f02\u5e38");
                    uiListener.onResponseFailed(error);
                }
            }

        };
        String url = req.getUrl();
        Map<String, String> headers = req.getHeaders();
        uSDKLogger.d("uAccount get url:" + url);
        uSDKLogger.d("uAccount get header:" + headers);
        long timeout = req.getTimeout();
        if (timeout == 0l) {
            longTimeoutClient.get(url, headers, stringCallBack);
        } else if (timeout == 15l) {
            shortTimeoutClient.get(url, headers, stringCallBack);
        } else {
            // Any timeout other than 0 or 15 builds a fresh NetworkManager on every call.
            NetworkManager newTimeoutClient = NetworkManager.getNewClient(req.getTimeout(), TimeUnit.SECONDS);
            newTimeoutClient.get(url, headers, stringCallBack);
        }


    }


    /**
     * 请求图片，应答以二进制返回
     */
    @Override
    public void sendRequestPic(ReqModel req, final IAccountListener uiListener) {
        // On success the body is passed straight through as a byte array, with no status-code,
        // empty-body or retCode checks, so any response body reaches onResponseSuccess.
        BytesCallback bytesCallBack = new BytesCallback() {

            @Override
            public void onResponse(Response response, Object o) {
                handleResponse(response, (byte[]) o);

            }

            // Unlike the string callbacks, this one does not log the error before building the
            // -10004 or -10000 result.
            @Override
            public void onError(Response request, Exception e) {
                RespCommonModel h = new RespCommonModel();
                //请求超时
                if (e != null && e.getCause()!=null&&e.getCause() instanceof SocketTimeoutException) {
                    h.setRetCode("-10004");
                    h.setRetInfo("\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");
                    uiListener.onHttpError(h);
                } else {
                    h.setRetCode("-10000");
                    h.setRetInfo(e == null ? "\u7f51\u7edc\u9519\u8bef" : e.getMessage());
                    uiListener.onHttpError(h);
                }
            }


            public void handleResponse(Response response, byte[] data) {

                // data is dereferenced for its length, so this handler expects the callback to
                // deliver a non-null array.
                uSDKLogger.d("byte length:" + data.length);
                uiListener.onResponseSuccess(data);


            }

        };
        String url = req.getUrl();
        String bodys = req.getBodys();
        Map<String, String> header = req.getHeaders();
        uSDKLogger.d("uAccount post url:" + url);
        uSDKLogger.d("uAccount post header:" + header);
        uSDKLogger.d("uAccount post bodys:" + bodys);
        long timeout = req.getTimeout();
        if (timeout == 0l) {
            // The picture request is still sent as a JSON POST; only the response is read as
            // bytes.
            longTimeoutClient.postJson(url, header, bodys, bytesCallBack);
        } else if (timeout == 15l) {
            shortTimeoutClient.postJson(url, header, bodys, bytesCallBack);
        } else {
            NetworkManager newTimeoutClient = NetworkManager.getNewClient(req.getTimeout(), TimeUnit.SECONDS);
            newTimeoutClient.postJson(url, header, bodys, bytesCallBack);
        }


    }

}
