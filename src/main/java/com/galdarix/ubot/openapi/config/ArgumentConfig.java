/*
 * Bundles what one HTTP call needs: the method, URL, headers, request and response kinds, and a
 * single body source. The two public constructors differ only in the body. One stores an
 * HttpEntity and the other a RequestParams, so in any instance built through them the other body
 * field stays null. Only the content type can change after construction, and it starts as JSON in
 * UTF-8.
 */
package com.galdarix.ubot.openapi.config;

import com.galdarix.ubot.openapi.enums.HttpMethod;
import com.galdarix.ubot.openapi.enums.ReqType;
import com.galdarix.ubot.openapi.enums.RespType;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 请求管理配置。
 */
public final class ArgumentConfig {

    private String mUrl;

    private HttpMethod mHttpMethod;

    private String mContentType = "application/json;charset=utf-8";

    private Map<String, String> mHeaders;

    private ReqType mReqType;

    private RespType mRespType;

    private HttpEntity mHttpEntity;

    private RequestParams mRequestParams;

    /**
     * Shared by both public constructors so the five common fields are set in one place. Being
     * private, it makes callers choose a body type.
     */
    private ArgumentConfig(HttpMethod httpMethod, String url, Map<String, String> headers, ReqType reqType,
                           RespType respType) {
        super();
        this.mUrl = url;
        this.mHeaders = headers;
        this.mReqType = reqType;
        this.mRespType = respType;
        this.mHttpMethod = httpMethod;
    }

    public ArgumentConfig(HttpMethod httpMethod, String url, Map<String, String> headers, ReqType reqType,
                          RespType respType, HttpEntity httpEntity) {
        this(httpMethod, url, headers, reqType, respType);
        this.mHttpEntity = httpEntity;
    }

    public ArgumentConfig(HttpMethod httpMethod, String url, Map<String, String> headers, ReqType reqType,
                          RespType respType, RequestParams requestParams) {
        this(httpMethod, url, headers, reqType, respType);
        this.mRequestParams = requestParams;
    }

    /**
     * The only mutable field; it replaces the JSON default given at the field's declaration.
     */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public String getContentType() {
        return mContentType;
    }

    public HttpMethod getHttpMethod() {
        return mHttpMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the caller's map itself, as stored by the constructor, so later changes to that map
     * show up here.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public ReqType getReqType() {
        return mReqType;
    }

    public RespType getRespType() {
        return mRespType;
    }

    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    @Override
    public String toString() {
        // Prints both body fields, so the unused one shows as null.
        return ArgumentConfig.class.getSimpleName() + " [mUrl=" + mUrl + ", mHttpMethod=" + mHttpMethod + ", "
                + "mContentType=" + mContentType + ", mHeaders=" + mHeaders + ", mReqType=" + mReqType + ", "
                + "mRespType=" + mRespType + ", mHttpEntity=" + mHttpEntity + ", mRequestParams=" + mRequestParams
                + "]";
    }
}
