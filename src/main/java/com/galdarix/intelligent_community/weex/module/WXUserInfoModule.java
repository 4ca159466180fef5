/*
 * Bridges Weex pages to the user profile held by UserInfoUtil. saveUserInfo copies a whole
 * URL-encoded JSON profile from JavaScript, and saveUserInfoLocal copies a server UserInfoResult
 * entity from Java. The small getters and setters read or overwrite single fields, and most
 * getters replace an empty stored value with an empty string or, for the address, a placeholder.
 * loginout and setBuildTime are UI and app-info helpers that use the Weex context.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.app.update.AppUtils;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.result.UserInfoResult;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WXUserInfoModule extends WXModule {

    private static final String TAG = "WXUserInfoModule";


    /**
     * 保存用户信息 由weex端传递json到java端
     *
     * @param mUserInfo
     */
    @WXModuleAnno
    public void saveUserInfo(String mUserInfo) {
        // An empty argument writes nothing. A decode or JSON parse failure throws before the first
        // setter, so the stored profile stays unchanged.
        if (!TextUtils.isEmpty(mUserInfo)) {
            try {
                mUserInfo = URLDecoder.decode(mUserInfo, "utf-8");
                JSONObject dataObj = new JSONObject(mUserInfo);
                // optString yields an empty string for any missing key, so a partial JSON object
                // clears the fields it omits rather than keeping them.
                UserInfoUtil.setUser_id(dataObj.optString("user_id"));
                UserInfoUtil.setMobile(dataObj.optString("mobile"));
                UserInfoUtil.setSex(dataObj.optString("sex"));
                UserInfoUtil.setHost_name(dataObj.optString("host_name"));
                UserInfoUtil.setAddress(dataObj.optString("address"));
                UserInfoUtil.setTrue_name(dataObj.optString("true_name"));
                UserInfoUtil.setNick_name(dataObj.optString("nick_name"));
                UserInfoUtil.setPhoto(dataObj.optString("photo"));
                UserInfoUtil.setArea_id(dataObj.optString("area_id"));
                UserInfoUtil.setWork(dataObj.optString("work"));
                UserInfoUtil.setHabit(dataObj.optString("habit"));
                UserInfoUtil.setCommunity_id(dataObj.optString("community_id"));
                UserInfoUtil.setCommunityName(dataObj.optString("community_name"));
                UserInfoUtil.setRoom_id(dataObj.optString("room_id"));
                UserInfoUtil.setStatus(dataObj.optString("status"));
                UserInfoUtil.setMonitor(dataObj.optString("monitor"));
                // uhome_token is written to both the plain token and the UHome token slots,
                // keeping the two in step.
                UserInfoUtil.setToken(dataObj.optString("uhome_token"));
                UserInfoUtil.setUHomeToken(dataObj.optString("uhome_token"));
                UserInfoUtil.setUHomeId(dataObj.optString("uhome_id"));
                UserInfoUtil.setUserPass(dataObj.optString("password"));//密码
                UserInfoUtil.setAllRoomStatus(dataObj.optString("allRoomStatus"));
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }
    }

    /**
     * Unlike saveUserInfo, this also stores community_sn, area, building, unit, floor, room and
     * user type. It clears the saved password instead of taking one.
     */
    public static void saveUserInfoLocal(UserInfoResult.DataEntity dataEntity) {
        UserInfoUtil.setUser_id(dataEntity.getUser_id());
        UserInfoUtil.setMobile(dataEntity.getMobile());
        UserInfoUtil.setSex(dataEntity.getSex());
        UserInfoUtil.setHost_name(dataEntity.getHost_name());
        UserInfoUtil.setAddress(dataEntity.getAddress());
        UserInfoUtil.setTrue_name(dataEntity.getTrue_name());
        UserInfoUtil.setNick_name(dataEntity.getNick_name());
        UserInfoUtil.setPhoto(dataEntity.getPhoto());
        UserInfoUtil.setArea_id(dataEntity.getArea_id());
        UserInfoUtil.setWork(dataEntity.getWork());
        UserInfoUtil.setHabit(dataEntity.getHabit());
        // When the server sends an empty community id or name, the earlier value is kept, so a
        // community already chosen survives a profile refresh.
        if (!TextUtils.isEmpty(dataEntity.getCommunity_id()))
            UserInfoUtil.setCommunity_id(dataEntity.getCommunity_id());
        if (!TextUtils.isEmpty(dataEntity.getCommunity_name()))
            UserInfoUtil.setCommunityName(dataEntity.getCommunity_name());
        UserInfoUtil.setRoom_id(dataEntity.getRoom_id());
        UserInfoUtil.setStatus(dataEntity.getStatus());
        UserInfoUtil.setMonitor(dataEntity.getMonitor());
        UserInfoUtil.setToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeToken(dataEntity.getUhome_token());
        UserInfoUtil.setUHomeId(dataEntity.getUhome_id());
        UserInfoUtil.setUserPass("");
        UserInfoUtil.setCommunity_sn(dataEntity.getCommunity_sn());
        UserInfoUtil.setArea(dataEntity.getArea());
        UserInfoUtil.setBuilding(dataEntity.getBuilding());
        UserInfoUtil.setUnit(dataEntity.getUnit());
        UserInfoUtil.setFloor(dataEntity.getFloor());
        UserInfoUtil.setRoom(dataEntity.getRoom());
        UserInfoUtil.setUserType(dataEntity.getUserType());
        UserInfoUtil.setAllRoomStatus(dataEntity.getAllRoomStatus());
    }


    /**
     * 是否记住用户信息
     *
     * @param calback
     */
    @WXModuleAnno
    public void getIsRememberUser(JSCallback calback) {
        // Returns the stored value as is, with no empty-string fallback, unlike the other getters.
        calback.invoke(UserInfoUtil.getUserRemberName());
    }

    @WXModuleAnno
    public void setIsRememberUser(String isRemember) {
        // This and the other single-field setters write the raw argument, including empty values.
        UserInfoUtil.setUserRemberName(isRemember);
    }


    /**
     * 获取userId 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getUserId(JSCallback calback) {
        // Both branches invoke the callback exactly once, answering an empty string when no id is
        // stored.
        if (!TextUtils.isEmpty(UserInfoUtil.getUser_id())) {
            calback.invoke(UserInfoUtil.getUser_id());
        } else {
            calback.invoke("");
        }
    }


    /**
     * 保存电话号码
     *
     * @param moble
     */
    @WXModuleAnno
    public void setMobile(String moble) {
        UserInfoUtil.setMobile(moble);
    }

    /**
     * 获取电话号码 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getMobile(JSCallback calback) {
        if (!TextUtils.isEmpty(UserInfoUtil.getMobile())) {
            calback.invoke(UserInfoUtil.getMobile());
        } else {
            calback.invoke("");
        }
    }

    /**
     * 获取头像 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getAvater(JSCallback calback) {
        if (!TextUtils.isEmpty(UserInfoUtil.getPhoto())) {
            calback.invoke(UserInfoUtil.getPhoto());
        } else {
            calback.invoke("");
        }
    }

    @WXModuleAnno
    public void setAvater(String avater) {
        UserInfoUtil.setPhoto(avater);
    }


    /**
     * 获取默认地址 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getAddress(JSCallback calback) {
        if (!TextUtils.isEmpty(UserInfoUtil.getAddress())) {
            calback.invoke(UserInfoUtil.getAddress());
        } else {
            // With no address, the page gets the fixed text meaning "no house bound yet" rather
            // than an empty string.
            calback.invoke("暂未绑定房屋");
        }
    }

    @WXModuleAnno
    public void setAddress(String address) {
        UserInfoUtil.setAddress(address);
    }

    /**
     * 获取昵称 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getNickName(JSCallback calback) {
        if (!TextUtils.isEmpty(UserInfoUtil.getNick_name())) {
            calback.invoke(UserInfoUtil.getNick_name());
        } else {
            calback.invoke("");
        }
    }

    @WXModuleAnno
    public void setNickName(String nickName) {
        UserInfoUtil.setNick_name(nickName);
    }

    @WXModuleAnno
    public void setUserName() {
    }

    @WXModuleAnno
    public void savePassword(String password) {
        // Stores through setPassWord, a different setter from the setUserPass used by saveUserInfo
        // and saveUserInfoLocal.
        UserInfoUtil.setPassWord(password);
    }

    /**
     * 获取CommunityId 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getCommunityId(JSCallback calback) {
        Log.e(TAG, "getCommunityId:" + UserInfoUtil.getCommunity_id());
        if (!TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) {
            calback.invoke(UserInfoUtil.getCommunity_id());
        } else {
            calback.invoke("");
        }
    }

    @WXModuleAnno
    public void setCommunityId(String commumnityId) {
        // Unlike saveUserInfoLocal, this overwrites the community id even with an empty value.
        UserInfoUtil.setCommunity_id(commumnityId);
    }

    @WXModuleAnno
    public void setCommunityName(String communityName) {
        UserInfoUtil.setCommunityName(communityName);
    }

    /**
     * 获取CommunityName 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getCommunityName(JSCallback calback) {
        if (!TextUtils.isEmpty(UserInfoUtil.getCommunityName())) {
            calback.invoke(UserInfoUtil.getCommunityName());
        } else {
            calback.invoke("");
        }
    }

    /**
     * 获取RoomID 由java端异步传递到weex端
     */
    @WXModuleAnno
    public void getRoomId(JSCallback calback) {
        if (!TextUtils.isEmpty(String.valueOf(UserInfoUtil.getRoom_id()))) {
            calback.invoke(UserInfoUtil.getRoom_id());
        } else {
            calback.invoke("");
        }
    }

    @WXModuleAnno
    public void setRoomId(String roomId) {
        UserInfoUtil.setRoom_id(roomId);
    }


    /**
     * 退出登录
     */
    @WXModuleAnno
    public void loginout() {
        // Requires the Weex context to be an Activity. Cancelling does nothing; confirming hands
        // the context to LoginUtil.logout.
        ShowDialog.showConfirmDialog((Activity) mWXSDKInstance.getContext(), "退出登录", "确定退出登录吗?", "取消", "确认", new OnDialogConfirmClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                LoginUtil.logout(mWXSDKInstance.getContext());
            }
        });

    }

    @WXModuleAnno
    public void setBuildTime(JSCallback callback) {
        // Returns without invoking the callback when there is no instance or context, so the page
        // gets no answer in that case.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            Log.d(TAG, "setBuildTime context is null, ignore...");
            return;
        }
        String buildTime = "" + AppUtils.getVersionCode(mWXSDKInstance.getContext());
        // The version code is read as a decimal string. Codes shorter than eight digits are
        // ignored, again without calling back.
        if (TextUtils.isEmpty(buildTime) || buildTime.length() < 8) {
            Log.d(TAG, "setBuildTime versionCode is empty, ignore...");
            return;
        }

        // Drops the last two digits, then splits the first eight into groups of 4, 2 and 2:
        // 1234567890 becomes 12345678 and then 1234.56.78. A nine-digit code leaves seven digits,
        // the pattern does not match, and the string is returned unchanged.
        buildTime = buildTime.substring(0, buildTime.length() - 2).replaceAll("^(\\d{4})(\\d{2})(\\d{2}).*$", "$1.$2.$3");
        Log.d(TAG, "setBuildTime versionCode is " + buildTime);
        callback.invoke(buildTime);
    }
}
