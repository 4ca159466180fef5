/*
 * Callbacks through which the login presenter hands results back to a screen: tokens after login,
 * registration, phone availability, captcha image and token, SMS send outcome and user info.
 */
package com.galdarix.lib.login.login.view;

import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.result.UserInfoResult;

public interface LoginView extends IBaseView {
    void loginSuccess(String from, String access_token, String refresh_token);

    void registerSuccess();

    void avaliable(Boolean aBoolean);

    void verificationCode(String vertoken, String vercodeImage);

    void smsCode(Boolean aBoolean);

    void getUserInfo(UserInfoResult data);

}
