/*
 * Callbacks through which the registration screens here receive results: login token and user id,
 * SMS send outcome, captcha token and image, phone check outcome and user info.
 */
package com.galdarix.intelligent_community.models.login.view;

import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.net.IBaseView;

public interface LoginView extends IBaseView {

    void loginSuccess(String from, String token, String userId);

    void registerSuccess();

    void smsCode(Boolean result);

    void verificationCode(String verificationToken, String verificationCode);

    void avaliable(Boolean isAvaliable);

    /**
     * 获取用户基本信息返回
     */
    void getUserInfo(NewLoginReturnBean result);
}
