/*
 * Controls Noumenon devices by sending JSON requests through NativeService, shared as a single
 * instance returned by hasAppCredentials. Reads, writes, operations and network-quality queries go
 * to base-class helpers, with nativeService as the sender, empty strings for the ids after
 * privateId, and request objects from the new*Req factories stamped with from 3. connectDevice and
 * disconnectDevice build a NoumenonDeviceReq themselves and dispatch it through RequestDispatcher.
 * When the reply's error number maps to RET_USDK_OK, they update the registered device before
 * reporting. Results produced in this class reach callbacks through MainThreadQueue, never inside
 * the calling method.
 */
package com.galdarix.uhome.control.noumenon.servicve;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.RunnableQueue;
import com.galdarix.uhome.control.base.result.BindInfoResult;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.control.noumenon.json.ProtocolRegistrar;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceAttrReadReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceAttrWriteReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceOperReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceReq;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.DevProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.transport.RequestDispatcher;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;

import java.util.ArrayList;

/**
 * Noumenon device control service.
 * Used to control noumenon device directly.
 */
public class NoumenonControlService extends BaseControlService {
    /**
     * Every request built in this class is given this same sender, whether through the base
     * helpers or setNativeSender.
     */
    private NativeService nativeService = NativeService.getInstance();

    public NoumenonControlService() {
        // The base-class threadHelper field gets a RunnableQueue. Registering protocols here means
        // reply names and checkers exist before the first request goes out.
        threadHelper = new RunnableQueue();
        ProtocolRegistrar.registerProtocols();
    }

    @Override
    protected boolean isModuleAccepted(String module) {
        uSDKLogger.d("This is NoumenonControlService, module is %s", module);
        // Exact, case-sensitive match on noumenon; calling equals on the literal also returns
        // false for a null module.
        return "noumenon".equals(module);
    }

    /**
     * 初始化NoumenonControlService.
     */
    public void init(Context context) {
        // Later calls do nothing once the base-class context is set, so each new NoumenonDevice
        // can call init freely.
        if (this.context == null) {
            initProfile(context);
        }
    }

    private static class SingletonHolder {
        private static NoumenonControlService instance = new NoumenonControlService();
    }

    /**
     * Returns the holder's single lazily created instance; NoumenonDevice obtains its service
     * here, so all devices share one registry.
     */
    public static NoumenonControlService hasAppCredentials() {
        return SingletonHolder.instance;
    }

    @Override
    protected AbsControlDevice createSubDevice(AbsControlDevice parentDevice, int subIndex) {
        // The parent builds the sub-device from its own ids and applies initSubDevice with
        // subIndex; the result receives initSubDevice with the same index here as well.
        NoumenonDevice subDevice = ((NoumenonDevice)parentDevice).createSubDevice((NoumenonDevice)parentDevice, subIndex);
        subDevice.initSubDevice(subIndex);
        return subDevice;
    }

    @Override
    protected DeviceAttrReadReq newAttrReadReq() {
        NoumenonDeviceAttrReadReq httpDeviceAttrReadReq = new NoumenonDeviceAttrReadReq();
        // The base read helper takes its request object from this factory, with from fixed at 3 as
        // on every request this class builds.
        httpDeviceAttrReadReq.setFrom(3);
        return httpDeviceAttrReadReq;
    }

    @Override
    public void readAttribute(String privateId,
                                 String publicId,
                                 String property,
                                 int timeout,
                                 Trace trace,
                                 ArrayList<Integer> subIndex,
                                 ICallback<String> callback) {
        // publicId is not used: empty strings take its place and the following id slot, and
        // nativeService is named as the sender.
        super.readDeviceAttribute(nativeService, privateId, "", "",  property, timeout, trace, subIndex, callback);
    }

    @Override
    protected DeviceAttrWriteReq newAttrWriteReq() {
        NoumenonDeviceAttrWriteReq httpDeviceAttrWriteReq = new NoumenonDeviceAttrWriteReq();
        httpDeviceAttrWriteReq.setFrom(3);
        return httpDeviceAttrWriteReq;
    }

