/*
 * Screen side of the community list request: CommunityListPresenterImpl calls one of these on the
 * main thread.
 */
package com.galdarix.intelligent_community.models.choosecommunity.view;

import com.galdarix.intelligent_community.bean.CommunityListBean;

import community.haier.com.base.basenet.IBaseView;

public interface CommunityListView extends IBaseView {
    //根据地址从后台获取小区信息成功
    void getCommunityListSuccess(CommunityListBean communityListBean);
    //根据地址从后台获取小区信息失败
    void getCommunityListFailed();
}
