/*
 * Declares one call that returns an Observable of payment detail for a message id.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.PayDetailBean;

import rx.Observable;

public interface PayDetailModel {
    Observable<PayDetailBean> getPayDetail(String baseUrl,int msg_id);
}
