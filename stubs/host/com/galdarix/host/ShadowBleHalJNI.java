// Host stand-in: a Robolectric shadow of the native side of the BLE HAL (BleHalJNI).
package com.galdarix.host;

import com.galdarix.uhome.ble.hal.jni.BleHalJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native code above the BLE HAL: init does nothing, and each *Resp the Java HAL
 * returns is kept in {@link #responses} as "name code address ..." for the caller to read, as the
 * native side would receive it.
 */
@Implements(value = BleHalJNI.class, isInAndroidSdk = false)
public class ShadowBleHalJNI {

    public static final List<String> responses = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void searchResp(int result, String address, String serialNo, byte[] blAddr, long respFunc, long ctx) {
        responses.add("search " + result + " " + address + " " + serialNo);
    }

    @Implementation
    protected static void connectResp(int code, String address, String jsonStr, long respFunc, long ctx) {
        responses.add("connect " + code + " " + address + " " + jsonStr);
    }

    @Implementation
    protected static void disconnectResp(int code, String address, long respFunc, long ctx) {
        responses.add("disconnect " + code + " " + address);
    }

    @Implementation
    protected static void readResp(int code, String address, String service, String character, byte[] datas,
                                   long respFunc, long ctx) {
        responses.add("read " + code + " " + address + " " + character + " " + Arrays.toString(datas));
    }

    @Implementation
    protected static void writeResp(int code, String address, String service, String character, long respFunc, long ctx) {
        responses.add("write " + code + " " + address + " " + character);
    }

    @Implementation
    protected static void devConnectStatusResp(int status, String address, long respFunc, long ctx) {
        responses.add("status " + status + " " + address);
    }

    @Implementation
    protected static void notifyCharacteristicResp(String address, String service, String character, byte[] datas,
                                                   long respFunc, long ctx) {
        responses.add("notify " + address + " " + character + " " + Arrays.toString(datas));
    }
}
