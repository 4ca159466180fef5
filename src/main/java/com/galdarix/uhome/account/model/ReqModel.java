/*
 * A plain carrier between uAccount and the IRequest transport. It does no checks, so every field
 * holds exactly what the builder set.
 */
package com.galdarix.uhome.account.model;

import java.util.Map;

/**
 * What AccountHttpClient sends: url, headers, JSON body and timeout in seconds.
 */
public class ReqModel {

    private String url;
    private Map<String, String> headers;
    /**
     * Already serialized JSON text; it is "{}" when uAccount had no body.
     */
    private String bodys;
    /**
     * Copied from CustomReqInfo, where 0 means the default.
     */
    private long timeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBodys() {
        return bodys;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
