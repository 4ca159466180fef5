package com.galdarix.intelligent_community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.user.center.service.AccessTokenManager;

import community.haier.com.base.RouterMap;

/**
 * 登录状态：登录成功标志、登录失败、退出登录
 */
public class LoginUtil {

    /**
     * Set once a login has gone through (AuthEntryActivity, VerificationCodeActivity); cleared by
     * loginFail and logout.
     */
    public static boolean isLoginSuccess = false;

    /**
     * A login that failed on the way: tells the user and closes the screen that was logging in.
     */
    public static void loginFail(Context context) {
        // The flag is reset before the user is told, so any check that runs afterwards sees a
        // failed login.
        isLoginSuccess = false;
        ToastUtil.showShort(context, "登录失败，请重新登录");
        // With a non-Activity context, only the toast is shown.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 退出登录: clears the stored login and user (UserInfoUtil) and the user-centre tokens, and
     * opens the login screen as a new task in place of every open screen.
     */
    public static void logout(Context context) {
        isLoginSuccess = false;
        // Stored user data and tokens are cleared before navigating, so the login screen opens
        // with nothing left from the old session.
        UserInfoUtil.clear();
        AccessTokenManager.getInstance().logout();
        ARouter.getInstance().build(RouterMap.LOGIN_LOGINACTIVITY)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }
}
