/*
 * Declares one call that sends host name, phone, user id, room id and QR code to a base URL and
 * emits the server's reply.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;

import rx.Observable;

public interface CommitRoomInfoModel {
    Observable<CommitRoomInfoBean> commitRoomInfo(String url, String hostName, String phone, String userId, String roomId, String qrCode);
}
