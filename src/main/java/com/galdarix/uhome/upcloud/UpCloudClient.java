/*
 * Sends asynchronous HTTP requests with the loopj AsyncHttpClient and turns the replies into
 * BaseResponse subclasses for a callback. httpMethod picks a text or binary handler from the
 * argument's response type, resets the client-wide headers, then dispatches GET, POST, PUT or
 * DELETE with either form params or an entity. On success the text handler parses the body with
 * the shared Gson. The binary handler parses a fixed status body and stores the bytes in the
 * response's first array field. Both then copy selected response headers into fields through
 * Compatible entries, and the trace helpers format values for logging.
 */
package com.galdarix.uhome.upcloud;

import android.content.Context;

import com.google.gson.Gson;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.config.ArgumentConfig;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.ErrorCode;
import com.galdarix.uhome.upcloud.enums.HttpMethod;
import com.galdarix.uhome.upcloud.enums.ReqType;
import com.galdarix.uhome.upcloud.enums.RespType;
import com.galdarix.uhome.upcloud.exception.UpCloudException;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.upcloud.protocol.BaseResponse;
import com.galdarix.uhome.upcloud.util.Log;
import com.galdarix.uhome.upcloud.util.TextUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("unused")
public final class UpCloudClient {

    /**
     * Shared by both response handlers for parseJson and exposed through gson().
     */
    private final Gson mGson;										// Gson JSON库
    /**
     * One client per instance, so headers added to it stay on every later request until
     * removeAllHeaders clears them.
     */
    private final AsyncHttpClient mAsyncHttpClient;					// 异步、非阻塞HTTP客户端
    private final UpCloudClientManager mUpCloudClientManager;		// UpCloud客户端管理者


    /**
     * Inner class, so it uses the enclosing client's Gson, reflect and trace; it turns a text body
     * into T.
     */
    private final class UpCloudResponseTextHandler<T extends BaseResponse> extends TextHttpResponseHandler {

        private final UpCloudResponseCallback<T> mRespCallback;		// 异步回调
        private final Class<T> mRespClazz;							// 响应具体泛型类
        private List<Compatible> mCompatibles;						// 适配类

