/*
 * Declares the two callbacks for a pay-detail request: success delivers the PayDetailBean, and
 * failure carries no data.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.PayDetailBean;

import community.haier.com.base.basenet.IBaseView;

public interface PayDetailView extends IBaseView {
    void getPayDetailSuccess(PayDetailBean bean);
    void getPayDetailFailed();
}
