/*
 * Base for native-layer requests. Each instance draws a sequence number when created, and its
 * result reaches a RequestCallback either through setResponse or through a timeout posted on an
 * Android Handler. init stores the built JSON as content, and handle registers the request with
 * SequenceGenerator. prepare must run before setResponse or the timer fires, since both use the
 * callback it stores. Both check respEd, so once one side has set it the other skips the callback.
 */
package com.galdarix.uhome.usdk.base.json;

import android.os.Handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.RequestCallback;
import com.galdarix.uhome.usdk.base.communication.NativeSender;
import com.galdarix.uhome.usdk.base.request.SequenceGenerator;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicReq {
    @JsonField(serialize = false)
    private String mContent;

    @JsonField(serialize = false)
    private Class<?> mReqClass;

    @JsonField(serialize = false)
    private Handler handler;
    /**
     * Runs after the delay set in prepare and, if nothing was delivered yet, sends the callback an
     * ERR_USDK_TIMEOUT response built for this request's response class.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!respEd.get()) {
                respEd.set(true);
                Class<?> respClass = ProtocolProcessor.getResponseClass(mReqClass);
                uSDKLogger.d("sendRequest [%d] timeout ", getSn());
                try {
                    respCallback.onResponse(ProtocolProcessor.createResponseByErrorConst(respClass, ErrorConst.ERR_USDK_TIMEOUT));
                } catch (Exception e) {
                    uSDKLogger.d("timeout error!!! protocol req:" + mReqClass + "-resp:" + respClass);
                    e.printStackTrace();
                }
            }
        }
    };

    @JsonField(serialize = false)
    public BasicResp response;
    /**
     * Drawn once at construction, so each instance carries its own number, serialized as sn.
     */
    @JsonField(name = "sn")
    private int sn = SequenceGenerator.getInstance().nextSn();

    @JsonField(serialize = false)
    private RequestCallback respCallback;

    @JsonField(serialize = false)
    private NativeSender nativeSender;

    @JsonField(serialize = false)
    private AtomicBoolean respEd = new AtomicBoolean(false);

    protected BasicReq() {

    }

    public int getSn() {
        return sn;
    }

    public NativeSender getNativeSender() {
        return nativeSender;
    }

    public void setNativeSender(NativeSender nativeSender) {
        this.nativeSender = nativeSender;
    }

    /**
     * The request as the native layer takes it: {"x_req":{fields, "sn":n}}.
     */
    public abstract String buildJson();

    public void handle() {
        SequenceGenerator.getInstance().register(this);
    }

    /**
     * The response is stored even when a result was already delivered. The callback runs only if
     * respEd was still false, and the pending timeout is cancelled first.
     */
    public void setResponse(BasicResp response) {
        this.response = response;

        if (!respEd.get()) {
            respEd.set(true);
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }

            Class<?> respClass = ProtocolProcessor.getResponseClass(getClass());
            uSDKLogger.i("sendRequest [%d] ok,return [%s]", getSn(), this.response);
            try {
                // A null response, or one of a class other than the expected one, is reported as
                // ERR_USDK_TIMEOUT instead of being passed on.
                if (response != null && respClass.equals(response.getClass())) {
                    respCallback.onResponse(response);
                } else {
                    respCallback.onResponse(ProtocolProcessor.createResponseByErrorConst(respClass, ErrorConst.ERR_USDK_TIMEOUT));
                }
            } catch (Exception e) {
                uSDKLogger.d("response error!!! protocol req:" + mReqClass + "-resp:" + respClass);
                e.printStackTrace();
            }
        }
    }

    public String getContent() {
        return mContent;
    }

    public void init() {
        mContent = buildJson();
    }

    /**
     * handler must not be null; timeout is the delay in milliseconds before timeoutRunnable runs.
     */
    public void prepare(Handler handler, long timeout, RequestCallback respCallback) {
        this.respCallback = respCallback;
        this.handler = handler;
        mReqClass = getClass();
        handler.postDelayed(timeoutRunnable, timeout);
    }
}
