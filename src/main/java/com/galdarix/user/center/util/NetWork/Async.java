/*
 * Builds and sends one asynchronous HTTP request through a fluent chain: a static factory picks
 * the method, setters fill in URL, parameter object, return class, content type and authorization,
 * and execute sends it. Form content sends the parameter object's fields as request parameters,
 * while "application/json" sends it as an entity body. The result, or a JSON error string, reaches
 * the AsyncResponseHandler, which uses the return class to parse the body.
 */
package com.galdarix.user.center.util.NetWork;

import android.text.TextUtils;
import android.util.Log;

import com.google.api.client.util.Maps;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class Async {

    /**
     * Created lazily in execute, one per Async instance, so each factory call gets its own client
     * and headers.
     */
    private AsyncHttpClient asyncHttpClient;
    private AsyncHttpMethod httpMethod;
    private Object parameterDo;
    private String url;
    private Class returnClass;
    /**
     * Any value other than exactly "application/json" takes the parameter-map path in execute.
     */
    private String contentType = "application/x-www-form-urlencoded";
    private String Authorization;

    private Async(AsyncHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public static Async get() {
        return new Async(AsyncHttpMethod.Get);
    }

    public static Async post() {
        return new Async(AsyncHttpMethod.Post);
    }

    public static Async put() {
        return new Async(AsyncHttpMethod.Put);
    }

    public static Async delete() {
        return new Async(AsyncHttpMethod.Delete);
    }

    public Async setUrl(String url) {
        this.url = url;
        return this;
    }

    public Async setParameterDo(Object parameterDo) {
        this.parameterDo = parameterDo;
        return this;
    }

    public Async returnClassIs(Class clazz) {
        this.returnClass = clazz;
        return this;
    }

    public Async setContentType(String type) {
        this.contentType = type;
        return this;
    }

    public Async setAuthorization(String token) {
        this.Authorization = token;
        return this;
    }

    public void execute(final AsyncResponseHandler responseHandler) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
            // No retries and a 10,000 ms timeout.
            asyncHttpClient.setMaxRetriesAndTimeout(0, 10000);
        }

        if (responseHandler != null) {
            // Set before sending so the handler knows which class to parse a 200 body into.
            responseHandler.setReturnClass(this.returnClass);
        }

        // The header is added only when a token was set; an empty string counts as none.
        if (!TextUtils.isEmpty(Authorization)) {
            asyncHttpClient.addHeader("Authorization", Authorization);
        }
        asyncHttpClient.addHeader("Content-Type", contentType);

        try {
            if (!"application/json".equals(contentType)) {
                // The enum values 0 to 3 select get, post, put and delete.
                if (httpMethod.value == 0) {
                    asyncHttpClient.get(null, url, getRequestParams(), responseHandler);
                } else if (httpMethod.value == 1) {
                    asyncHttpClient.post(url, getRequestParams(), responseHandler);
                } else if (httpMethod.value == 2) {
                    asyncHttpClient.put(url, getRequestParams(), responseHandler);
                } else if (httpMethod.value == 3) {
                    asyncHttpClient.delete(url, getRequestParams(), responseHandler);
                }
            } else {
                if (httpMethod.value == 0) {
                    // The JSON path passes the body built by AsyncUtil.getHttpEntry together with
                    // the content type.
                    asyncHttpClient.get(null, url, AsyncUtil.getHttpEntry(parameterDo), contentType, responseHandler);
                } else if (httpMethod.value == 1) {
                    asyncHttpClient.post(null, url, AsyncUtil.getHttpEntry(parameterDo), contentType, responseHandler);
                } else if (httpMethod.value == 2) {
                    asyncHttpClient.put(null, url, AsyncUtil.getHttpEntry(parameterDo), contentType, responseHandler);
                } else if (httpMethod.value == 3) {
                    asyncHttpClient.delete(null, url, AsyncUtil.getHttpEntry(parameterDo), contentType, responseHandler);
                }
            }
        } catch (Exception e) {
            // An exception while building or sending is reported as a failure whose error string
            // is {"error":"request.error",...}, the same shape AsyncResponseHandler produces.
            responseHandler.execute(false, null, Error("request.error", "请求失败"));
        }
    }

    /**
     * Produces a JSON object with "error" and "error_description" keys.
     */
    private String Error(String error, String desc) {
        Map<String, String> obj = Maps.newHashMap();
        obj.put("error", error);
        obj.put("error_description", desc);
        return new Gson().toJson(obj);
    }

    /**
     * Reflection failures while converting the parameter object are logged and replaced by an
     * empty map, so the request still goes out, without parameters.
     */
    private RequestParams getRequestParams() throws AsyncException {
        Map<String, String> paramMap = null;
        try {
            paramMap = AsyncUtil.toMap(this.parameterDo);
        } catch (InvocationTargetException e) {
            Log.e(Async.class.getSimpleName(), "param to map error");
        } catch (IllegalAccessException e) {
            Log.e(Async.class.getSimpleName(), "param to map error");
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        return new RequestParams(paramMap);
    }

    private static final String ACCESS_TOKEN_ERROR = "access.token.error";

    /**
     * The numeric values are what execute compares against to choose the library call.
     */
    private enum AsyncHttpMethod {

        Get(0), Post(1), Put(2), Delete(3);
        private int value;

        private AsyncHttpMethod(int value) {
            this.value = value;
        }
    }
}
