/*
 * Defines the common flow for a device-binding task. bindDevice sets a deadline from the BindInfo
 * timeout and runs the subclass prepare hook. It then rejects the bind if isAvailable is false,
 * the SDK is not started, or validate returns an error; otherwise it hands startBinding a callback
 * that wraps the caller's. Every outcome reaches finishBind, and all except the isAvailable
 * rejection also reach onError, with 0 meaning success. Subclasses call requestBind to send bind
 * data through DeviceBinder with the stored ids, and use callbackError and
 * notifyProgressOnMainThread to report back.
 */
package com.galdarix.uhome.usdk.bind;

import android.support.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;

/**
 * Bind Device Task
 */
public abstract class AbstractBindTask {

    /**
     * Device id and uplus id, filled by setDeviceIds or setUplusId; requestBind sends them and
     * progress notifications pass them along.
     */
    private String devId;
    private String uplusId;
    protected BindInfo bindInfo;
    private TraceNode traceNode; // bind log trace node
    /**
     * Absolute end time in epoch milliseconds, recomputed at the start of each bindDevice call.
     */
    private long deadline;


    protected AbstractBindTask(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    protected void setDeviceIds(String devId, String uplusId) {
        this.devId = devId;
        this.uplusId = uplusId;

    }

    /**
     * Get Device Id
     *
     * @return devId
     */
    public String getDevId() {
        return devId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public TraceNode getTraceNode() {
        return traceNode;
    }

    public void setTraceNode(TraceNode traceNode) {
        this.traceNode = traceNode;
    }


    /**
     * Bind Device
     *
     * @param callback IBindCallback
     */
    public void bindDevice(@NonNull IBindCallback<uSDKDevice> callback) {
        // The timeout is in seconds: a 90 second timeout started at time t ms gives a deadline of
        // t + 90000.
        this.deadline = bindInfo.getTimeout() * 1000 + System.currentTimeMillis();

        // A null callback is only logged; the checks below still run, and callbackError skips
        // reporting when the callback is null.
        if (callback == null) {
            uSDKLogger.w("bindDevice with null callback but we will continue to do the follow-up work!");
        }
        prepare();

        // When the subclass reports that binding is unavailable, the bind fails as
        // already-in-binding, and onError is not called on this path.
        if (!isAvailable()) {
            finishBind(ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING.getErrorId());
            callbackError(callback, ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING.toError());
            return;
        }


        // Binding only proceeds while the SDK is in STATE_STARTED.
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            uSDKError error = ErrorConst.ERR_USDK_UNSTARTED.toError();
            finishBind(error.getCode());
            callbackError(callback, error);
            onError(error.getCode());
        } else {
            uSDKError error = validate();
            if (!error.equals(ErrorConst.RET_USDK_OK)) {
                finishBind(error.getCode());
                callbackError(callback, error);
                onError(error.getCode());
                return;
            }

            // This wrapper forwards each result to the caller's callback first, then runs
            // finishBind and onError with 0 on success or with the error code on failure.
            startBinding(new IBindCallback() {
                @Override
                public void onSuccess(Object o) {
                    onDeviceSuccess((uSDKDevice) o);
                }

                @Override
                public void switchNetworkNotify() {
                    callback.switchNetworkNotify();
                }

                @Override
                public void notifyProgress(BindProgress progress, String devId, String uplusId) {
                    callback.notifyProgress(progress, devId, uplusId);
                }

                public void onDeviceSuccess(uSDKDevice device) {
                    callback.onSuccess(device);
                    AbstractBindTask.this.finishBind(0);
                    AbstractBindTask.this.onError(0);
                }

                @Override
                public void onFailure(uSDKError error) {
                    callback.onFailure(error);
                    AbstractBindTask.this.finishBind(error.getCode());
                    AbstractBindTask.this.onError(error.getCode());
                }
            });


        }

    }

    /**
     * Subclasses can pass this as the end time to requestBind.
     */
    protected long getDeadline() {
        return deadline;
    }

    /**
     * The result is negative once the deadline has passed.
     */
    protected long getRemainingTime() {
        return deadline - System.currentTimeMillis();
    }

    /**
     * task bind before hook
     */
    protected abstract void prepare();

    /**
     * task bind after hook
     *
     * @param errorCode bind result code
     */
    protected abstract void finishBind(int errorCode);

    /**
     * check bind is available
     *
     * @return result of bool
     */
    protected boolean isAvailable() {
        // By default every bind is allowed; subclasses override this to reject a bind.
        return true;
    }

    /**
     * start task bind
     *
     * @param callback call back when bind is end
     */
    protected abstract void startBinding(IBindCallback<uSDKDevice> callback);

    /**
     * check bind params is ok
     *
     * @return uSDKError error done
     */
    protected uSDKError validate() {
        // By default every set of parameters is accepted.
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * Called with 0 after success and with the error code after most failures; it does nothing by
     * default.
     */
    protected void onError(int errNo) {
    }


    /**
     * request bind of the device
     *
     * @param bindData     bind info
     * @param endTime      bind end time
     * @param relatedNode  bind related TraceNode
     * @param callback     call back when backend is end
     */
    protected void requestBind(String bindData, long endTime, TraceNode relatedNode, final ICallback<uSDKDevice> callback) {
        // The third argument is passed as null. Success goes to callback only if callback is not
        // null, and failure goes through callbackError, which also handles a null callback.
        DeviceBinder.getInstance().bindDeviceAsync(devId, uplusId, null, bindData, endTime, relatedNode, new ICallback() {
            @Override
            public void onSuccess(Object obj) {
                onDeviceSuccess((uSDKDevice) obj);
            }

            public void onDeviceSuccess(uSDKDevice device) {
                if (null != callback) {
                    callback.onSuccess(device);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                //设备绑定失败，将错误回调给客户
                AbstractBindTask.this.callbackError(callback, error);
            }
        });
    }

    /**
     * bind failed error callback
     *
     * @param callback  call back when some exception has happened
     * @param error     typical exception of device binder when some exception has happened
     */
    protected void callbackError(final ICallback<uSDKDevice> callback, final uSDKError error) {
        // A null callback means the error is only logged and then dropped.
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice error = %s ,but callback is null", error));
            return;
        }

        CallbackUtils.failureCallback(callback, error);
    }

    protected void notifyProgressOnMainThread(final IBindCallback<uSDKDevice> callback, final BindProgress progress) {
        // Queues the progress report on the main thread; the ids are read when the runnable runs,
        // not when it is queued.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                callback.notifyProgress(progress, AbstractBindTask.this.devId, AbstractBindTask.this.uplusId);
            }
        });

    }

    @Deprecated
    protected void bindWithCallback(IBindCallback<uSDKDevice> callback) {
        throw new RuntimeException("not impl");
    }

    @Deprecated
    protected void bindWithCallbackDeprecated(IBindCallback<uSDKDevice> callback) {
        throw new RuntimeException("not impl");
    }

    public void bind(IBindCallback<uSDKDevice> callback) {
        throw new RuntimeException("not impl");
    }

    protected void notifyResult(uSDKDevice uSDKDevice, ICallback<uSDKDevice> callback) {
        throw new RuntimeException("not impl");
    }

}
