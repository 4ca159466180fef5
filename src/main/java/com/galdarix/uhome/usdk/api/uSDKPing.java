/*
 * Runs a one-shot network-quality ping against a list of URLs and reports the results to an
 * IuSDKResultCallback. Both methods return ERR_USDK_UNSTARTED when uSDKManager is not started; for
 * stopPing this holds only when a callback is given. pingWithURLs builds a fresh PingClient on
 * each call and keeps it in mPingClient, which stopPing uses to stop the latest ping. Error
 * strings from PingClient are mapped to uSDKErrorConst codes, and the stop reason that stopPing
 * passes ("ping stop") is one of the strings recognised.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.ping.PingClient;
import com.galdarix.library.common.ping.PingResult;
import com.galdarix.uhome.usdk.api.callback.CallbackActuator;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络质量检测模块
 */
public class uSDKPing {
    private uSDKPing() {
    }

    public static uSDKPing getInstance() {
        return PingInstanceHolder.instance;
    }

    private PingClient mPingClient;
    private CallbackActuator<List<uSDKPingResult>> callbackActuator;
    /**
     * Passed to setPacket: 3 packets of 64 each per URL.
     */
    private int pingPkgCount = 3;
    private int pingPkgLength = 64;

    /**
     * 网络质量检测，异步返回检测结果
     *
     * @param urls                 需要ping的网络服务地址、IP等
     * @param iuSDKResultCallback  查询结果回调
     */
    public synchronized void pingWithURLs(List<String> urls, final IuSDKResultCallback<List<uSDKPingResult>> iuSDKResultCallback) {
        // Filled only in onComplete, one entry per PingResult, in the order the client reports
        // them.
        final List<uSDKPingResult> result = new ArrayList<uSDKPingResult>();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            if (iuSDKResultCallback != null) {
                iuSDKResultCallback.onFail(uSDKErrorConst.ERR_USDK_UNSTARTED);
            }
            return;
        }
        ICallback<List<uSDKPingResult>> callback = new ICallback<List<uSDKPingResult>>() {
            @Override
            public void onSuccess(List<uSDKPingResult> uPingResultInfoList) {
                if (iuSDKResultCallback != null) {
                    iuSDKResultCallback.onSuccess(uPingResultInfoList);
                } else {
                    uSDKLogger.w("callback is null");
                }
            }

            @Override
            public void onFailure(uSDKError uSdkSdkError) {
                if (iuSDKResultCallback != null) {
                    ErrorConst errorConst = ErrorConst.getErrorConstById(uSdkSdkError.getCode());
                    iuSDKResultCallback.onFail(uSDKErrorConst.getErrorConst(errorConst));
                } else {
                    uSDKLogger.w("callback is null");
                }
            }
        };

        // Replaced on every call. In this class only the fresh instance is kept, and nothing else
        // here uses it.
        callbackActuator = new CallbackActuator<>(callback);
        // A single run with no looping, a 5000 timeout and the packet settings above.
        mPingClient = new PingClient.PingClientBuilder()
                .setUrls(urls)
                .setTimeout(5000)
                .setPacket(pingPkgCount, pingPkgLength)
                .setLoop(false)
                .build();
        mPingClient.start(new PingClient.PingListener() {
            @Override
            public void onProgress(double percentageOfCompletion) {
            }

            @Override
            public void onComplete(List<PingResult> results) {
                uSDKPingResult resultInfo;
                for (PingResult result1 : results) {
                    resultInfo = new uSDKPingResult(result1);
                    result.add(resultInfo);
                }
                if (iuSDKResultCallback != null) {
                    iuSDKResultCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(String error) {
                // Matching ignores case. "in ping" means a ping is already running, "ping stop"
                // matches the reason stopPing passes, and any other string becomes ERR_INTERNAL.
                if ("in ping".equalsIgnoreCase(error)) {
                    //表示ping 操作正在进行中
                    if (iuSDKResultCallback != null) {
                        iuSDKResultCallback.onFail(uSDKErrorConst.ERR_USDK_PING_IS_IN_WORKING);
                    }
                } else if ("ping stop".equalsIgnoreCase(error)) {
                    //手动停止ping操作
                    if (iuSDKResultCallback != null) {
                        iuSDKResultCallback.onFail(uSDKErrorConst.ERR_USDK_PING_IS_STOPED);
                    }
                } else {
                    //"ping fail" 及其他错误
                    if (iuSDKResultCallback != null) {
                        iuSDKResultCallback.onFail(uSDKErrorConst.ERR_INTERNAL);
                    }
                }
            }
        });

    }

    /**
     * 停止ping
     *
     * @param callback usdk错误数据返回接口
     */
    public void stopPing(IuSDKCallback callback) {
        // The not-started check applies only when a callback is given. With a null callback the
        // method goes on to stop a running ping.
        if (!uSDKManager.getSingleInstance().isStarted() && callback != null) {
            callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }
        if (mPingClient != null && mPingClient.isRunning()) {
            // The reason "ping stop" is the same string onError maps to ERR_USDK_PING_IS_STOPED.
            mPingClient.stop("ping stop");
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.ERR_USDK_PING_IS_STOPED);
            }
        } else {
            // When no ping is running, or none was ever created, the result is OK.
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }
        }
    }

    /**
     * 一个类级的内部类，也就是静态的成员式内部类，该内部类的实例与外部类的实例
     * 没有绑定关系，而且只有被调用到才会装载，从而实现了延迟加载。
     */
    private static class PingInstanceHolder {
        // 饿汉式单例模式 —— 初始化类的时候就创建好所需要的所有对象，而且确保他们只存在一个（new）实例
        private static uSDKPing instance = new uSDKPing();
    }
}
