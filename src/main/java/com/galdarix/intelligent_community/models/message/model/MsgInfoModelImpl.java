/*
 * Fetches one message's info by id through the RetrofitFactory client built for the given base
 * URL, from one shared, lazily created instance.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.MsgInfoBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class MsgInfoModelImpl implements MsgInfoModel {
    private static MsgInfoModelImpl instance;

    public static synchronized MsgInfoModelImpl getInstance() {
        if (instance == null) {
            synchronized (MsgInfoModelImpl.class) {
                instance = new MsgInfoModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<MsgInfoBean> getMsgInfo(String baseUrl, int msg_id) {
        // The client is requested from RetrofitFactory on each call rather than stored.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getMsgInfoById(msg_id);
    }
}
