/*
 * Process-wide singleton that starts a QR-scan login in a web view and relays the outcome back to
 * the app. scanLogin stores the caller's UserCenterLoginResult and opens WebViewContainerActivity,
 * passing the scanned text as its url plus the access token. setScanResult later forwards either a
 * result or a retry request to that stored callback.
 */
package com.galdarix.user.center.code;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.exception.UserCenterException;
import com.galdarix.user.center.webview.WebViewContainerActivity;

/**
 * 登录相关服务
 */

public class UserCenterLoginService {

    private static UserCenterLoginService instance;

    /**
     * Callback from the last accepted scanLogin; each accepted scan replaces it, and it stays set
     * after results are delivered.
     */
    private UserCenterLoginResult loginResult;


    /**
     * Created on the first call and reused afterwards.
     */
    public static UserCenterLoginService getInstance(){
        if(instance == null){
            instance = new UserCenterLoginService();
        }
        return instance;
    }

    /**
     * 扫码登录
     * @param mContext
     * @param scanCode
     * @param accessToken 当前应用成功登录后，由用户中心生成和颁发的用户凭证。
     * @param loginResult 登录结果回调
     * @return 如果是扫码登录，则执行并返回true，否则返回false
     */
    public Boolean scanLogin(Context mContext, String scanCode, String accessToken, UserCenterLoginResult loginResult) throws UserCenterException {
        // The token is checked before the scan code, so a missing token throws even when the text
        // is not a login code.
        if(Strings.isNullOrEmpty(accessToken)){
            throw new UserCenterException("Access Token is empty, user may not login");
        }
        // Any text containing the configured keyword is treated as a login code; otherwise nothing
        // is stored or started and false is returned.
        if(!Strings.isNullOrEmpty(scanCode) && scanCode.contains(UserCenterConfig.getInstance().getScanLoginKeyword())){
            this.loginResult = loginResult;
            Intent webViewIntent = new Intent(mContext, WebViewContainerActivity.class);
            webViewIntent.putExtra("url",scanCode);
            webViewIntent.putExtra("accessToken", accessToken);
            mContext.startActivity(webViewIntent);
            return true;
        }else{
            return false;
        }
    }

    public void setScanResult(Boolean success, String message, Boolean needRetryScan){
        if(loginResult != null){
            // A retry request takes precedence, and success and message are then ignored; without
            // a stored callback the call does nothing.
            if(needRetryScan){
                loginResult.retryScanCode();
            }else {
                loginResult.onResult(success, message);
            }
        }
    }

}
