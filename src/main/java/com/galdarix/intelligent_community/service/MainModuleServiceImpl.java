/*
 * Implements IMainModuleService, the hook that ARouter resolves at RouterMap.MAIN_MODULE_SERVICE
 * so the login flow can hand its results to the community app. init must run first, because
 * loginFail and gotoMain use the Context it stores. loginSuccess sets the shared LoginUtil flag
 * and then posts an update event to the home screen over EventBus. The token and client id calls
 * go to the SDK manager held by BaseApplication.
 */
package com.galdarix.intelligent_community.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.ubot.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import community.haier.com.base.RouterMap;
import community.haier.com.base.service.IMainModuleService;

/**
 * 主模块服务：登录库通过 MainModuleService 找到它（"/main/service"），把登录结果交给社区主框架。
 */
@Route(path = RouterMap.MAIN_MODULE_SERVICE)
public class MainModuleServiceImpl implements IMainModuleService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 主框架在 MainActivity 启动时加载，这里没有要预先准备的
     */
    @Override
    public void initMain() {
    }

    /**
     * 首页重新读取用户和房屋状态
     */
    @Override
    public void loginSuccess() {
        // Set before the event is posted, so listeners that read LoginUtil.isLoginSuccess already
        // see the new value.
        LoginUtil.isLoginSuccess = true;
        EventBus.getDefault().post(new HomeMessageEvent("updateBindStatus"));
    }

    @Override
    public void loginFail() {
        LoginUtil.loginFail(mContext);
    }

    /**
     * MainModuleService.setUseridAndToken(userid, token) 按这个顺序传入：第一个是用户 id
     */
    @Override
    public void setTokenAndUserid(String userid, String accesstoken) {
        BaseApplication.getUsdkUtil().mOpenApiManager.settokenanduserid(userid, accesstoken);
    }

    @Override
    public void gotoMain() {
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity, and starting
        // an Activity from a non-Activity context without it throws.
        mContext.startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public String getUsdkClientId() {
        return BaseApplication.getUsdkUtil().mOpenApiManager.getClientId();
    }
}
