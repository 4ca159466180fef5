/*
 * Builds OkHttp Request objects from settings gathered on a nested fluent Builder: a URL, a method
 * of GET, JSON POST or multipart FORM, parameters and headers. newBuilder creates the Builder,
 * build wraps it in a client, and buildRequest reads the builder's fields at call time to pick the
 * URL and body encoding for the method. enqueue and execute hand the client to the OkHttpManage
 * instance for sending. Key/value parameters and a raw JSONObject exclude each other, while the
 * text and file maps feed only the multipart form.
 */
package com.galdarix.ubot.net;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseOkHttpClient {

    /**
     * Content type of every JSON body sent by a POST request.
     */
    private static final MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Holds the raw request settings; the fields are package-visible so the enclosing client reads
     * them directly, and each setter returns the builder for chaining.
     */
    public static class Builder {
        String url;
        String method = "GET";
        List<RequestParameter> params;
        JSONObject jsonObject;
        Map<String, String> paramsMap;
        Map<String, byte[]> filesMap;
        Map<String, String> sHeaders;
        boolean isJsonParam;

        private Builder() {
        }

        public BaseOkHttpClient build() {
            return new BaseOkHttpClient(this);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            return this;
        }

        public Builder post() {
            this.method = "POST";
            // POST always implies a JSON body; form() is the way to get a multipart body instead.
            this.isJsonParam = true;
            return this;
        }

        public Builder json() {
            this.isJsonParam = true;
            return post();
        }

        public Builder form() {
            this.isJsonParam = false;
            // FORM is not an HTTP verb here: buildRequest turns it into a POST with a multipart
            // body.
            this.method = "FORM";
            return this;
        }

        /**
         * 添加一个参数
         *
         * @param key
         * @param obj
         * @return
         */
        public Builder addParam(String key, Object obj) {
            // Refuses to mix with a JSONObject set earlier, since both would feed the same JSON
            // body; the JSONObject overload likewise refuses once any key/value parameter exists.
            if (jsonObject != null) {
                throw new RuntimeException(" Parameter conflict error");
            }
            if (params == null) {
                params = new ArrayList<RequestParameter>();
            }
            params.add(new RequestParameter(key, obj));

            return this;
        }

        /**
         * json文本
         *
         * @param jsonObject
         * @return
         */
        public Builder addParam(JSONObject jsonObject) {
            if (params != null) {
                throw new RuntimeException(" Parameter conflict error");
            }
            this.jsonObject = jsonObject;
            return this;
        }

        /**
         * 文本集合
         *
         * @param paramsMap
         * @return
         */
        public Builder addParamsMap(Map<String, String> paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        /**
         * 文件集合
         *
         * @param filesMap
         * @return
         */
        public Builder addFilesMap(Map<String, byte[]> filesMap) {
            this.filesMap = filesMap;
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            this.sHeaders = headers;
            return this;
        }

    }

    /**
     * The builder itself, not a copy, so setters called on it after build() still change what
     * buildRequest produces.
     */
    private Builder mBuilder;

    private BaseOkHttpClient(Builder builder) {
        mBuilder = builder;
    }

    /**
     * 构建一个request
     *
     * @return
     */
    public Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        if (mBuilder.method != null) {
            if (mBuilder.method.equals("GET")) {
                requestBuilder.url(buildGetRequestParam());
                requestBuilder.get();

            } else if (mBuilder.method.equals("POST")) {
                // 普通的post请求
                requestBuilder.url(mBuilder.url);
                try {

                    requestBuilder.post(buildPostRequestParam());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (mBuilder.method.equals("FORM")) {
                requestBuilder.url(mBuilder.url);

                try {
                    requestBuilder.post(buildFormTextRequestParam());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each map entry becomes one header, added with addHeader so it is appended to, not
        // replacing, any header of the same name.
        if (mBuilder.sHeaders != null) {
            Set<String> keys = mBuilder.sHeaders.keySet();
            for (String key : keys) {
                String value = mBuilder.sHeaders.get(key);
                requestBuilder.addHeader(key, value);
            }
        }
        return requestBuilder.build();
    }

    /**
     * 判断是否是https请求
     *
     * @return
     */
    public boolean isHttpsRequest() {
        // Case-insensitive prefix test on the URL; a null URL counts as not HTTPS.
        if (this.mBuilder.url != null && this.mBuilder.url.toLowerCase().startsWith("https")) {
            return true;
        }

        return false;
    }

    private String buildGetRequestParam() {
        if (mBuilder.params != null && mBuilder.params.size() > 0) {
            Uri.Builder uriBuilder = Uri.parse(mBuilder.url)
                    .buildUpon();
            for (RequestParameter params : mBuilder.params) {
                uriBuilder.appendQueryParameter(params.getKey(), (params.getObj() == null ? "" : params.getObj().toString()));
            }

            return uriBuilder.build().toString();
        } else {
            return mBuilder.url;
        }

    }

    private RequestBody buildPostRequestParam() throws JSONException {
        // Key/value parameters take precedence, the supplied JSONObject is used only when there
        // are none, and with neither the body is {}. Example: parameters id=5 and name=x produce
        // {"id":5,"name":"x"}.
        if (mBuilder.isJsonParam) {
            JSONObject jsonParam = new JSONObject();
            if (mBuilder.params != null && mBuilder.params.size() > 0) {
                for (RequestParameter params : mBuilder.params) {
                    jsonParam.put(params.getKey(), params.getObj());
                }

            } else {
                if (mBuilder.jsonObject != null) {
                    jsonParam = mBuilder.jsonObject;
                }
            }
            String jsonMsg = jsonParam.toString();
            return RequestBody.create(TYPE_JSON, jsonMsg);
        } else {
            // Otherwise the same parameters are sent URL-encoded, with null values as empty
            // strings.
            FormBody.Builder requestParamBuilder = new FormBody.Builder();
            if (mBuilder.params != null && mBuilder.params.size() > 0) {
                for (RequestParameter params : mBuilder.params) {
                    requestParamBuilder.add(params.getKey(), (params.getObj() == null ? "" : params.getObj().toString()));
                }
            }
            return requestParamBuilder.build();
        }
    }

    private RequestBody buildFormTextRequestParam() throws JSONException {

        // 创建一个RequestBody(参数1：数据类型 参数2传输的内容)
        MultipartBody.Builder builderMB = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each text entry becomes its own part, with a hand-written Content-Disposition naming the
        // field, an 8bit transfer encoding and a text/plain UTF-8 body.
        if (mBuilder.paramsMap != null && mBuilder.paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : mBuilder.paramsMap.entrySet()) {
                RequestBody requestParams =
                        RequestBody.create(
                                MediaType.parse("text/plain; charset=UTF-8"),
                                entry.getValue()
                        );
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"");
                headers.put("Content-Transfer-Encoding", "8bit");
                builderMB.addPart(Headers.of(headers), requestParams);
            }
        }

        if (mBuilder.filesMap != null && mBuilder.filesMap.size() > 0) {
            // Every file goes under the same field name "file", with the map key sent as its
            // filename and the bytes as an octet-stream body.
            for (Map.Entry<String, byte[]> entry : mBuilder.filesMap.entrySet()) {
                byte[] mkey = entry.getValue();
                RequestBody photoRequestBody =
                        RequestBody.create(
                                MediaType.parse("application/octet-stream; charset=UTF-8"),
                                mkey
                        );
                builderMB.addFormDataPart(
                        "file",
                        entry.getKey(),
                        photoRequestBody);
            }
        }

        // OkHttp refuses to build a multipart body with no parts, so a FORM request needs at least
        // one text or file entry or buildRequest throws.
        return builderMB.build();

    }


    /**
     * Both enqueue and execute hand this client to the shared OkHttpManage instance; any callback
     * invocation or result comes from there.
     */
    public void enqueue(final BaseCallBack callBack) {
        OkHttpManage.getInstance().request(this, callBack);
    }

    public boolean execute() {
        return OkHttpManage.getInstance().execute(this);
    }

    /**
     * The only way to obtain a Builder, whose constructor is private; the client's constructor is
     * private too, so Builder.build() is the only way to get a client.
     */
    public static Builder newBuilder() {
        return new Builder();
    }


}
