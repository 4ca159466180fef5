/*
 * Collects static helpers for uSDK devices and Wi-Fi setup. They map a device status to a
 * localized string, format and query device attributes, and trigger a full property read. Others
 * convert bytes, strings and maps. Apart from the two constants, no state is shared, and each
 * method works only on its arguments. The checksum helpers are chained: xorAdd appends the result
 * of xor, which folds every byte through byte2Int.
 */
package com.galdarix.ubot.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.ubot.R;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Util {
    public static final String UPLUSID_ELECHEATER = "111c120024000810060500418001840000000000000000000000000000000000";
    public static final String UPLUSID_UDEVKIT = "110c10841050850814ee00000000000000000000000000000000000000000000";

    public static String getuSDKDeviceStatus(Context ctx, uSDKDevice deviceItem) {
        String statusSt = "";
        uSDKDeviceStatusConst deviceItemStatus = deviceItem.getStatus();

        if(deviceItemStatus == uSDKDeviceStatusConst.STATUS_CONNECTED) {
            statusSt = ctx.getString(R.string.devicestatus_connected);
        } else if(deviceItemStatus == uSDKDeviceStatusConst.STATUS_CONNECTING) {
            statusSt = ctx.getString(R.string.devicestatus_connecting);
        } else if(deviceItemStatus == uSDKDeviceStatusConst.STATUS_READY) {
            statusSt = ctx.getString(R.string.devicestatus_ready);
        } else if(deviceItemStatus == uSDKDeviceStatusConst.STATUS_OFFLINE) {
            statusSt = ctx.getString(R.string.devicestatus_offline);
        } else {
            statusSt = ctx.getString(R.string.devicestatus_offline);
        }

        return statusSt;
    }

    public static String deviceDesc(uSDKDevice device) {
        String back = "";
        String ip = device.getIp();
        device.getType().getValue();
        String sn = device.getDeviceId();
        back = "[" + sn + " " + ip + "]";
        return back;
    }
    /**
     * 根据属性code查询属性值
     *
     * @param code6Key code（作用之code又称code6）
     * @param device 设备
     * @return
     */

    public static uSDKDeviceAttribute queryCode6ValueByKey(String code6Key, uSDKDevice device) {
        uSDKDeviceAttribute  code6 = null;
        HashMap<String, uSDKDeviceAttribute> attrMap = device.getAttributeMap();
        // Returns null when the device has no attribute map or the key is absent, so callers must
        // check the result before reading it.
        if (attrMap != null) {
            Object ob = attrMap.get(code6Key);
            if (ob != null) {
                code6 = (uSDKDeviceAttribute) ob;
            }
        }
        return code6;
    }

    /**
     * 查询智能设备的全部属性
     * @param device
     */
    public static void querySmartDeviceProperties(uSDKDevice device) {
        List<String> names = new ArrayList<String>();
        List<uSDKArgument> cmdCollection = new ArrayList<uSDKArgument>();
        // The result arrives asynchronously in the callback. Only failures are reported, to stderr
        // and the debug log, and nothing comes back to the caller.
        device.execOperation("getAllProperty", cmdCollection, 10, new IuSDKCallback() {
            @Override public void onCallback(uSDKErrorConst result) {
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    System.err.println(result);
                    Log.d("querySmart", "onCallback: "+result.toString());
                }
            }
        });

    }

    /**
     * Formats the map like AbstractMap.toString but without braces, in iteration order. For
     * example, {a=1, b=2} gives "a=1, b=2", and an empty map gives "".
     */
    public static <K, V> String map2String(Map map) {

        Iterator<Map.Entry<K, V>> i = map.entrySet().iterator();

        if (!i.hasNext()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The loop exits only through the return after the last entry, which avoids a trailing ",
        // ".
        for (;;) {
            Map.Entry<K, V> m = i.next();
            K key = m.getKey();
            V value = m.getValue();
            sb.append(key);
            sb.append('=');
            sb.append(value);
            if (!i.hasNext()) {
                return sb.toString();
            }
            sb.append(", ");
        }
    }

    public static String decodeUuid(@NonNull String uuid) {
        String ssid = null;
        // Empty input, or input not ending in 'B', returns null. Otherwise the trailing 'B' is
        // dropped.
        if (TextUtils.isEmpty(uuid) || !uuid.endsWith("B")) {
            return ssid;
        }

        StringBuilder builder = new StringBuilder();
        char tmpChar = 0;
        for (int i = 0; i < uuid.length() - 1; i++) {
            // Each character is shifted by a fixed offset chosen by its range; for example, 'A'
            // (65) becomes '0' (48), and '1' (49) becomes 'B' (66). A character outside every
            // range repeats the previous output character, or appends a zero char if it comes
            // first.
            int ascii = uuid.charAt(i);
            if (ascii >= 65 && ascii <= 74) { //A-J
                tmpChar = (char) (ascii - 17);
            } else if (ascii >= 48 && ascii <= 57) { //0-9
                tmpChar = (char) (ascii + 17);
            } else if (ascii >= 97 && ascii <= 112) { //a-p
                tmpChar = (char) (ascii - 22);
            } else if (ascii >= 113 && ascii <= 123) { //q-z
                tmpChar = (char) (ascii - 16);
            } else if (ascii >= 75 && ascii <= 90) { //K-Z
                tmpChar = (char) (ascii + 32);
            } else if (ascii >= 48 && ascii <= 57) { //0-9
                tmpChar = (char) (ascii);
            }

            builder.append(tmpChar);
        }

        ssid = builder.toString();
        return ssid;
    }

    /**
     * 2.4G
     * @param freq
     * @return
     */
    public static boolean is24GHz(int freq)
    {
        // freq is in MHz and both bounds are exclusive: 2412 is true, while 2400 and 2500 are
        // false.
        return freq > 2400 && freq < 2500;
    }

    /**
     * 5G
     * @param freq
     * @return
     */
    public static boolean is5GHz(int freq)
    {
        // Both bounds are exclusive: 5180 is true, while 4900 and 5900 are false.
        return freq > 4900 && freq < 5900;
    }

    /**
     * Returns a new array one byte longer than the input, with the XOR of all input bytes as its
     * last byte. For example, {0x01, 0x02} becomes {0x01, 0x02, 0x03}, and an empty array becomes
     * {0x00}.
     */
    public static byte[] xorAdd(byte[] bytes) {
        byte b = xor(bytes);
        byte[] returnBytes = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, returnBytes, 0, bytes.length);
        returnBytes[returnBytes.length - 1] = b;
        return returnBytes;
    }

    private static byte xor(byte[] bytes) {
        int a = 0;
        for (int i = 0; i < bytes.length; i++) {
            a ^= byte2Int(bytes[i]);
        }
        return (byte) a;
    }

    public static int byte2Int(byte b) {
        // 0x00 << 24 is zero, so the result is b & 0xff. For example, (byte)0xFF gives 255 rather
        // than -1.
        return 0x00 << 24 | b & 0xff;
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A match requires the fully qualified
        // class name.
        List<ActivityManager.RunningServiceInfo> info = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningServiceInfo aInfo : info) {
            if (className.equals(aInfo.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String bytes2HexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0)   {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are zero-padded, so 0x0A becomes "0a" and each byte yields two
            // lowercase hex characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the position of the first '$' if there is one, otherwise the first '.', otherwise
     * the length. For example, "Outer$Inner.x" gives 5, "a.b" gives 1 and "abc" gives 3. '$' wins
     * even when a '.' comes first, so "a.b$c" gives 3.
     */
    public static int getIndex(String str){
        int index = str.length();

        if(str.contains("$")){
            index = str.indexOf("$");
        }else if (str.contains(".")){
            index = str.indexOf(".");
        }
        return index;
    }
}
