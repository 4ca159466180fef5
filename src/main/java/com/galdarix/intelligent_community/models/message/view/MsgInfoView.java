/*
 * Declares the two callbacks for a message-info request: success delivers the MsgInfoBean, and
 * failure carries no data.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.MsgInfoBean;

import community.haier.com.base.basenet.IBaseView;

public interface MsgInfoView extends IBaseView {
    void getMsgInfoSuccess(MsgInfoBean bean);
    void getMsgInfoFailed();
}
