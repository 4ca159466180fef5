/*
 * Fetches community messages by packing the paging and id arguments into a MessageBody and sending
 * it through the RetrofitFactory client for the given base URL; one lazily created instance is
 * shared.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.CommunityMessageBean;
import com.galdarix.intelligent_community.models.message.body.MessageBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class CommunityMsgModelImpl implements CommunityMsgModel {
    private static CommunityMsgModelImpl instance;

    public static synchronized CommunityMsgModelImpl getInstance() {
        if (instance == null) {
            synchronized (CommunityMsgModelImpl.class) {
                instance = new CommunityMsgModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<CommunityMessageBean> getCommunityMsgList(String baseUrl, String userId,
                                                                String communityId, String length,
                                                                String offset, String cloudId, String subDeviceId) {
        // MessageBody takes its arguments in a different order from this method, with cloudId and
        // subDeviceId first and communityId last, so keep that mapping when either signature
        // changes.
        MessageBody messageBody = new MessageBody(cloudId, subDeviceId, userId, length, offset,communityId);
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl)
                .getCommunityMsgList(messageBody);
    }
}
