/*
 * Bundles the settings of one HTTP request: method, URL, headers, request and response types,
 * content type, and a body given either as an HttpEntity or as RequestParams. Each public
 * constructor fills the shared fields through the private one, then sets just one of the two body
 * forms, leaving the other null. Apart from the content type, which has a default and a setter,
 * every value is fixed at construction.
 */
package com.galdarix.uhome.upcloud.config;

import com.galdarix.uhome.upcloud.enums.HttpMethod;
import com.galdarix.uhome.upcloud.enums.ReqType;
import com.galdarix.uhome.upcloud.enums.RespType;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.HttpEntity;

public final class ArgumentConfig {
	/**
	 * 请求URL
	 */
	private String mUrl;
	
	/**
	 * 请求方式
	 */
	private HttpMethod mHttpMethod;
	
	/**
	 * 内容类型
	 */
	private String mContentType;
	
	/**
	 * 请求头部
	 */
	private Map<String, String> mHeaders;
	
	/**
	 * 请求类型
	 */
	private ReqType mReqType;
	
	/**
	 * 应答类型
	 */
	private RespType mRespType;
	
	/**
	 * HTTP请求实体
	 */
	private HttpEntity mHttpEntity;
	
	/**
	 * HTTP请求参数
	 */
	private RequestParams mRequestParams;
	
	{
		// Instance initializers run before any constructor body, so every object starts with this
		// JSON UTF-8 type until setContentType replaces it.
		mContentType = "application/json;charset=utf-8";
	}
	
	/**
	 * Private so that no object can be built without choosing one of the two body forms.
	 */
	private ArgumentConfig(HttpMethod httpMethod, 
				   String url,
				   Map<String, String> headers, 
				   ReqType reqType, 
				   RespType respType) {
		mUrl = url;
		mHeaders = headers;
		mReqType = reqType;
		mRespType = respType;
		mHttpMethod = httpMethod;
	}
	
	public ArgumentConfig(HttpMethod httpMethod, 
			  			  String url,
					      Map<String, String> headers, 
						  ReqType reqType, 
						  RespType respType, 
						  HttpEntity httpEntity) {
		// mRequestParams stays null for objects built this way.
		this(httpMethod, url, headers, reqType, respType);
		mHttpEntity = httpEntity;
	}
	
	public ArgumentConfig(HttpMethod httpMethod, 
			  			  String url,
					      Map<String, String> headers, 
						  ReqType reqType, 
						  RespType respType, 
						  RequestParams requestParams) {
		// mHttpEntity stays null for objects built this way.
		this(httpMethod, url, headers, reqType, respType);
		mRequestParams = requestParams;
	}

	
	public void setContentType(String contentType) {
		mContentType = contentType;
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
	 * Returns the map passed at construction itself, so later changes to that map show through
	 * here.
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
		// Prints every field, including headers and body, using their own toString output.
		return ArgumentConfig.class.getSimpleName() + " ["
								   + "mUrl=" + mUrl
								   + ", mHttpMethod=" + mHttpMethod
								   + ", mContentType=" + mContentType
								   + ", mHeaders=" + mHeaders
								   + ", mReqType=" + mReqType
								   + ", mRespType=" + mRespType
								   + ", mHttpEntity=" + mHttpEntity
								   + ", mRequestParams=" + mRequestParams
								   + "]";
	}
}
