/*
 * Callbacks a feedback screen implements to learn whether a submission failed or returned a
 * FeedBackBean.
 */
package com.galdarix.intelligent_community.models.set.view;

import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;

import community.haier.com.base.basenet.IBaseView;

public interface FeedBackView extends IBaseView {
    void feedBackFailed();
    void feedBackSuccess(FeedBackBean bean);
}
