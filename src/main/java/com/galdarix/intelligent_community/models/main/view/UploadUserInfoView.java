/*
 * Gives each upload one success callback and one failure callback, so a presenter can report every
 * request's outcome; the failure methods take no argument, so the view gets no error detail.
 */
package com.galdarix.intelligent_community.models.main.view;

import com.galdarix.intelligent_community.models.main.bean.UploadHeadImgBean;
import com.galdarix.intelligent_community.models.main.bean.UploadNickNameBean;

import community.haier.com.base.basenet.IBaseView;

/**
 * Answers of the head image and nickname uploads: the server's bean (its retCode still to be
 * checked), or the failure of the request.
 */
public interface UploadUserInfoView extends IBaseView {
    void uploadHeadImgSuccessed(UploadHeadImgBean uploadHeadImgBean);

    void uploadHeadImgFailed();

    void uploadNickNameSuccessed(UploadNickNameBean uploadNickNameBean);

    void uploadNickNameFailed();
}
