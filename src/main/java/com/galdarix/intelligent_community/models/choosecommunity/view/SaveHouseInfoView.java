/*
 * Results of the house save: SaveHouseInfoPresenterImpl calls saveHouseSuccess with the response
 * or saveHouseInfoFailed on error, on the main thread.
 */
package com.galdarix.intelligent_community.models.choosecommunity.view;

import com.galdarix.intelligent_community.bean.HouseChangeBean;

import community.haier.com.base.basenet.IBaseView;

public interface SaveHouseInfoView extends IBaseView {
    void saveHouseSuccess(HouseChangeBean houseChangeBean);
    void saveHouseInfoFailed();
}
