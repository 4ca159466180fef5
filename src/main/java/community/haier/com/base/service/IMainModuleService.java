/*
 * ARouter provider contract for main-module hooks: setup, login outcome, token and user id,
 * navigation and a client id.
 */
package community.haier.com.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMainModuleService extends IProvider{
    void initMain();


    void loginSuccess();

    void loginFail();
    void setTokenAndUserid(String accesstoken, String userid);
    void gotoMain();
    String getUsdkClientId();
}
