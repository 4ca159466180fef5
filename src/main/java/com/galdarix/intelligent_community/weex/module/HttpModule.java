/*
 * Holds Weex get and post bridge methods and a static helper that copies a JSON object's "params"
 * member into a map of strings.
 */
package com.galdarix.intelligent_community.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpModule extends WXModule {

    @WXModuleAnno
    public void get(String jsonStr, JSCallback callback) {
        String url = HttpConstant.ANZHUSERVER + "androidVersion/getAndroidVersion.json?version=1.0.1";
        try {
            // A malformed jsonStr or a missing "url" or "params" key throws JSONException, which
            // is caught and printed.
            JSONObject jsonObj = new JSONObject(jsonStr);
            jsonObj.getString("url");
            jsonObj.getString("params");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno
    public void post(String jsonStr, JSCallback callback) {

    }

    /**
     * Returns null when "params" is missing or is not an object. Otherwise every value is read
     * with optString, so {"params":{"a":1}} yields {"a":"1"}.
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObj) {
        Map<String, String> mapStrObj = null;
        try {
            JSONObject kv = jsonObj.getJSONObject("params");
            // copy each entry of "params" as a string
            mapStrObj = new HashMap<>();
            Iterator<String> keys = kv.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mapStrObj.put(key, kv.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapStrObj;
    }

}
