/*
 * Static facade over the login module's provider. Each call resolves the provider again through
 * ARouter at LOGIN_MODULE_SERVICE and forwards to it, so callers need no compile-time link to that
 * module. Setters and isLogin do nothing when no provider resolves, and isLogin then reports
 * false.
 */
package community.haier.com.base.service;

import com.alibaba.android.arouter.launcher.ARouter;

import community.haier.com.base.RouterMap;
import community.haier.com.base.result.UserInfoResult;

public class LoginModuleRouterService {


    /**
     * Returns false both when the user is logged out and when no provider is found.
     */
    public static boolean isLogin() {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            return chatModuleService.isLogin();
        }
        return false;
    }

    public static void setLogin(boolean islogin) {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            chatModuleService.setLogin(islogin);
        }
    }


    /**
     * The provider is looked up again here rather than cached, so it always reaches whatever is
     * currently registered.
     */
    public static void setHomeAccessToken(String mHomeAccessToken) {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            chatModuleService.setHomeAccessToken(mHomeAccessToken);
        }
    }

    /**
     * 通过home能力平台
     * @return
     */
    public static String getHomeAccessToken() {
        // Requires a provider registered at LOGIN_MODULE_SERVICE, because the result is used
        // without a null check; getHomeUserId and getPhoneNum have the same rule.
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        return chatModuleService.getHomeAccessToken();

    }

    /**
     * The argument is passed unchanged to the provider's setHomeUserId.
     */
    public static void setHomeUserId(String mHomeAccessToken) {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            chatModuleService.setHomeUserId(mHomeAccessToken);
        }
    }

    public static String getHomeUserId() {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        return chatModuleService.getHomeUserId();
    }

    public static void setPhoneNum(String phoneNum) {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            chatModuleService.setPhoneNum(phoneNum);
        }
    }

    public static String getPhoneNum() {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        return chatModuleService.getPhoneNum();
    }

    /**
     * The result object is handed to the provider as is.
     */
    public static void setUserInfo(UserInfoResult result) {
        ILoginModuleSevice chatModuleService = (ILoginModuleSevice) ARouter.getInstance()
                .build(RouterMap.LOGIN_MODULE_SERVICE).navigation();
        if (chatModuleService != null) {
            chatModuleService.setUserInfo(result);
        }
    }

}
