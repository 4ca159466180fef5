/*
 * Declares the two callbacks for a community-message request: success passes the
 * CommunityMessageBean, and failure reports with no payload.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.CommunityMessageBean;

import community.haier.com.base.basenet.IBaseView;

public interface CommunityMsgView extends IBaseView {
    void getCommunityMsgSuccess(CommunityMessageBean bean);
    void getCommunityMsgFailed();
}
