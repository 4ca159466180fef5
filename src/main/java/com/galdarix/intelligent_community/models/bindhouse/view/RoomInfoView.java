/*
 * Callback contract for a view told whether loading room data succeeded, getting the RoomDataBean
 * on success.
 */
package com.galdarix.intelligent_community.models.bindhouse.view;

import com.galdarix.intelligent_community.bean.RoomDataBean;

import community.haier.com.base.basenet.IBaseView;

public interface RoomInfoView extends IBaseView{
    void getRoomInfoSuccess(RoomDataBean data);

    void getRoomInfoFailed();
}
