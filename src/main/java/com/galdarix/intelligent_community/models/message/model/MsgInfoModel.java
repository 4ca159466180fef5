/*
 * Declares one call that returns an Observable of a message's info by numeric id.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.MsgInfoBean;

import rx.Observable;

public interface MsgInfoModel {
    Observable<MsgInfoBean> getMsgInfo(String identify,int msg_id);
}
