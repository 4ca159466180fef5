package com.galdarix.intelligent_community.models.choosecommunity.presenter;

import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;

/**
 * Contract for the address-based community list, implemented by CommunityListPresenterImpl and
 * answered through CommunityListView.
 */
public interface CommunityListPresenter {
    //根据地址从后台获取小区信息
    void getCommunityList(String baseUrl, CommunityBody communityBody);
}
