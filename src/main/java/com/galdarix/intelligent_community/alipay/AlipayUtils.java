/*
 * Each pay call starts its own thread for the blocking PayTask.payV2 call. The result map is then
 * posted back through a main-looper handler, where the callback set by setPayCallback is chosen.
 */
package com.galdarix.intelligent_community.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调用 PayTask，结果回到主线程。resultStatus 为 "9000" 时 onSuccess(result)，否则 onFailure(memo)。
 */
public class AlipayUtils {

    private Activity mActivity;
    private PayCallback mPayCallback;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipayUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.mPayCallback = payCallback;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it must not run on the main thread;
                // true asks the SDK to show its loading indicator.
                PayTask payTask = new PayTask(mActivity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, so a callback set or
                        // cleared after pay() is the one that counts; with none set, the result is
                        // dropped.
                        if (mPayCallback == null) {
                            return;
                        }
                        if ("9000".equals(result.get("resultStatus"))) {
                            mPayCallback.onSuccess(result.get("result"));
                        } else {
                            mPayCallback.onFailure(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallback {
        void onSuccess(String result);

        void onFailure(String result);
    }
}
