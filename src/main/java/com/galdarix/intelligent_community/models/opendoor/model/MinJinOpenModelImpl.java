/*
 * Sends an open-door request through the service RetrofitFactory builds for the given base URL,
 * with one shared instance from getInstance.
 */
package com.galdarix.intelligent_community.models.opendoor.model;

import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;

import rx.Observable;

public class MinJinOpenModelImpl implements MinJinOpenModel{
    private static MinJinOpenModelImpl instance;

    public MinJinOpenModelImpl() {
    }

    /**
     * Null is checked again inside the class lock; with the method also synchronized, one instance
     * is created and returned to every caller.
     */
    public static synchronized MinJinOpenModelImpl getInstance() {
        if (null == instance) {
            synchronized (MinJinOpenModelImpl.class) {
                if (null == instance) {
                    instance = new MinJinOpenModelImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<MinJinOpenBean> openMinJin(String baseUrl, String ip,
                                                 String doorID, String contNO, String community_id) {
        // Arguments pass through unchanged, in the order ip, doorID, contNO, community_id.
        return RetrofitFactory.getInstance()
                              .getCustomHaierAPi(baseUrl)
                              .openMinJin(ip, doorID,contNO,community_id);
    }
}