        /**
         * compatibles may be null, in which case reflect copies no headers.
         */
        public UpCloudResponseTextHandler(UpCloudResponseCallback<T> respCallback, Class<T> respClazz, List<Compatible> compatibles) {
            if (respCallback == null || respClazz == null) {
                throw new IllegalArgumentException("");
            }

            mRespCallback = respCallback;
            mRespClazz = respClazz;
            mCompatibles = compatibles;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.e("Code:" + statusCode + ", Headers:" + trace(headers) + ", Response:" + responseString);

            try {
                // T needs an accessible no-argument constructor; otherwise newInstance throws and
                // the catch below reports onFailure.
                T resp = mRespClazz.newInstance();
                // The return value of parseJson replaces the blank instance, so the parsed object
                // is what gets checked and delivered.
                resp = resp.parseJson(mGson, responseString);
                if (resp.isSuccessResponse() == true) {
                    // Headers are copied only for successful responses and after parsing, so a
                    // header value overwrites a same-named field the body set.
                    reflect(resp, mCompatibles, headers);
                    mRespCallback.onSuccess(resp);
                }

                else {
                    // A parsed but unsuccessful response is wrapped in UpCloudException so the
                    // callback sees it as a failure.
                    mRespCallback.onFailure(new UpCloudException(resp));
                }
            }

            catch (Exception e) {
                // Catches parse and reflection errors, and also any exception thrown by the
                // callback's own onSuccess, which is then reported again through onFailure.
                mRespCallback.onFailure(e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.e("Code:" + statusCode + ", Headers:" + trace(headers) + ", Response:" + responseString + 
                  ", throwable:" + throwable.toString());
            // Transport or status failures pass the library's throwable straight through without
            // parsing the body.
            mRespCallback.onFailure(throwable);
        }

    }


    /**
     * Binary counterpart: the body is raw bytes, so the response object is built from a fixed
     * status JSON instead of the payload.
     */
    private final class UpCloudResponseBinaryHandler<T extends BaseResponse> extends BinaryHttpResponseHandler {

        private final UpCloudResponseCallback<T> mRespCallback;		// 异步回调
        private final Class<T> mRespClazz;							// 响应具体泛型类
        private List<Compatible> mCompatibles;						// 适配类

        public UpCloudResponseBinaryHandler(UpCloudResponseCallback<T> respCallback, Class<T> respClazz, List<Compatible> compatibles) {
            if (respCallback == null || respClazz == null) {
                throw new IllegalArgumentException("");
            }

            mRespCallback = respCallback;
            mRespClazz = respClazz;
            mCompatibles = compatibles;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            Log.e("Code:" + statusCode + ", Headers:" + trace(headers) + ", Response:" + (binaryData == null ? null : binaryData.length));

            try {
                T resp = mRespClazz.newInstance();
                // The fixed body carries only a status; which one is parsed depends on whether
                // binaryData is null, and an empty array still counts as data.
                String json = "{\"retCode\":\"00001\",\"retInfo\":\"失败\"}";
                if (binaryData != null) {
                    json = "{\"retCode\":\"00000\",\"retInfo\":\"成功\"}";
                }
                resp = resp.parseJson(mGson, json);
                if (resp.isSuccessResponse() == true) {
                    // The payload goes into the response object before headers are copied and the
                    // callback runs.
                    convertObj(resp, binaryData);
                    reflect(resp, mCompatibles, headers);
                    mRespCallback.onSuccess(resp);
                }

                else {
                    mRespCallback.onFailure(new UpCloudException(resp));
                }
            }

            catch (Exception e) {
                mRespCallback.onFailure(e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable throwable) {
            Log.e("Code:" + statusCode + ", Headers:" + trace(headers) + ", Response:" + (binaryData == null ? null : binaryData.length) + ", throwable:" + throwable.toString());
            mRespCallback.onFailure(throwable);
        }

        /**
         * Stores the bytes in the first array-typed field found, searching the runtime class and
         * then each superclass up to Object.
         */
        private void convertObj(T obj, byte[] binaryData) throws IllegalAccessException {
            if (obj == null || binaryData == null) {
                return;
            }

            for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
                Field[] fields = clazz.getDeclaredFields();
                if (fields == null) {
                    continue;
                }

                for (Field field : fields) {
                    field.setAccessible(true);
                    // Any array type matches here; if the field is not byte[], field.set throws
                    // IllegalArgumentException, which onSuccess reports through onFailure.
                    if (!field.getType().isArray()) {
                        continue;
                    }

                    field.set(obj, binaryData);
                    // Only one field is filled. A subclass field wins over inherited ones, and
                    // within a class the first in getDeclaredFields order wins, an order the JVM
                    // does not guarantee.
                    return;
                }

            }

        }

    }

    /**
     * Names one field of clazz that reflect fills from the response header with exactly the same
     * name.
     */
    public static class Compatible {

        private Class clazz;
        private String fieldName;

        public Compatible(Class clazz, String fieldName) {
            if (clazz == null || TextUtils.isEmpty(fieldName)) {
                throw new IllegalArgumentException("Class or fieldName cannot be empty.");
            }

            this.clazz = clazz;
            this.fieldName = fieldName;
        }

        public Class getClazz() {
            return this.clazz;
        }

        public String getFieldName() {
            return this.fieldName;
        }

        /**
         * Case-sensitive match of a header name against fieldName; it takes a CharSequence, so it
         * is separate from Object.equals.
         */
        public boolean equals(CharSequence a) {
            return TextUtils.equals(fieldName, a);
        }

        @Override
        public String toString() {
            return Compatible.class.getSimpleName() + " [clazz=" + clazz + ", fieldName=" + fieldName + "]";
        }

    }

    /**
     * Builds a plain or TLS client from the config's protocol type and applies the config's two
     * timeouts; an unknown type aborts construction.
     */
    protected UpCloudClient(UpCloudClientManager upcloudClientManager, UpCloudConfig config) {
        Log.e("initialize start.");

        if (upcloudClientManager == null || config == null) {
            throw new IllegalArgumentException("Parameter is error.");
        }

        mUpCloudClientManager = upcloudClientManager;

        switch (config.getProtocolType()) {
        case GENERAL:
            // 初始化HTTP客户端
            mAsyncHttpClient = new AsyncHttpClient();
            break;

        // Arguments are fixNoHttpResponseException = false, HTTP port 80 and HTTPS port 443.
        case SECURITY:
            // 初始化HTTPS客户端 (default SSL socket factory, certificates are verified)
            mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
            break;

        default:
            throw new IllegalArgumentException("Not knows protocol type.");
        }

        // 连接超时时间
        mAsyncHttpClient.setConnectTimeout(config.getConnectTimeOut());

        // 读写超时时间
        mAsyncHttpClient.setResponseTimeout(config.getReadTimeOut());

        mGson = new Gson();
    }

    /**
     * Same as the four-argument form with no Compatible list, so no response headers are copied
     * into fields.
     */
    public <T extends BaseResponse> void httpMethod(ArgumentConfig argument, Class<T> respClazz, UpCloudResponseCallback<T> respCallback) throws UpCloudParameterException {
        httpMethod(argument, respClazz, null, respCallback);
    }

    public <T extends BaseResponse> void httpMethod(ArgumentConfig argument, Class<T> respClazz, List<Compatible> compatibles, UpCloudResponseCallback<T> respCallback) throws UpCloudParameterException {

        // 参数检查
        if (argument == null || respClazz == null || respCallback == null) {
            // A missing callback is reported as ErrorCode.CALLBACK even when other arguments are
            // also null; otherwise the code is PARAMETER.
            throw new UpCloudParameterException(respCallback == null ? ErrorCode.CALLBACK : ErrorCode.PARAMETER);
        }

        String url = argument.getUrl();
        // Unlike the null checks above, a bad URL raises an unchecked IllegalArgumentException,
        // not UpCloudParameterException.
        if (!isHttpAddress(url)) {
            throw new IllegalArgumentException("Don't know the request address.");
        }

        ResponseHandlerInterface handler = null;
        ReqType reqType = argument.getReqType();
        RespType respType = null;
        RequestParams params = null;
        String contentType = null;
        HttpEntity entity = null;
        Map<String, String> reqHeaders = null;
        // PARAMS and ENTITY share one path; reqType only matters later, to choose between the
        // params and the entity.
        switch (reqType) {
        case PARAMS:
        case ENTITY:
            respType = argument.getRespType();
            // The handler decides how the body is read: BINARY gives raw bytes to the binary
            // handler, TEXT gives a string to the text handler.
            switch (respType) {
            case BINARY:
                handler = new UpCloudResponseBinaryHandler<T>(respCallback, respClazz, compatibles);
                break;

            case TEXT:
                handler = new UpCloudResponseTextHandler<T>(respCallback, respClazz, compatibles);
                break;

            default:
                throw new IllegalArgumentException("Don't know the Response Type.");
            }

            reqHeaders = argument.getHeaders();

            // Clears headers that the previous call left on the shared client before this
            // request's headers are added.
            mAsyncHttpClient.removeAllHeaders();
            if (reqHeaders != null && !reqHeaders.isEmpty()) {
                for (Map.Entry<String, String> item: reqHeaders.entrySet()) {
                    mAsyncHttpClient.addHeader(item.getKey(), item.getValue());
                }

            }

            // Read back from the client's private map only to log the headers actually set; a null
            // result just logs as [null].
            Map<String, String> reflectHeaders = reflectHeaders();
            Log.e("Reflect reflectHeaders:" + trace(reflectHeaders));

            // The manager's context is passed so the library can tie the request to it, for
            // example to cancel requests by context.
            Context context = mUpCloudClientManager.getContext();
            HttpMethod method = argument.getHttpMethod();
            contentType = argument.getContentType();
            params = argument.getRequestParams();
            entity = argument.getHttpEntity();

            Log.e(method + "[" + reqType + ":" + respType + "] URL:" + url + ", Headers:" + trace(reqHeaders) + ", " + (reqType == ReqType.PARAMS ? "Params:" + params : "Entity:" + trace(entity)));
            // Each method has a params form and an entity form; contentType is used only by the
            // entity form.
            switch (method) {
            case GET:
                if (reqType == ReqType.PARAMS) {
                    mAsyncHttpClient.get(context, url, params, handler);
                }

                else {
                    mAsyncHttpClient.get(context, url, entity, contentType, handler);
                }

                break;

            case POST:
                if (reqType == ReqType.PARAMS) {
                    mAsyncHttpClient.post(context, url, params, handler);
                }

                else {
                    mAsyncHttpClient.post(context, url, entity, contentType, handler);
                }

                break;

            case PUT:
                if (reqType == ReqType.PARAMS) {
                    mAsyncHttpClient.put(context, url, params, handler);
                }

                else {
                    mAsyncHttpClient.put(context, url, entity, contentType, handler);
                }

                break;

            case DELETE:
                if (reqType == ReqType.PARAMS) {
                    // This DELETE overload takes explicit headers, so the client-wide headers are
                    // removed again and sent with the request instead; with no headers an empty
                    // array is passed.
                    Header[] headers = null;
                    if (reqHeaders != null && !reqHeaders.isEmpty()) {
                        mAsyncHttpClient.removeAllHeaders();
                        headers = mapToArray(reqHeaders);
                    }

                    else {
                        headers = new Header[0];
                    }

                    mAsyncHttpClient.delete(context, url, headers, params, handler);
                }

                else {
                    mAsyncHttpClient.delete(context, url, entity, contentType, handler);
                }

                break;

            default:
                throw new IllegalArgumentException("Http request method error.");
            }

            break;

        default:
            throw new IllegalArgumentException("Don't know the Request Type.");
        }

    }

    public boolean isHttpAddress(String url) {
        boolean ret = !TextUtils.isEmpty(url);
        if (ret) {
            url = url.toLowerCase(Locale.getDefault()).trim();
            ret = (url.startsWith("http://") || url.startsWith("https://"));
        }

        return ret;
    }

    /**
     * Converts header entries to BasicHeader objects; null or empty input gives null, not an empty
     * array, which is why the DELETE path supplies its own empty array.
     */
    public Header[] mapToArray(Map<String, String> headers) {
        Header[] ret = null;

        if (headers != null && !headers.isEmpty()) {
            List<Header> list = new ArrayList<Header>();
            for (Map.Entry<String, String> item: headers.entrySet()) {
                list.add(new BasicHeader(item.getKey(), item.getValue()));
            }

            ret = list.toArray(new Header[list.size()]);
        }

        return ret;
    }

    /**
     * Reads AsyncHttpClient's private clientHeaderMap by reflection; any failure, such as a
     * missing field, is logged and null is returned.
     */
    protected final Map<String, String> reflectHeaders() {
        Map<String, String> headers = null;

        try {
            // Looks the field up on the runtime class only, since getDeclaredField ignores
            // superclasses.
            Class<?> clazz = Class.forName(mAsyncHttpClient.getClass().getName());
            Field field = clazz.getDeclaredField("clientHeaderMap");
            if (field != null) {
                field.setAccessible(true);
                Object o = field.get(mAsyncHttpClient);
                if (o != null && o instanceof Map) {
                    headers = (Map<String, String>) o;
                }

            }

        }

        catch (Exception e) {
            e.printStackTrace();
            Log.e("Reflect Exception " + e.getMessage());
        }

        return headers;
    }

    /**
     * Copies response header values into the fields named by each Compatible; any null argument
     * skips the whole step.
     */
    private <T extends BaseResponse> void reflect(T response, List<Compatible> compatibles, Header[] headers) {
        if (response == null || compatibles == null || headers == null) {
            return;
        }

        for (Compatible compatible: compatibles) {
            if (compatible == null) {
                continue;
            }

            for (Header header: headers) {
                String headerName = header.getName();
                String headerValue = header.getValue();
                Log.e(compatible + ", Header " + headerName + ":" + headerValue);

                // Only a header whose name equals the Compatible's field name exactly is used.
                if (!compatible.equals(headerName)) {
                    continue;
                }

                try {
                    Class<?> clazz = compatible.getClazz();
                    // The field is found on the Compatible's class by the header name and set on
                    // response, so response must be an instance of that class or the setter throws
                    // into the catch.
                    Field field = clazz.getDeclaredField(headerName);
                    field.setAccessible(true);
                    String typeName = field.getType().getName();
                    // The field's type name picks the parser; e.g. an int field and header value
                    // "42" go through Integer.valueOf to setInt(42).
                    switch (typeName) {
                    case "byte":
                        field.setByte(response, Byte.valueOf(headerValue));

                        break;

                    case "boolean":
                        field.setBoolean(response, Boolean.valueOf(headerValue));

                        break;

                    case "char":
                        // Only the first character is kept; an empty value throws here and is
                        // caught below.
                        field.setChar(response, Character.valueOf(headerValue.toCharArray()[0]));

                        break;

                    case "short":
                        field.setShort(response, Short.valueOf(headerValue));

                        break;

                    case "int":
                        field.setInt(response, Integer.valueOf(headerValue));

                        break;

                    case "long":
                        field.setLong(response, Long.valueOf(headerValue));

                        break;

                    case "float":
                        field.setFloat(response, Float.valueOf(headerValue));

                        break;

                    case "double":
                        field.setDouble(response, Double.valueOf(headerValue));

                        break;

                    case "java.lang.String":
                        field.set(response, headerValue);

                        break;

                    // Other field types are logged and left unchanged, but they still end the
                    // search for this Compatible.
                    default:
                        Log.e("Unsupported data type.");
                        break;
                    }

                    // header handled, move on to the next compatible
                    break;
                }

                catch (Exception e) {
                    // A header that fails to parse or set is printed, and the loop moves on to the
                    // next header, which matches only if it has the same name.
                    e.printStackTrace();
                }

            }

        }

    }

    public Gson gson() {
        return mGson;
    }

    /**
     * Exposes the client itself, so changes made through it affect every request this instance
     * sends.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        return mAsyncHttpClient;
    }

    /**
     * Strips the braces from Map.toString; e.g. {a=1, b=2} becomes [a=1, b=2], while null or empty
     * gives [null].
     */
    public final String trace(Map<String, String> headers) {
        String ret = null;
        if (headers != null && !headers.isEmpty()) {
            ret = headers.toString();
            ret = ret.substring(1, ret.length() - 1);
        }

        return "[" + ret + "]";
    }

    /**
     * Joins headers as name=value and skips null entries; e.g. A=1 and B=2 build "A=1, B=2, ", cut
     * at the last comma to [A=1, B=2]. A null array gives [null] and an empty one gives [].
     */
    public final String trace(Header[] httpHeaders) {
        String ret = null;

        if (httpHeaders != null) {
            ret = "";
        }

        if (ret != null) {
            for (Header httpHeader: httpHeaders) {
                if (httpHeader == null) {
                    continue;
                }

                ret = ret + httpHeader.getName() + "=" + httpHeader.getValue() + ", ";
            }

            if (!TextUtils.isEmpty(ret)) {
                ret = ret.substring(0, ret.lastIndexOf(","));
            }

        }

        return "[" + ret + "]";
    }

    /**
     * StringEntity content is read out in full through EntityUtils; other entities show only their
     * toString, and a failure logs and gives [null].
     */
    public final String trace(HttpEntity httpEntity) {
        String ret = null;

        if (httpEntity != null) {
            try {
                if (httpEntity instanceof StringEntity) {
                    ret = EntityUtils.toString(httpEntity);
                }

                else {
                    ret = httpEntity.toString();
                }

            }

            catch (Exception e) {
                Log.e("Entity convert to String failed.");
                e.printStackTrace();
            }

        }

        return "[" + ret + "]";
    }

}
