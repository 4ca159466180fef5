/*
 * Screen side of the house list request, called on the main thread by HouseChangePresenterImpl.
 */
package com.galdarix.intelligent_community.models.choosecommunity.view;

import com.galdarix.intelligent_community.bean.HouseInfoBean;

import community.haier.com.base.basenet.IBaseView;

public interface HouseChangeView extends IBaseView {
    //从后台获取房屋列表成功
    void getHouseListSuccess(HouseInfoBean houseInfoBean);
    //从后台获取房屋列表失败
    void getHouseListFailed();
}
