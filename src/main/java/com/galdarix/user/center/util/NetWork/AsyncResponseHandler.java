/*
 * Base response handler that routes both library callbacks into process. It turns the raw body
 * into an execute call with a success flag, typed data and an error string.
 */
package com.galdarix.user.center.util.NetWork;

import com.google.api.client.util.Maps;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * Async HTTP 响应统一处理父类
 *
 */
public abstract class AsyncResponseHandler<T> extends AsyncHttpResponseHandler {

    private Class returnClass;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        process(statusCode, headers, responseBody, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        process(statusCode, headers, responseBody, error);
    }

    public abstract void execute(Boolean success, T responseData, String error);

    public void process(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A null body is reported as a network error, whatever the status code or throwable.
        if (responseBody == null){
            execute(false, null, Error("request.error", "网络异常，请检查网络"));
        }else{
            String resposneString = new String(responseBody);
            // Any non-200 status, including other 2xx codes, passes the server's body text through
            // as the error.
            if (statusCode != 200) {
                execute(false, null, resposneString);
            } else {
                Object o = null;
                try {
                    // Without a return class, the body string itself is delivered.
                    if (this.returnClass != null) {
                        o = new Gson().fromJson(resposneString, returnClass);
                    } else {
                        o = resposneString;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is reported once, and the method returns before the success
                    // call.
                    execute(false, null, Error("response.error", "数据解析异常"));
                    return;
                }
                // Exceptions thrown from a subclass's execute are caught and printed, not rethrown
                // into the HTTP library.
                try {
                    execute(true, (T) o, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setReturnClass(Class returnClass) {
        this.returnClass = returnClass;
    }

    private String Error(String error, String desc) {
        Map<String, String> obj = Maps.newHashMap();
        obj.put("error", error);
        obj.put("error_description", desc);
        return new Gson().toJson(obj);
    }
}
