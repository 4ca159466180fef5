/*
 * Declares the single result callback a house-list presenter calls with the parsed MyHouseRspBean;
 * error reporting uses the inherited IBaseView methods.
 */
package com.galdarix.intelligent_community.models.main.view;

import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;

import community.haier.com.base.basenet.IBaseView;

/**
 * MyHouseActivity's side of the house list: the server's answer, or onFailure.
 */
public interface MyHouseView extends IBaseView {
    void updateMyHouseData(MyHouseRspBean myHouseRspBean);
}
