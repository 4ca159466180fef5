/*
 * Singleton data source that sends a save-visitor request through the Retrofit API built for the
 * given server. Callers get the shared instance from getInstance and subscribe to the Observable
 * it returns.
 */
package com.galdarix.intelligent_community.models.visitorinvite.module;

import com.galdarix.intelligent_community.bean.SaveVisitorBean;
import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class SaveVisitorModelImpl implements SaveVisitorModel {

    private static SaveVisitorModelImpl instance = null;

    /**
     * 单例 获取实例对象
     */
    public static synchronized SaveVisitorModelImpl getInstance() {
        // The method is synchronized, so only one instance is created even when several threads
        // call it at once; the inner lock adds nothing to that.
        if (instance == null) {
            synchronized (SaveVisitorModelImpl.class) {
                instance = new SaveVisitorModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<SaveVisitorBean> saveVisitant(String server, SaveVisitorBody body) {
        // The API object is fetched from RetrofitFactory on every call, with the server value
        // passed through, and its saveVisitant Observable is returned unchanged.
        return RetrofitFactory.getInstance().getCustomHaierAPi(server).saveVisitant(body);
    }
}
