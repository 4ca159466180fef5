/*
 * Sends HTTP requests through one shared AsyncHttpClient and turns each reply into a BaseResponse
 * subclass handed to an UpCloudResponseCallback. httpMethod validates the ArgumentConfig, picks a
 * text or binary handler by response type, resets the client headers, then dispatches by HTTP
 * method and request type. On success the handler instantiates the response class and fills it
 * from JSON (text) or from the raw bytes (binary). It then copies chosen reply headers into fields
 * through reflection, guided by Compatible entries. The client, its header set and the Gson
 * instance are shared by every request made through one UpCloudClient.
 */
package com.galdarix.ubot.openapi;

import android.content.Context;

import com.google.gson.Gson;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.config.ArgumentConfig;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.ErrorCode;
import com.galdarix.ubot.openapi.enums.HttpMethod;
import com.galdarix.ubot.openapi.enums.ReqType;
import com.galdarix.ubot.openapi.enums.RespType;
import com.galdarix.ubot.openapi.exception.UpCloudException;
import com.galdarix.ubot.openapi.exception.UpCloudParameterException;
import com.galdarix.ubot.openapi.protocol.BaseResponse;
import com.galdarix.ubot.openapi.util.Log;
import com.galdarix.ubot.openapi.util.TextUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public final class UpCloudClient {

  /**
   * One Gson reused by both response handlers for every parseJson call.
   */
  private final Gson mGson = new Gson();
  /**
   * Only used to obtain the Context passed to each request.
   */
  private final UpCloudClientManager mUpCloudClientManager;
  /**
   * Shared by all calls, so client-wide headers set by one httpMethod call stay on it until the
   * next call clears them.
   */
  private final AsyncHttpClient mAsyncHttpClient;

  protected UpCloudClient(UpCloudClientManager manager, UpCloudConfig config) {
    Log.e("initialize start.");
    if(manager == null || config == null){
      throw new IllegalArgumentException("Parameter is error.");
    }
    mUpCloudClientManager = manager;
    switch(config.getProtocolType()){
      case GENERAL:
        mAsyncHttpClient = new AsyncHttpClient();
      break;
      case SECURITY:
        // SECURITY mode builds the client with the boolean flag false and explicit ports 80 for
        // http and 443 for https; any other protocol type fails construction.
        mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
      break;
      default:
        throw new IllegalArgumentException("Not knows protocol type.");
    }
    // Both timeouts come straight from config and apply to every later request on this client.
    mAsyncHttpClient.setConnectTimeout(config.getConnectTimeOut());
    mAsyncHttpClient.setResponseTimeout(config.getReadTimeOut());
  }
  /**
   * 反射执行器
   * @param obj 执行对象
   * @param compatibles 兼容配置
   * @param headers http请求返回的Header
   */
  private <T extends BaseResponse> void reflect(T obj, List<Compatible> compatibles, Header[] headers){
    if(obj == null || compatibles == null || headers == null){
      return;
    }
    // For each Compatible, headers are scanned in order until one matches; the break at the end of
    // the try moves on to the next Compatible, while an exception lets the scan continue with
    // later headers.
    for(Compatible compatible : compatibles){
      if(compatible == null){
        continue;
      }
      for(Header header : headers){
        String name = header.getName();
        String value = header.getValue();
        Log.e(compatible+", Header " + name + ":" + value);
        if(!compatible.equals(name)){
          continue;
        }
        try {
          // The field is looked up by the header name, which equals fieldName once the match above
          // succeeds. getDeclaredField sees only fields declared on that exact class, not
          // inherited ones, and obj must be an instance of it or the set below throws.
          Field field = compatible.getClazz().getDeclaredField(name);
          field.setAccessible(true);
          String type = field.getType().getName();
          // The value is parsed by the field's declared type name. For example, header "total: 42"
          // with Compatible(Resp.class, "total") on an int field calls setInt(obj, 42), while
          // "abc" throws NumberFormatException and is caught below.
          switch (type){
            case "byte":
              field.setByte(obj, Byte.valueOf(value));
            break;
            case "char":
              // Only the first character is kept; an empty value throws an index exception that
              // the catch swallows.
              field.setChar(obj, Character.valueOf(value.toCharArray()[0]));
            break;
            case "boolean":
              // Boolean.valueOf yields true only for "true" ignoring case; any other text sets
              // false rather than failing.
              field.setBoolean(obj, Boolean.valueOf(value));
            break;
            case "short":
              field.setShort(obj, Short.valueOf(value));
            break;
            case "int":
              field.setInt(obj, Integer.valueOf(value));
            break;
            case "long":
              field.setLong(obj, Long.valueOf(value));
            break;
            case "float":
              field.setFloat(obj, Float.valueOf(value));
            break;
            case "double":
              field.setDouble(obj, Double.valueOf(value));
            break;
            case "java.lang.String":
              field.set(obj, value);
            break;
            default:
              // Unsupported types are only logged, yet the break below still counts this
              // Compatible as handled.
              Log.e("Unsupported data type.");
          }
          //已处理该兼容配置,转到下一个兼容配置.
          break;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public <T extends BaseResponse> void httpMethod(ArgumentConfig config, Class<T> respClazz, UpCloudResponseCallback<T> respCallback) throws UpCloudParameterException {
    // Delegates with no Compatible list, so no reply header is copied into the response object.
    httpMethod(config, respClazz, (List<Compatible>)null, respCallback);
  }

  public <T extends BaseResponse> void httpMethod(ArgumentConfig config, Class<T> respClazz,  List<Compatible> compatibles, UpCloudResponseCallback<T> respCallback) throws UpCloudParameterException {
    // A null callback is reported as ErrorCode.CALLBACK even when config or respClazz are also
    // null; otherwise ErrorCode.PARAMETER.
    if(config == null || respClazz == null || respCallback == null){
      throw new UpCloudParameterException(respCallback == null ? ErrorCode.CALLBACK : ErrorCode.PARAMETER);
    }
    //URL
    final String url = config.getUrl();
    // Rejected before any network work, so an invalid URL never reaches the handler or the
    // callback.
    if(!isHttpAddress(url)){
      throw new IllegalArgumentException("Don't know the request address.");
    }
    //http请求参数与string参数的请求方式.
    ReqType reqType = config.getReqType();
    // Only PARAMS and ENTITY are accepted; later branches treat anything not PARAMS as ENTITY.
    switch (reqType){
      case PARAMS:
      case ENTITY:
        break;
      default:
        throw new IllegalArgumentException("Don't know the Request Type.");
    }
    //根据返回的数据类型来选择处理的方式(String 或者 byte[]).
    AsyncHttpResponseHandler handler;
    RespType respType = config.getRespType();
    switch(respType){
      case TEXT:
        handler = new UpCloudResponseTextHandler<T>(respCallback, respClazz, compatibles);
        break;
      case BINARY:
        handler = new UpCloudResponseBinaryHandler<T>(respCallback, respClazz, compatibles);
        break;
      default:
        throw new IllegalArgumentException("Don't know the Response Type.");
    }
    //对header进行处理.
    final Map<String, String> reqHeaders = config.getHeaders();
    // Headers left on the shared client by an earlier call are cleared, so the client carries
    // exactly this call's headers.
    mAsyncHttpClient.removeAllHeaders();
    if (reqHeaders != null && !reqHeaders.isEmpty()) {
      Iterator<Map.Entry<String, String>> entryIterator = reqHeaders.entrySet().iterator();
      while (entryIterator.hasNext()) {
        Map.Entry<String, String> entry = entryIterator.next();
        mAsyncHttpClient.addHeader(entry.getKey(), entry.getValue());
      }
    }
    //内置反射客户端,所注入的请求头.
    Map<String, String> respHeaders = reflectHeaders();
    Log.i("Reflect reflectHeaders:" + trace(respHeaders));
    final Context context = mUpCloudClientManager.getContext();
    final String contentType = config.getContentType();
    final RequestParams params = config.getRequestParams();
    final HttpEntity entity = config.getHttpEntity();
    //http请求的方式,处理不同的请求方式.
    HttpMethod httpMethod = config.getHttpMethod();
    Log.i(httpMethod+"["+reqType+":" +respType+"] URL:" + url +", Headers:" + trace(reqHeaders) +", " + (reqType == ReqType.PARAMS ? "Params:"+params : "Entity:" + trace(entity)));
    // PARAMS sends RequestParams, otherwise the HttpEntity with the configured content type is
    // sent.
    switch (httpMethod) {
      case POST:
        if(reqType == ReqType.PARAMS){
          mAsyncHttpClient.post(context, url, params, handler);
        }else{
          mAsyncHttpClient.post(context, url, entity, contentType, handler);
        }
        break;
      case GET:
        if(reqType == ReqType.PARAMS){
          mAsyncHttpClient.get(context, url, params, handler);
        }else{
          mAsyncHttpClient.get(context, url, entity, contentType, handler);
        }
        break;
      case DELETE:
        if(reqType == ReqType.PARAMS){
          // For DELETE with params, a non-empty header map is moved off the client and passed per
          // request as an array; with no headers an empty array is sent.
          Header[] headers = new Header[0];
          if(reqHeaders != null && !reqHeaders.isEmpty()){
            mAsyncHttpClient.removeAllHeaders();
            headers = mapToArray(reqHeaders);
          }
          mAsyncHttpClient.delete(context, url, headers, params, handler);
        }else{
          mAsyncHttpClient.delete(context, url, entity, contentType, handler);
        }
        break;
      case PUT:
        if(reqType == ReqType.PARAMS){
          mAsyncHttpClient.put(context, url, params, handler);
        }else{
          mAsyncHttpClient.put(context, url, entity, contentType, handler);
        }
        break;
      default:
        throw new IllegalArgumentException("Http request method error.");
    }
  }
  /**
   * http协议的地址快速判别.
   */
  public boolean isHttpAddress(String url){
    boolean isReqUrl = !TextUtils.isEmpty(url);
    if(isReqUrl){
      String tmpUrl = url.toLowerCase(Locale.getDefault()).trim();
      isReqUrl = tmpUrl.startsWith("http://") || tmpUrl.startsWith("https://");
    }
    return isReqUrl;
  }
  /**
   * 将Map的数据转码成request的Header类型的对象.
   */
  public Header[] mapToArray(Map<String, String> headers){
    // Returns null rather than an empty array for a null or empty map.
    Header[] tmpHeaders = null;
    if(headers != null && !headers.isEmpty()){
      List<Header> list = new ArrayList<>();
      Iterator<Map.Entry<String, String>> entryIterator = headers.entrySet().iterator();
      while(entryIterator.hasNext()){
        Map.Entry<String, String> entry = entryIterator.next();
        list.add(new BasicHeader(entry.getKey(), entry.getValue()));
      }
      tmpHeaders = list.toArray(new Header[list.size()]);
    }
    return tmpHeaders;
  }
  /**
   * 反射请求头,注入Map.
   */
  protected final Map<String, String> reflectHeaders() {
    Object r = null;
    try {
      // getDeclaredField on the runtime class finds clientHeaderMap only if that exact class
      // declares it; any lookup or access failure is logged and yields null.
      Class<?> cls = Class.forName(mAsyncHttpClient.getClass().getName());
      Field field = cls.getDeclaredField("clientHeaderMap");
      if (field != null) {
        field.setAccessible(true);
        Object obj = field.get(mAsyncHttpClient);
        r = null;
        if(obj != null && obj instanceof Map){
          Map<?, ?> tmpObj = (Map<?, ?>)obj;
          // The returned map is the client's own live instance, not a copy.
          r = (Map<String, String>) tmpObj;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("Reflect Exception " + e.getMessage());
    }
    return (Map<String, String>) r;
  }
  //-------------------------------------------------------------------------------------------------
  public Gson gson() {
    return mGson;
  }

  public AsyncHttpClient getAsyncHttpClient() {
    return mAsyncHttpClient;
  }
  //-------------------------------------------------------------------------------------------------
  /**
   * 自定义Map转String的方法.
   */
  public final String trace(Map<String, String> headers){
    String tmp = null;
    if(headers != null && !headers.isEmpty()){
      tmp = headers.toString();
      // Strips the braces from Map.toString, so {a=1, b=2} becomes "[a=1, b=2]"; null or empty
      // prints "[null]".
      tmp = tmp.substring(1, tmp.length()-1);
    }
    return "["+tmp+"]";
  }
  /**
   * 自定义Header的数组转String的方法.
   */
  public final String trace(Header[] headers){
    // Null prints "[null]"; an empty array stays "" and prints "[]".
    String tmp = headers == null ? null : "";
    if(tmp != null){
      for(Header header : headers){
        if(header == null){
          continue;
        }
        tmp += header.getName()+"="+header.getValue() +", ";
      }
      if(!TextUtils.isEmpty(tmp)){
        // Cuts at the last comma to drop the trailing separator, so headers a=1 and b=2 give "a=1,
        // b=2"; null elements are skipped.
        tmp = tmp.substring(0, tmp.lastIndexOf(","));
      }
    }
    return "["+tmp+"]";
  }
  /**
   * 如果是StringEntity类型的请求实体,则进行String转码.
   */
  public final String trace(HttpEntity entity){
    String tmp = null;
    if(entity != null){
      try {
        // Only a StringEntity has its content read for the log; other entities are logged by
        // toString, and a read failure leaves "[null]".
        if(entity instanceof StringEntity){
          tmp =  EntityUtils.toString(entity);
        }else{
          tmp = entity.toString();
        }
      } catch (Exception e) {
        Log.e("Entity convert to String failed.");
        e.printStackTrace();
      }
    }
    return "["+tmp+"]";
  }
  //-------------------------------------------------------------------------------------------------
  private final class UpCloudResponseBinaryHandler<T extends BaseResponse> extends BinaryHttpResponseHandler {

    private final UpCloudResponseCallback<T> mRespCallback;
    private final Class<T> mRespClazz;
    /**
     * May be null, in which case reflect returns without copying headers.
     */
    private List<Compatible> mCompatibles;
    
    public UpCloudResponseBinaryHandler(UpCloudResponseCallback<T> respCallback, Class<T> respClazz,  List<Compatible> compatibles) {
      if (respCallback == null || respClazz == null) {
        throw new IllegalArgumentException("");
      }
      mRespCallback = respCallback;
      mRespClazz = respClazz;
      mCompatibles = compatibles;
    }

    @Override
    public void onSuccess(int code, Header[] headers, byte[] response) {
      Log.i("http", "Code:" + code + ", Headers:" + headers +", Response:" + (response == null ? null : response.length));
      try {
        // Requires respClazz to have an accessible no-argument constructor; any failure here goes
        // to the callback's onFailure.
        T obj = mRespClazz.newInstance();
        // No JSON arrives with a binary reply, so one of two fixed status bodies is parsed, chosen
        // by whether response is null, and isSuccess on the parsed object decides the branch.
        obj = (T) obj.parseJson(mGson, (response == null ? "{\"retCode\":\"00001\",\"retInfo\":\"失败\"}" : "{\"retCode\":\"00000\",\"retInfo\":\"成功\"}"));
        if (!obj.isSuccess()) {
          mRespCallback.onFailure(new UpCloudException(obj));
        } else {
          // Bytes are stored before header copying, and both happen before the callback sees the
          // object.
          convertObj(obj, response);
          reflect(obj, mCompatibles, headers);
          mRespCallback.onSuccess(obj);
        }
      } catch (Exception e) {
        mRespCallback.onFailure(e);
      }
    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] response, Throwable throwable) {
      Log.i("http", "Code:" + code + ", Headers:" + headers +", Response:" + (response == null ? null : response.length) + ", throwable:" + throwable.toString());
      mRespCallback.onFailure(throwable);
    }

    private void convertObj(T obj, byte[] response) throws IllegalAccessException {
      if(obj == null || response == null){
        return;
      }
      // Walks from the concrete class up through its superclasses, excluding Object, and stores
      // the bytes in the first array-typed field found, then stops. If the class has no array
      // field nothing is stored; a non-byte[] array field makes set throw, which onSuccess passes
      // to onFailure.
      for(Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()){
        Field[] fields = clazz.getDeclaredFields();
        if(fields == null){
          continue;
        }
        for(Field field : fields){
          field.setAccessible(true);
          if(field.getType().isArray()){
            field.set(obj, response);
            return;
          }
        }
      }
    }
  }
  //-------------------------------------------------------------------------------------------------
  private final class UpCloudResponseTextHandler<T extends BaseResponse> extends TextHttpResponseHandler {

    private final UpCloudResponseCallback<T> mRespCallback;
    private final Class<T> mRespClazz;
    /**
     * May be null, in which case reflect returns without copying headers.
     */
    private List<Compatible> mCompatibles;
    
    public UpCloudResponseTextHandler(UpCloudResponseCallback<T> respCallback, Class<T> respClazz,  List<Compatible> compatibles) {
      if (respCallback == null || respClazz == null) {
        throw new IllegalArgumentException("");
      }
      mRespCallback = respCallback;
      mRespClazz = respClazz;
      mCompatibles = compatibles;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String response) {
      Log.i("http", "Code:" + code + ", Headers:" + headers +", Response:"+response);
      try {
        T obj = mRespClazz.newInstance();
        // parseJson returns the object the handler continues with, which replaces the fresh
        // instance.
        obj = (T) obj.parseJson(mGson, response);
        // A reply that parses but reports failure reaches onFailure wrapped in an UpCloudException
        // carrying the parsed object, while a network failure arrives through the onFailure
        // override below.
        if (!obj.isSuccess()) {
          mRespCallback.onFailure(new UpCloudException(obj));
        } else {
          reflect(obj, mCompatibles, headers);
          mRespCallback.onSuccess(obj);
        }
      } catch (Exception e) {
        mRespCallback.onFailure(e);
      }
    }

    @Override
    public void onFailure(int code, Header[] headers, String response, Throwable throwable) {
      Log.i("http", "Code:" + code + ", Headers:" + headers +", Response:"+response + ", throwable:" + throwable.toString());
      // The transport throwable goes to the callback unchanged.
      mRespCallback.onFailure(throwable);
    }
  }
  //-------------------------------------------------------------------------------------------------
  public static class Compatible{

    private Class clazz;
    private String fieldName;
    public Compatible(Class clazz, String fieldName) {
      super();
      if(clazz == null || TextUtils.isEmpty(fieldName)){
        throw new IllegalArgumentException("Class or fieldName cannot be empty.");
      }
      this.clazz = clazz;
      this.fieldName = fieldName;
    }
    public Class getClazz() {
      return clazz;
    }
    public String getFieldName() {
      return fieldName;
    }
    /**
     * An overload taking a CharSequence, not an override of Object.equals, so it compares
     * fieldName against a header name through TextUtils.equals and never against another
     * Compatible.
     */
    public boolean equals(CharSequence cs) {
      return TextUtils.equals(fieldName, cs);
    }
    @Override
    public String toString() {
      return Compatible.class.getSimpleName() + " [clazz=" + clazz + ", fieldName=" + fieldName + "]";
    }
  }
}
