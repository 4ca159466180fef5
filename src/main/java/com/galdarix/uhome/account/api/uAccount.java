/*
 * Turns a CustomReqInfo into a ReqModel and hands it to an AccountHttpClient created on first use.
 * Headers are built in a fixed order, the token comes from the request or else from TokenManager,
 * and the method selects which transport call is made.
 */
package com.galdarix.uhome.account.api;

import android.content.Context;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.interfaces.IRequest;
import com.galdarix.uhome.account.http.AccountHttpClient;
import com.galdarix.uhome.account.manager.TokenManager;
import com.galdarix.uhome.account.model.ReqModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's custom cloud requests: the token goes in the accessToken header, the body as
 * JSON, by the request's method.
 */
public class uAccount {

    private static final uAccount INSTANCE = new uAccount();

    private IRequest request;

    private uAccount() {
    }

    public static uAccount getSingleInstance() {
        return INSTANCE;
    }

    /**
     * info must not be null. The call only builds and dispatches the request; the transport
     * reports the outcome through listener.
     */
    public void sendCustomRequest(Context context, CustomReqInfo info, IAccountListener listener) {
        Map<String, String> headers = new HashMap<>();
        // Put first so that caller headers merged next can replace it.
        headers.put("Content-Type", "application/json;charset=UTF-8");
        if (info.getHeaders() != null) {
            headers.putAll(info.getHeaders());
        }
        // An explicit token beats the stored one; with neither, no accessToken header is sent.
        String token = info.getToken() != null ? info.getToken() : TokenManager.getInstance().getToken();
        if (token != null) {
            headers.put("accessToken", token);
        }
        ReqModel req = new ReqModel();
        req.setUrl(info.getUrl());
        req.setHeaders(headers);
        // A body map such as {"name": "x"} becomes the string {"name":"x"}.
        req.setBodys(info.getBody() == null ? "{}" : new JSONObject(info.getBody()).toString());
        req.setTimeout(info.getTimeout());
        // A null method falls back to POST, which the default branch also serves.
        HttpRequestType type = info.getRequestType() == null ? HttpRequestType.POST : info.getRequestType();
        switch (type) {
            case GET:
                getRequest().httpsGet(req, listener);
                break;
            case DELETE:
                getRequest().httpsDelete(req, listener);
                break;
            default:
                getRequest().httpsPost(req, listener);
                break;
        }
    }

    /**
     * Synchronized so that concurrent first calls share one client.
     */
    private synchronized IRequest getRequest() {
        if (request == null) {
            request = new AccountHttpClient();
        }
        return request;
    }
}
