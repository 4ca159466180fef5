/*
 * Declares one call that returns an Observable of a bill's detail for an order id.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.BillDetailBean;

import rx.Observable;

public interface BillDetailModel {
    Observable<BillDetailBean> getBillDetail(String identify, String order_id);
}
