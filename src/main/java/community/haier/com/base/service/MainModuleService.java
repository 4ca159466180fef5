/*
 * Static facade over the main module's provider at MAIN_MODULE_SERVICE, resolved through ARouter
 * on every call. Each void method does nothing when the provider cannot be resolved.
 * getUsdkClientId uses the result directly, so it needs a registered provider.
 */
package community.haier.com.base.service;

import com.alibaba.android.arouter.launcher.ARouter;

import community.haier.com.base.RouterMap;

public class MainModuleService {


    /**
     * Requires a registered provider, because the resolved service is used without a null check.
     */
    public static String getUsdkClientId() {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        return mainModuleService.getUsdkClientId();
    }

    public static void setUseridAndToken(String userid, String accesstoken) {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        if (mainModuleService != null) {
            mainModuleService.setTokenAndUserid(userid, accesstoken);
        }
    }

    /**
     * Returns nothing, so a caller cannot tell whether a provider actually received the call;
     * loginSuccess, gotoMain and initMain behave the same way.
     */
    public static void loginFail() {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        if (mainModuleService != null) {
            mainModuleService.loginFail();
        }
    }

    public static void loginSuccess() {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        if (mainModuleService != null) {
            mainModuleService.loginSuccess();
        }
    }

    public static void gotoMain() {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        if (mainModuleService != null) {
            mainModuleService.gotoMain();
        }
    }

    /**
     * Resolved again on each call, so this runs against whatever the main module has registered at
     * that moment.
     */
    public static void initMain() {
        IMainModuleService mainModuleService = (IMainModuleService) ARouter.getInstance()
                .build(RouterMap.MAIN_MODULE_SERVICE).navigation();
        if (mainModuleService != null) {
            mainModuleService.initMain();
        }
    }

}
