/*
 * Callback contract a view implements to learn whether submitting room information succeeded,
 * receiving the returned bean or an error message.
 */
package com.galdarix.intelligent_community.models.bindhouse.view;

import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;

import community.haier.com.base.basenet.IBaseView;

public interface CommitRoomInfoView extends IBaseView {
    void commitSuccess(CommitRoomInfoBean data);

    void commitFailed(String errorMsg);
}
