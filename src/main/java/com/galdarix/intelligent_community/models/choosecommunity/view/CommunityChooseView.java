/*
 * Screen side of the community search: CommunityChoosePresenterImpl calls one of these on the main
 * thread per response or error.
 */
package com.galdarix.intelligent_community.models.choosecommunity.view;

import com.galdarix.intelligent_community.bean.CommunityChooseBean;

import community.haier.com.base.basenet.IBaseView;

public interface CommunityChooseView extends IBaseView {

    //根据地址从后台获取小区信息成功
    void queryCommunityListSuccess(CommunityChooseBean communityChooseBean);

    //根据地址从后台获取小区信息失败
    void queryCommunityListFailed();
}
