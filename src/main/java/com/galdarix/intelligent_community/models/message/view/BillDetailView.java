/*
 * Declares the two callbacks for a bill-detail request: success delivers the loaded
 * BillDetailBean, and failure carries no data.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.BillDetailBean;

import community.haier.com.base.basenet.IBaseView;

public interface BillDetailView extends IBaseView {
    void getBillDetailSuccess(BillDetailBean bean);
    void getBillDetailFailed();
}
