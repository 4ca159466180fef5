/*
 * Implements the login module service that other modules fetch through ARouter. It keeps a login
 * flag, the home access token, the home user id and the phone number as preference entries, using
 * the Context handed to init. It also copies a fetched UserInfoResult profile, field by field,
 * into the keys that UserInfoUtil reads. init must run before the flag and token accessors because
 * they all pass mContext along.
 */
package com.galdarix.lib.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.service.ILoginModuleSevice;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

/**
 * ARouter maps this path to the class, so callers obtain the service by "/login/service" instead
 * of constructing it themselves.
 */
@Route(path = "/login/service")
public class LoginModuleServiceImpl implements ILoginModuleSevice {
    /**
     * Null until init is called; every method except setUserInfo and getUserInfo passes it to
     * PreferencesUtils, so calling those earlier hands PreferencesUtils a null Context.
     */
    private Context mContext;
    private final static String IS_LOGIN = "is_login";
    private final static String USERD_PHONE = "shequ_used_phone";
    private final static String FILE = "shequ_login";

    /**
     * Reads the boolean stored under is_login, which only setLogin writes in this class; it is
     * independent of UserInfoUtil.isLogin, which checks for a non-empty token instead.
     */
    @Override
    public boolean isLogin() {
        return PreferencesUtils.getBoolean(mContext,IS_LOGIN);
    }

    @Override
    public void setLogin(boolean login) {
        PreferencesUtils.putBoolean(mContext, IS_LOGIN, login);
    }

    @Override
    public void setHomeAccessToken(String homeaccesstoken) {
        PreferencesUtils.putString(mContext,ConstantUtil.UHOME_ACCESS_TOKEN,homeaccesstoken);
    }

    /**
     * Read through getStringFile with the empty string as fallback, so a token never set does not
     * come back as null.
     */
    @Override
    public String getHomeAccessToken() {
        return PreferencesUtils.getStringFile(mContext,ConstantUtil.UHOME_ACCESS_TOKEN,"");
    }

    @Override
    public void setHomeUserId(String homeUserId) {
        PreferencesUtils.putString(mContext,ConstantUtil.UHOME_USER_ID,homeUserId);
    }

    @Override
    public String getHomeUserId() {
        return PreferencesUtils.getStringFile(mContext,ConstantUtil.UHOME_USER_ID,"");
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        PreferencesUtils.putString(mContext,ConstantUtil.PHONE_NUM,phoneNum);
    }

    @Override
    public String getPhoneNum() {
        return PreferencesUtils.getStringFile(mContext,ConstantUtil.PHONE_NUM,"");
    }

    /**
     * Dereferences user.getData() straight away, so both the result and its data must be non-null;
     * all fields but the two community values are written unconditionally.
     */
    @Override
    public void setUserInfo(UserInfoResult user) {
        UserInfoResult.DataEntity userDataEntity=user.getData();
        UserInfoUtil.setUser_id(userDataEntity.getUser_id());
        UserInfoUtil.setMobile(userDataEntity.getMobile());
        UserInfoUtil.setSex(userDataEntity.getSex());
        UserInfoUtil.setHost_name(userDataEntity.getHost_name());
        UserInfoUtil.setAddress(userDataEntity.getAddress());
        UserInfoUtil.setTrue_name(userDataEntity.getTrue_name());
        UserInfoUtil.setNick_name(userDataEntity.getNick_name());
        UserInfoUtil.setPhoto(userDataEntity.getPhoto());
        UserInfoUtil.setArea_id(userDataEntity.getArea_id());
        UserInfoUtil.setWork(userDataEntity.getWork());
        UserInfoUtil.setHabit(userDataEntity.getHabit());
        // The community id and name are written only when non-empty, so a profile with an empty
        // community_id keeps the stored one: stored "12" plus incoming "" leaves "12".
        if (!TextUtils.isEmpty(userDataEntity.getCommunity_id()))
        UserInfoUtil.setCommunity_id(userDataEntity.getCommunity_id());
        if (!TextUtils.isEmpty(userDataEntity.getCommunity_name()))
            UserInfoUtil.setCommunityName(userDataEntity.getCommunity_name());
        UserInfoUtil.setRoom_id(userDataEntity.getRoom_id());
        UserInfoUtil.setStatus(userDataEntity.getStatus());
        UserInfoUtil.setMonitor(userDataEntity.getMonitor());
        // The same uhome_token goes to both the token and uhome_token keys, so after this call
        // UserInfoUtil.isLogin is true whenever that field was non-empty.
        UserInfoUtil.setToken(userDataEntity.getUhome_token());
        UserInfoUtil.setUHomeToken(userDataEntity.getUhome_token());
        UserInfoUtil.setUHomeId(userDataEntity.getUhome_id());
        // Replaces any earlier user_pass entry with the empty string on every profile save.
        UserInfoUtil.setUserPass("");
        UserInfoUtil.setCommunity_sn(userDataEntity.getCommunity_sn());
        UserInfoUtil.setArea(userDataEntity.getArea());
        UserInfoUtil.setBuilding(userDataEntity.getBuilding());
        UserInfoUtil.setUnit(userDataEntity.getUnit());
        UserInfoUtil.setFloor(userDataEntity.getFloor());
        UserInfoUtil.setRoom(userDataEntity.getRoom());
         UserInfoUtil.setUserType(userDataEntity.getUserType());
        UserInfoUtil.setAllRoomStatus(userDataEntity.getAllRoomStatus());
    }

    @Override
    public void getUserInfo() {

    }

    /**
     * Stores the Context used by the preference calls above; must be called before the flag,
     * token, user id or phone accessors.
     */
    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
