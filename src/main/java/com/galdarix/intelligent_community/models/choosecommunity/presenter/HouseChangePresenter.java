package com.galdarix.intelligent_community.models.choosecommunity.presenter;

/**
 * Contract implemented by HouseChangePresenterImpl, which reports through HouseChangeView.
 */
public interface HouseChangePresenter {
    //从后台获取用户的房屋列表
    void getHouseList(String baseUrl, int userId);
}
