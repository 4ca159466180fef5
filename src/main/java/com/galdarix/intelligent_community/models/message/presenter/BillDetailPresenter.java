/*
 * Declares the request a screen makes to load one bill's detail.
 */
package com.galdarix.intelligent_community.models.message.presenter;

public interface BillDetailPresenter {
    void getBillDetail(String identify, String order_id);
}
