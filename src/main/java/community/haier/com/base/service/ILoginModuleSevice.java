/*
 * ARouter provider contract for the login module's state: login flag, home access token, home user
 * id, phone number and user info, reached through LoginModuleRouterService.
 */
package community.haier.com.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import community.haier.com.base.result.UserInfoResult;

public interface ILoginModuleSevice extends IProvider {

    void getUserInfo();



    boolean isLogin();

    void setLogin(boolean isLogin);

    void setHomeAccessToken(String mHomeAccessToken);

    String getHomeAccessToken();

    void setHomeUserId(String mHomeUserId);

    String getHomeUserId();

    void setPhoneNum(String phoneNum);

    String getPhoneNum();

    void setUserInfo(UserInfoResult resultInfo);
}
