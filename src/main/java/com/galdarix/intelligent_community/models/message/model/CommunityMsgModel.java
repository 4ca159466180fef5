/*
 * Declares one call that fetches a page of community messages, identified by user, community,
 * cloud and sub-device ids, as an Observable.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.CommunityMessageBean;

import rx.Observable;

public interface CommunityMsgModel {
    Observable<CommunityMessageBean> getCommunityMsgList(String identify, String userId, String communityId, String length,
                                                         String offset, String cloudId, String subDeviceId);
}
