/*
 * Declares the community list query: a base URL and a CommunityBody request body in, an Observable
 * of CommunityListBean out.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;

import rx.Observable;

public interface CommunityListModel {
    public Observable<CommunityListBean> queryCommunity(String url, CommunityBody communityBody);
}