    @Override
    public void writeAttribute(String privateId,
                                  String publicId,
                                  String property,
                                  String value,
                                  int timeout,
                                  Trace trace,
                                  ArrayList<Integer> subIndex,
                                  ErrorCallback callback) {
        // Same substitution as readAttribute: privateId is kept, both other id slots are empty,
        // and nativeService sends.
        super.writeDeviceAttribute(nativeService, privateId, "", "", property, value, timeout, trace, subIndex, callback);
    }

    @Override
    protected DeviceOperReq newDeviceOperReq() {
        NoumenonDeviceOperReq httpDeviceOperReq = new NoumenonDeviceOperReq();
        httpDeviceOperReq.setFrom(3);
        return httpDeviceOperReq;
    }

    @Override
    public void execOperation(String privateId,
                                 String publicId,
                                 String operation,
                                 ArrayList<ControlArgument> params,
                                 int timeout,
                                 Trace trace,
                                 ErrorCallback callback) {
        // Operations go through the base helper with the same empty ids; the request comes from
        // newDeviceOperReq.
        super.execDeviceOperation(nativeService, privateId, "", "", operation, params, timeout, trace, callback);
    }
    
    @Override
    public void execOperationWithTrace(String privateId, String publicId,
                                           String operation, ArrayList<ControlArgument> params, int timeout, Trace trace,
                                           String parentTraceId, ErrorCallback callback) {
        // parentTraceId is passed to the traced base helper after the same empty-id substitution.
        super.execDeviceOperationTraced(nativeService, privateId, "", "", operation, params, timeout, trace,parentTraceId, callback);
    }

