/*
 * Holds the parameters of one custom cloud request. The caller fills them through setters, and
 * uAccount.sendCustomRequest reads them to build a ReqModel with headers, a JSON body and a
 * method.
 */
package com.galdarix.uhome.account.api;

import java.util.Map;

/**
 * A request that a caller sends through uAccount: url, method, JSON body, extra headers, token and
 * timeout in seconds (0 = the long default).
 */
public class CustomReqInfo {

    private String url;
    /**
     * Serialized as a JSON object; if left null, an empty object "{}" is sent.
     */
    private Map<String, Object> body;
    /**
     * Merged after the default Content-Type header, so an entry here can replace it; an
     * accessToken entry is overwritten whenever a token is found.
     */
    private Map<String, String> headers;
    /**
     * When null, the token kept by TokenManager is used instead.
     */
    private String token;
    /**
     * POST by default, and a null set here is also sent as POST.
     */
    private HttpRequestType requestType = HttpRequestType.POST;
    private boolean https;
    private boolean notUwsType;
    private long timeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HttpRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(HttpRequestType requestType) {
        this.requestType = requestType;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public boolean isNotUwsType() {
        return notUwsType;
    }

    public void setNotUwsType(boolean notUwsType) {
        this.notUwsType = notUwsType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
