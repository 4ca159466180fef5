/*
 * Declares where community search results come from: an Observable filtered by a name.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.CommunityChooseBean;

import rx.Observable;

public interface CommunityChooseModel {
    public Observable<CommunityChooseBean> queryCommunityList(String baseUrl, String likesName);
}
