/*
 * Opens a GET stream for a download address and adds the headers that mOpenApiManager builds for
 * "download". The address first goes through Http.mapHost, then the headers are copied onto the
 * connection, timeouts are set and the request is sent. Returns null if the URL, the connection or
 * reading the status code fails. Otherwise the stream is handed to the caller, NetServiceTask,
 * which decodes it.
 */
package com.galdarix.ubot.messagedownload;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.net.Http;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetService {
    static UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
    public static InputStream getInputStreamByUrl(String urlParameters) {
        try {
            // The host is remapped before the URL is parsed.
            URL url = new URL(Http.mapHost(urlParameters));
            HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
            Map<String, String> Header =usdkUtil.mOpenApiManager.buildheader_iftt("download");
            LogUtil.d("header="+Header);
            Set<Map.Entry<String, String>> set = Header.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                LogUtil.d("header");
                Map.Entry<String, String> entry = it.next();
                httpConn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            int res;
            // The connection timeout is 6000 ms and the read timeout is 5000 ms.
            httpConn.setConnectTimeout(6 * 1000);
            httpConn.setReadTimeout(5 * 1000);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            // A failure while reading the status gives null instead of an exception, which
            // NetServiceTask treats as no image.
            try{
                res=httpConn.getResponseCode();
                LogUtil.d("图片响应",res+"");
            }catch (IOException e){
                LogUtil.d("图片响应","异常");
                return null;
            }
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream urlStream = httpConn.getInputStream();
                return urlStream;
            } else {
                return httpConn.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
