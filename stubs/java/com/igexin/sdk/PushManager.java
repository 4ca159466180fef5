// Stand-in for the Getui push SDK (com.igexin.sdk, not served by a registry; the real one keeps a
// connection to the vendor's push cloud): it keeps the alias the app binds for this device, the
// push service the app registers and the receipts (feedback) the app sends. There is no push
// cloud: transmit hands a message to the registered service, as the SDK does on a push.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;
    private Class<? extends GTIntentService> serviceClass;
    private GTIntentService service;
    private int sn;
    /** Receipts sent with sendFeedbackMessage: taskId, messageId, actionId. */
    public final List<String[]> feedbacks = Collections.synchronizedList(new ArrayList<String[]>());

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, unlike the real SDK, which starts its push service and its connection to
     * the push cloud.
     */
    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
        this.service = null;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        GTIntentService s = service(context);
        if (s != null) {
            // The result comes at once, on the caller's thread and always with code "0", while the
            // real SDK reports the command later through the registered service.
            s.onReceiveCommandResult(context, new BindAliasCmdMessage(String.valueOf(++sn), "0"));
        }
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbacks.add(new String[]{taskId, messageId, String.valueOf(actionId)});
        return true;
    }

    /** Hands a pushed payload to the registered service, as the SDK does; false if none is registered. */
    public boolean transmit(Context context, String taskId, String messageId, byte[] payload) {
        GTIntentService s = service(context);
        if (s == null) {
            return false;
        }
        s.onReceiveMessageData(context, new GTTransmitMessage(taskId, messageId, payload));
        return true;
    }

    private GTIntentService service(Context context) {
        if (service == null && serviceClass != null) {
            try {
                service = serviceClass.newInstance();
                service.attach(context.getApplicationContext());
            } catch (Exception e) {
                return null;
            }
        }
        return service;
    }
}
