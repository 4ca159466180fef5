/*
 * Sends JSON POST requests through a new Apache HttpClient for each call and turns the reply into
 * a WebResponse. post adds the caller's headers and a UTF-8 body, then execute reads a 200 reply
 * in full. If that reply parses as a LoginResponseBean with a user id, the bean goes into the
 * shared static CountantUtil.loginResponseBean and the id is saved in preferences under "userid".
 * Next, parserResponse copies the JSON fields and status values into the response. Other 2xx codes
 * give only a return code, non-2xx codes throw HttpException, and transport errors make execute
 * return null.
 */
package com.galdarix.ubot.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class WebManager extends LogObject {
    private static final int SET_CONNECTION_TIMEOUT = 5000;
    private static final int SET_SOCKET_TIMEOUT = 20000;
    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static WebManager webManager;

    private WebManager() {
    }

    public static WebManager getInstance() {
        if (webManager == null) {
            webManager = new WebManager();
        }

        return webManager;
    }

    public WebResponse post(String url, Map<String, String> headers, String body) throws HttpException {
        logV("post", "url: " + url);
        HttpPost httpPost = new HttpPost(url);
        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, String>> headerIterator = headers.entrySet().iterator();

            while (headerIterator.hasNext()) {
                Map.Entry<String, String> entry = headerIterator.next();
                logV("post", "header: " + entry.getKey(), entry.getValue());
                httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }

        // These are set after the caller's headers, so setHeader replaces any caller value under
        // these two names.
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Connection", "close");

        logV("post", "body: " + body);
        StringEntity strEntity = null;

        // If the encoding is rejected, strEntity stays null and the request is sent with no body.
        try {
            strEntity = new StringEntity(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logE("post: " + url);
            logE("post: " + body);
            e.printStackTrace();
        }

        httpPost.setEntity(strEntity);
        // Each call builds its own client, because execute shuts down that client's connection
        // manager when it finishes.
        return this.execute(httpPost);
    }

    private WebResponse execute(HttpUriRequest request) throws HttpException {
        return this.execute(this.newHttpClient(), request);
    }

    /**
     * Null means a protocol, I/O or null-pointer failure. A non-2xx status throws HttpException,
     * which none of the catch blocks here handle, so it reaches the caller after the finally block
     * runs.
     */
    private WebResponse execute(HttpClient httpClient, HttpUriRequest request) throws HttpException {
        WebResponse webResponse = new WebResponse();
        InputStream is = null;
        byte[] result = null;

        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                is = response.getEntity().getContent();
                // The body is copied into baos in chunks of up to 32768 bytes until read returns
                // -1. The whole reply is then handled once, and break leaves the loop.
                byte[] read = new byte[32768];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                while (true) {
                    int i;
                    if ((i = is.read(read)) == -1) {
                        result = baos.toByteArray();

                        String data1 = new String(result, "UTF-8");
                        LogUtil.d("登录后放回的数据："+data1);
                        // The login parse runs on every 200 reply, not only on login calls. Shared
                        // state changes only when a non-null user id comes back, so other replies
                        // leave the stored login untouched.
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        LoginResponseBean loginBean = null;
                        try {
                            loginBean = gson.fromJson(data1, LoginResponseBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (loginBean != null && loginBean.getUserId() != null) {
                            CountantUtil.loginResponseBean = loginBean;
                            LogUtil.d("userid============" + CountantUtil.loginResponseBean.getUserId());
                            PreferencesUtils.putString(BaseApplication.getContext(),"userid",CountantUtil.loginResponseBean.getUserId());
                        }
                        JSONObject jsonObj;
                        logE("result===" + data1);
                        // A body that is not a JSON object, such as an array or plain text, is
                        // kept as the raw bytes in objs. In that case no access token or fields
                        // are read.
                        try {
                            jsonObj = new JSONObject(data1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            webResponse.setObjs(new Object[]{result});
                            break;
                        }

                        // Only the first accessToken header value is kept.
                        Header[] accessTokens = response.getHeaders("accessToken");
                        if (accessTokens != null && accessTokens.length != 0) {
                            webResponse.setAccessToken(accessTokens[0].getValue());
                        }

                        this.parserResponse(jsonObj, webResponse);
                        break;

                    }

                    baos.write(read, 0, i);
                }
            } else if (response.getStatusLine().getStatusCode() / 100 == 2) {
                this.logE("StatusCode: " + response.getStatusLine().getStatusCode());
                webResponse.setRetCode(response.getStatusLine().getStatusCode() + "");
            } else {
                this.logE("StatusCode: " + response.getStatusLine().getStatusCode());
                throw new HttpException("StatusCode: " + response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            logE("execute error: " + request.getURI());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            logE("execute error: " + request.getURI());
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            logE("execute error: " + request.getURI());
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            httpClient.getConnectionManager().shutdown();
        }

        return webResponse;
    }

    /**
     * The connection timeout is 5 s and the socket read timeout is 20 s, using HTTP/1.1 with
     * UTF-8. Returns null if building the client throws.
     */
    private HttpClient newHttpClient() {
        DefaultHttpClient client = null;

        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            client = new DefaultHttpClient(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return client;
    }

    /**
     * Example: {"retCode":"0","retInfo":"ok","data":{"a":1}} gives jsons ["{\"a\":1}"], retCode
     * "0" and retInfo "ok". For {"result":"1","message":"x"}, both values also appear in jsons,
     * and the fallbacks give retCode "1" and retInfo "x".
     */
    private void parserResponse(JSONObject jsonObj, WebResponse webResponse) {
        Iterator<String> iterator = jsonObj.keys();
        List<String> jsons = new ArrayList<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!key.equals("retCode") && !key.equals("retInfo")) {
                // Nested objects become their JSON text. A JSON null comes back as
                // JSONObject.NULL, which is non-null and is stored as "null".
                Object value = jsonObj.opt(key);
                if (value != null) {
                    jsons.add(value.toString());
                }
            }
        }

        webResponse.setJsons(jsons.toArray(new String[jsons.size()]));
        // optString returns "" for a missing key, so an empty string is what triggers the fallback
        // keys below.
        String retCode = jsonObj.optString("retCode");
        String retInfo = jsonObj.optString("retInfo");
        if (retCode == null || retCode.equalsIgnoreCase("")) {
            retCode = jsonObj.optString("result");
        }

        webResponse.setRetCode(retCode);
        if (retInfo == null || retInfo.equalsIgnoreCase("")) {
            retInfo = jsonObj.optString("message");
        }

        webResponse.setRetInfo(retInfo);
    }
}
