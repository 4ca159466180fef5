/*
 * Callback contract for a view that receives a phone number string and a GetUerRoomResult carrying
 * room data.
 */
package com.galdarix.intelligent_community.models.bindhouse.view;

import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;

import community.haier.com.base.basenet.IBaseView;

public interface GetUserRoomView extends IBaseView {
    //传递 手机号
    void phone(String phone);

    //更新 房间信息
    void getUserRoom(GetUerRoomResult data);
}
