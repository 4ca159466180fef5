/*
 * Builds the update request through RetrofitFactory for the HttpConstant.ANZHUSERVER base. It runs
 * the request on an IO thread and reports through the caller's Handler on the main thread. The
 * answer comes back as a message rather than a return value, so callers must handle both message
 * codes.
 */
package com.galdarix.intelligent_community.utils;

import android.os.Handler;
import android.os.Message;

import com.galdarix.intelligent_community.bean.VersionUpdateBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.HttpConstant;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Version check against the community server (forceUpdate/androidUpdateInfo.json).
 */
public class NetUtils {

    /**
     * Asks for the update of this app type and version; the answer arrives on handler as message
     * 200 with the VersionUpdateBean, a failed request as message 400.
     */
    public static void update(String appType, String version, int appVersion, final Handler handler) {
        // subscribeOn keeps the network call off the calling thread. observeOn makes the handler
        // messages come from the main thread.
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .appUpdate(appType, version, appVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionUpdateBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether in the network or in parsing, sends the empty
                        // message, which carries no object and no error detail.
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onNext(VersionUpdateBean versionUpdateBean) {
                        // obtainMessage takes a message from the pool with what = 200 and obj =
                        // the bean, so the handler reads the result from msg.obj.
                        Message msg = handler.obtainMessage(200, versionUpdateBean);
                        handler.sendMessage(msg);
                    }
                });
    }
}
