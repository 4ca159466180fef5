/*
 * Contract that CommunityChoosePresenterImpl implements and reports through CommunityChooseView.
 */
package com.galdarix.intelligent_community.models.choosecommunity.presenter;

public interface CommunityChoosePresenter {
    //根据地址模糊查询小区
    void queryCommunityList(String baseUrl, String likesName);
}
