/*
 * Turns a raw native packet into a message object and routes it. Registrations fill two static
 * maps that parser and getResponseClass read, so they must be made before matching packets arrive,
 * and a later registration under the same key replaces the earlier one. parser picks the class by
 * the packet's single root key and maps the body onto it. handleInComing then sends responses to
 * ResponseDispatcher and notifies to their own handler.
 */
package com.galdarix.uhome.usdk.base.json;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtil;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.request.ResponseDispatcher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the root key of a native message ({"x_resp":{..}}, {"x_notify":{..}}) to its class, and
 * each request class to the response class it expects.
 */
public class ProtocolProcessor {

    private static final ConcurrentHashMap<String, Class<? extends InComing>> protocols = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<Class<?>, Class<?>> checkers = new ConcurrentHashMap<>();

    public static void registerProtocol(String rootKey, Class<? extends InComing> clazz) {
        protocols.put(rootKey, clazz);
    }

    public static void registerProtocolChecker(Class<?> reqClass, Class<?> respClass) {
        checkers.put(reqClass, respClass);
    }

    /**
     * The response class registered for the request class, else BasicResp.
     */
    public static Class<?> getResponseClass(Class<?> reqClass) {
        // An unregistered request class gives BasicResp, and so does a null class; the null check
        // is needed because ConcurrentHashMap.get rejects null keys.
        Class<?> respClass = reqClass == null ? null : checkers.get(reqClass);
        return respClass == null ? BasicResp.class : respClass;
    }

    public static BasicResp createResponseByErrorConst(Class<?> respClass, ErrorConst errorConst) throws Exception {
        java.lang.reflect.Constructor<?> constructor = respClass.getDeclaredConstructor();
        // setAccessible lets a response class with a private no-argument constructor be built. A
        // class with no such constructor throws NoSuchMethodException, and one that does not
        // extend BasicResp throws ClassCastException.
        constructor.setAccessible(true);
        BasicResp resp = (BasicResp) constructor.newInstance();
        // Only errNo is set here; sn is left as the new object has it.
        resp.setErrNo(errorConst.getErrorId());
        return resp;
    }

    /**
     * A packet that is no JSON object, or whose root key is not registered, throws.
     */
    public static InComing parser(String packet) {
        JsonObject2 root = JsonObject2.parse(packet);
        // For example, {"a_resp":{},"b_notify":{}} has two root keys and is rejected.
        if (root == null || root.keySet().size() != 1) {
            throw new IllegalArgumentException("not a protocol packet: " + packet);
        }
        String key = root.keySet().iterator().next();
        Class<? extends InComing> clazz = protocols.get(key);
        if (clazz == null) {
            throw new IllegalArgumentException("unregistered protocol: " + key);
        }
        JsonObject2 body = root.getJsonObject(key);
        // When getJsonObject gives null, an empty object is mapped in its place.
        return JsonUtil.toObject(body == null ? new JsonObject2() : body, clazz);
    }

    public static void handleInComing(InComing inComing) {
        if (inComing instanceof BasicResp) {
            ResponseDispatcher.getInstance().dispatch((BasicResp) inComing);
        } else if (inComing instanceof BasicNotify) {
            NotifyHandler handler = ((BasicNotify) inComing).getNotifyHandler();
            if (handler != null) {
                // The handler runs on the thread that called handleInComing.
                handler.handle((BasicNotify) inComing);
            }
        } else {
            uSDKLogger.w("unknown inComing %s", inComing);
        }
    }
}