    public void getDeviceBindInfo(String privateId, String ip, int port, String vendorCode, int version,
                                  DevProtocolType dpt, boolean isNeedTrace, TraceNode node, final BindInfoCallback callback) {

        // No lookup happens: every argument except callback is ignored. A fresh BindInfoResult
        // carrying ERR_USDK_NOT_SUPPORT and its default deviceInfo is delivered later on the
        // main-thread queue.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                BindInfoResult response = new BindInfoResult();
                response.errorConst = ErrorConst.ERR_USDK_NOT_SUPPORT;

                if (callback != null) {
                    callback.onResult(response.errorConst, response.deviceInfo);
                } else {
                    uSDKLogger.w("getDeviceBindInfo callback is null,so give up callback");
                }
            }
        });
    }
    
    @Override
    public void queryNetworkQuality(String devId, int timeout, Trace diTrace,
            ICallback<NetworkQualityInfo> callback) {
        
        // devId goes straight to the base helper with nativeService as sender.
        super.getNetworkQuality(nativeService, devId, timeout, diTrace, callback);
        
    }

    public void disconnectLocal(final ErrorCallback callback) {
        // Nothing is sent to any device; the callback only receives ERR_USDK_DEVICE_NOT_LOCAL
        // later on the main-thread queue.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            }
        });
    }

    public void connectDevice(final String privateId, boolean needProperty, final ErrorCallback callback) {
        // checkConnectState fails only for an unregistered id. For a registered device that is not
        // yet connected, it also stores needProperty as a side effect.
        final ErrorConst ret = checkConnectState(privateId, needProperty, true);
        // Only the device-not-found case reaches this early return; a null callback just gets a
        // warning.
        if(ret != ErrorConst.RET_USDK_OK) {
            if (callback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ret);
                    }
                });
            } else {
                uSDKLogger.w("connectDevice callback is null,so give up callback");
            }
            return ;
        }

        NoumenonDeviceReq noumenonDeviceReq = new NoumenonDeviceReq();
        // Any exception while filling the request is reported as ERR_USDK_INVALID_PARAM, and
        // nothing is dispatched.
        try {
              noumenonDeviceReq.setNativeSender(this.nativeService);
              noumenonDeviceReq.setDevId(privateId);
              // 0: connect
              noumenonDeviceReq.setType(0);
              noumenonDeviceReq.setFrom(3);
        } catch (Exception e) {
            uSDKLogger.e("connectDevice Error" + e.getMessage());
            if (callback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorConst.ERR_USDK_INVALID_PARAM);
                    }
                });
            } else {
                uSDKLogger.w("connectDevice callback is null,so give up callback");
            }
            return ;
        }

        // The device is looked up again by id when the reply arrives, and a null result is
        // tolerated. It is marked connected only when the reply's error number maps to
        // RET_USDK_OK.
        RequestDispatcher.getInstance().send(noumenonDeviceReq, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                if(ErrorConst.getErrorConstById(resp.getErrNo()) == ErrorConst.RET_USDK_OK) {
                    AbsControlDevice device = NoumenonControlService.this.getDevice(privateId);
                    if(device != null) {
                        device.setConnected(true);
                    }
                }
                // The callback receives the mapped error in every case, success included, and the
                // connected flag has already been set before it runs.
                if (callback != null) {
                    uSDKLogger.d("NativeService connectDevice resp : " + resp.toString());

                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ErrorConst.getErrorConstById(resp.getErrNo()));
                        }
                    });
                } else {
                    uSDKLogger.w("connectDevice callback is null,so give up callback");
                }
            }
        });
    }

    /**
     * isConnect selects the connect or disconnect branch; both branches and the fall-through
     * return RET_USDK_OK, so only a missing device yields an error. Example: connect on a
     * registered device that is not connected stores needProperty and returns RET_USDK_OK. The
     * same call on a connected device skips setNeedProperty and also returns RET_USDK_OK.
     */
    protected ErrorConst checkConnectState(String privateId, boolean needProperty, boolean isConnect) {
        AbsControlDevice device = NoumenonControlService.this.getDevice(privateId);
        if(device == null) {
            uSDKLogger.e("try to connect a not find device<id=%s>!!", privateId);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }
        if(isConnect) {
            if(device.isConnected()) {
                uSDKLogger.d("try connect connected device id : %s, return ok", privateId);
                return ErrorConst.RET_USDK_OK;
            }
            device.setNeedProperty(needProperty);
        } else {
            if(!device.isConnected()) {
                uSDKLogger.d("try disconnect device id : %s, return ok", privateId);
                return ErrorConst.RET_USDK_OK;
            }
        }
        return ErrorConst.RET_USDK_OK;
    }

    public void disconnectDevice(final String privateId, final ErrorCallback callback) {
        // needProperty plays no part on the disconnect path; as with connect, only an unregistered
        // id stops the request, and a device already disconnected is still sent type 1.
        final ErrorConst ret = checkConnectState(privateId, false, false);
        if(ret != ErrorConst.RET_USDK_OK) {
            if (callback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ret);
                    }
                });
            } else {
                uSDKLogger.w("disConnectDevice callback is null,so give up callback");
            }
            return ;
        }

        NoumenonDeviceReq noumenonDeviceReq = new NoumenonDeviceReq();
        try {
            noumenonDeviceReq.setNativeSender(this.nativeService);
            noumenonDeviceReq.setDevId(privateId);
            // 1: disconnect
            noumenonDeviceReq.setType(1);
            noumenonDeviceReq.setFrom(3);
        } catch (Exception e) {
            uSDKLogger.e("disConnectDevice Error" + e.getMessage());
            if (callback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorConst.ERR_USDK_INVALID_PARAM);
                    }
                });
            } else {
                uSDKLogger.w("disConnectDevice callback is null,so give up callback");
            }
            return ;
        }

        // When the reply maps to RET_USDK_OK, onDisconnect runs before the flag is cleared, so the
        // device still reads as connected while onDisconnect executes.
        RequestDispatcher.getInstance().send(noumenonDeviceReq, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                if(ErrorConst.getErrorConstById(resp.getErrNo()) == ErrorConst.RET_USDK_OK) {
                    AbsControlDevice device = NoumenonControlService.this.getDevice(privateId);
                    if(device != null) {
                        device.onDisconnect();
                        device.setConnected(false);
                    }
                }
                if (callback != null) {
                    uSDKLogger.d("NativeService disConnectDevice resp : " + resp.toString());

                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            // The mapped error is reported whether or not the device was found
                            // when the reply arrived.
                            callback.onError(ErrorConst.getErrorConstById(resp.getErrNo()));
                        }
                    });
                } else {
                    uSDKLogger.w("disConnectDevice callback is null,so give up callback");
                }
            }
        });
    }

    @Override
    protected boolean isSdkStarted() {
        // Hard-wired to true; nothing in this class tracks a started or stopped state.
        return true;
    }
}
