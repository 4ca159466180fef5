package com.galdarix.intelligent_community.models.choosecommunity.presenter;

/**
 * Contract implemented by SaveHouseInfoPresenterImpl and answered through SaveHouseInfoView.
 */
public interface SaveHouseInfoPresenter {
    //更换房屋
    void saveHouseInfo(String baseUrl, Long userId, Long communityId, Long roomId);
}
