package com.galdarix.uhome.base.json;

import android.os.Handler;

import com.galdarix.library.a.a.ProtocolField;
import com.galdarix.library.common.b.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.i;
import com.galdarix.uhome.base.c.RequestManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for requests that get exactly one callback: either the response or a timeout error. respEd
 * records that the callback has fired, and every later response or timeout is ignored.
 */
public abstract class BasicReq extends OutGoing {
    @ProtocolField(serialize = false)
    private String mContent;

    @ProtocolField(serialize = false)
    private Class<?> mReqClass;

    @ProtocolField(serialize = false)
    private Handler handler;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout reports only when no response has been delivered yet.
            if (!respEd.get()) {
                respEd.set(true);
                // mReqClass is set in prepare, which is also the only place this runnable is
                // posted, so it is never null here.
                Class<?> respClass = ProtocolProcessor.getResponseClass(mReqClass);
                Logger.d("sendRequest [%d] timeout ", getSn());
                try {
                    respCallback.a(ProtocolProcessor.createResponseByErrorConst(respClass, ErrorConst.ERR_USDK_TIMEOUT));
                } catch (Exception e) {
                    Logger.d("timeout error!!! protocol req:" + mReqClass + "-resp:" + respClass);
                    e.printStackTrace();
                }
            }
        }
    };

    @ProtocolField(serialize = false)
    public BasicResp response;
    @ProtocolField(name = "sn")
    private int sn = RequestManager.getInstance().nextSn();

    @ProtocolField(serialize = false)
    private i respCallback;

    @ProtocolField(serialize = false)
    private AtomicBoolean respEd = new AtomicBoolean(false);

    protected BasicReq() {

    }

    public int getSn() {
        return sn;
    }

    public void handle() {
        RequestManager.getInstance().send(this);
    }

    public void setResponse(BasicResp response) {
        this.response = response;

        // Whichever of response and timeout arrives first wins. The other is dropped.
        if (!respEd.get()) {
            respEd.set(true);
            // handler is null if prepare never ran. In that case there is no pending timeout to
            // cancel.
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }

            Class<?> respClass = ProtocolProcessor.getResponseClass(getClass());
            Logger.a("sendRequest [%d] ok,return [%s]", getSn(), this.response);
            try {
                // A null response, or one whose class differs from the class mapped to this
                // request, is reported to the callback as a timeout error.
                if (response != null && respClass.equals(response.getClass())) {
                    respCallback.a(response);
                } else {
                    respCallback.a(ProtocolProcessor.createResponseByErrorConst(respClass, ErrorConst.ERR_USDK_TIMEOUT));
                }
            } catch (Exception e) {
                Logger.d("response error!!! protocol req:" + mReqClass + "-resp:" + respClass);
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
     * Starts the timeout clock as soon as it is called. handler must be non-null. respCallback
     * must be set before any response or timeout arrives.
     */
    public void prepare(Handler handler, long timeout, i respCallback) {
        this.respCallback = respCallback;
        this.handler = handler;
        mReqClass = getClass();
        handler.postDelayed(timeoutRunnable, timeout);
    }
}
