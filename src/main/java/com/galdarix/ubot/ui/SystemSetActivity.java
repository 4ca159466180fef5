/*
 * Shows the settings screen, where each row opens another screen, checks for an app update, or
 * logs the user out. The update check posts the current version code to the update URL. If the
 * returned memo1 code is higher, it starts the update activity through an implicit intent;
 * otherwise it shows a toast. Logout first asks the user center to log out, and only a true result
 * clears the token and cookies. reset() then disconnects devices, stops the SDK, empties the
 * cached lists held by the shared UsdkUtil and stops UsdkConnectService. Finally both activities
 * finish and the app is relaunched from its launch intent.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.intelligent_community.models.set.activity.FeedBackActivity;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.login.PreferenceService;
import com.galdarix.ubot.net.BaseCallBack;
import com.galdarix.ubot.net.BaseOkHttpClient;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.version_update.GetServerUrl;
import com.galdarix.ubot.version_update.UpdateInfoService;
import com.galdarix.ubot.version_update.UpdateUtil;
import com.galdarix.ubot.version_update.UpdateVersionInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.user.center.OAuth.AuthActivity;
import com.galdarix.user.center.activity.ModifyPwdActivity;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.service.AccessTokenManager;

import java.io.IOException;

public class SystemSetActivity extends Activity implements View.OnClickListener {

    private PreferenceService preferenceService;
    private ImageView ivBack;
    private RelativeLayout rlModifyPass;
    private RelativeLayout rlMessage, rlHelp;
    private TextView tvBackLogin;
    private RelativeLayout rlAdvice;
    private RelativeLayout rlVersion;
    private TextView versionTextView;
    UpdateInfoService updateInfoService;
    UpdateUtil updateUtil;
    private MainActivity mainActivity;
    private ACProgressFlower loadingDialog;
    /**
     * Read once in onCreate from BaseApplication, then sent as the memo1 request parameter and
     * compared with the memo1 the server returns.
     */
    private String nowVersionCode;
    private UpdateVersionInfo updateVersionInfo;
    /**
     * Taken from BaseApplication when the activity is constructed; reset() empties the collections
     * on whatever instance this returns.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemset);
        preferenceService = new PreferenceService(getApplicationContext());
        nowVersionCode = ((BaseApplication)getApplication()).getAppVersionCode();
        // initView must come first because initDate and initEvent both use views it looks up;
        // swapping the order would dereference null fields.
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
    // Built once per activity and reused by Logout(), which shows it before the call and dismisses
    // it on each completion path.
    loadingDialog = new ACProgressFlower.Builder(this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
    // Touching outside cannot dismiss it, so it stays up until the logout callback closes it.
    loadingDialog.setCanceledOnTouchOutside(false);
    tvBackLogin = (TextView) findViewById(R.id.tv_back_login);
    rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
    rlAdvice = (RelativeLayout) findViewById(R.id.rl_advice);
    rlVersion = (RelativeLayout) findViewById(R.id.rl_aboutself_syst);
    versionTextView = (TextView) findViewById(R.id.tv_version_syst);
    ivBack = (ImageView) findViewById(R.id.iv_back);
    rlModifyPass = (RelativeLayout) findViewById(R.id.rl_modify_pass);
    rlHelp = (RelativeLayout) findViewById(R.id.rl_help_syst);
}

    private void initEvent() {
        tvBackLogin.setOnClickListener(this);
        rlAdvice.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlModifyPass.setOnClickListener(null);
        rlVersion.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
    }

    private void initDate() {
        // The human-readable version name is shown here, while the comparison in getNewUpDateInfo
        // uses the numeric version code.
        versionTextView.setText(((BaseApplication)getApplication()).getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not matched by any branch are ignored.
        int i = v.getId();
        if (i == R.id.tv_back_login) {
            Logout();
        } else if (i == R.id.rl_message) {
            Intent intent1 = new Intent(SystemSetActivity.this, MessageRemindActivity.class);
            startActivity(intent1);
        } else if (i == R.id.rl_advice) {
            Intent intent2 = new Intent(SystemSetActivity.this, FeedBackActivity.class);
            startActivity(intent2);
        } else if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.rl_modify_pass) {
            Intent intent4 = new Intent(SystemSetActivity.this, ModifyPwdActivity.class);
            startActivity(intent4);
        } else if (i == R.id.rl_aboutself_syst) {
            getNewUpDateInfo();
        } else if (i == R.id.rl_help_syst) {
            startActivity(new Intent(this,HelpListActivity.class));
        }
    }

    /**
     * 获取最新版本信息
     */
    private void getNewUpDateInfo(){
        // POSTs flag=1 and memo1=current version code to the update URL; BaseCallBack delivers the
        // parsed UpdateVersionInfo to onSuccess or an error code to onFailure.
        BaseOkHttpClient.newBuilder().addParam("flag", "1")
                .addParam("memo1",nowVersionCode)
                .post().url(GetServerUrl.getUpdateUrl())
                .build().enqueue(new BaseCallBack<UpdateVersionInfo>() {
            @Override
            public void onSuccess(UpdateVersionInfo updateVersionInfo) {
                rlVersion.setEnabled(true);
                if (updateVersionInfo != null) {
                    SystemSetActivity.this.updateVersionInfo = updateVersionInfo;
                    if (SystemSetActivity.this.updateVersionInfo == null) {
                        SystemSetActivity.this.updateVersionInfo = new UpdateVersionInfo();
                    }
                    // memo1 in the response carries the server's version code, which is the value
                    // compared below.
                    String verName = SystemSetActivity.this.updateVersionInfo.getMemo1();
                    if (verName != null) {
                        // Compared as numbers, so "newer" means memo1 is a higher version code
                        // than the current one; a code that is not a whole number is compared as a
                        // string.
                        boolean newer;
                        try {
                            newer = Long.parseLong(verName.trim()) > Long.parseLong(nowVersionCode.trim());
                        } catch (NumberFormatException e) {
                            newer = verName.compareTo(nowVersionCode) > 0;
                        }
                        if (newer) {
                            // Example: current code "12", server memo1 "15" gives 15 > 12, so this
                            // intent carries url, upd as force, head as the description and ver as
                            // the new name. With memo1 "12" the up-to-date toast is shown instead.
                            Intent intent = new Intent();
                            intent.setAction("com.galdarix.ubot.ACTION.update_version");
                            intent.putExtra("aciton_status","uHomeHaierAnZhu.downloadApk.newversion");
                            intent.putExtra("url",SystemSetActivity.this.updateVersionInfo.getUrl());
                            intent.putExtra("force",SystemSetActivity.this.updateVersionInfo.getUpd());
                            intent.putExtra("appDesc",SystemSetActivity.this.updateVersionInfo.getHead());
                            intent.putExtra("new_version_name",SystemSetActivity.this.updateVersionInfo.getVer());
                            intent.putExtra("new_version_code",verName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(SystemSetActivity.this, R.string.string_is_the_new_version);
                        }
                    } else {
                        // A null memo1 is reported with the same failure message as a null
                        // response or a network failure.
                        ToastUtil.showShort(SystemSetActivity.this, "获取版本失败，请稍后重试");
                    }
                } else {
                    ToastUtil.showShort(SystemSetActivity.this, "获取版本失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int message, IOException e) {
                rlVersion.setEnabled(true);
                ToastUtil.showShort(SystemSetActivity.this, "获取版本失败，请稍后重试");
            }
        });
    }

    /**
     * 退出登录
     */
    private void Logout() {
        // Shown before the asynchronous logout call so the user cannot act until the callback
        // dismisses it.
        loadingDialog.show();
        UserCenterApi.logout(this, new BaseCallHandler() {
            @Override
            public void complete(Boolean success, Object data, BaseError baseError) {
                LogUtil.e("用户中心退出1" + success + data + baseError.getError());
                if (success) {
                    // data is cast to Boolean and must be true; a false value or an unsuccessful
                    // call only dismisses the dialog, leaving the token, cookies and cached state
                    // untouched.
                    if (((Boolean) data)) {
                        LogUtil.e("用户中心退出2");
                        // Local teardown order: drop the access token, start WebView cookie
                        // removal (its callback only logs), then clear the cookie kept by
                        // AuthActivity.
                        AccessTokenManager.getInstance().logout();
                        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean value) {
                                LogUtil.e("用户中心退出3");
                            }
                        });
                        AuthActivity.removeCookie(SystemSetActivity.this);
                        Toast.makeText(SystemSetActivity.this, "退出登录成功!", Toast.LENGTH_SHORT).show();
                        //停止所有服务

                        reset();
                        loadingDialog.dismiss();
                        // Finishes the main screen through its static reference and then this
                        // screen, so restartApplication starts the app fresh from its launch
                        // entry.
                        MainActivity.mainActivity.finish();
                        SystemSetActivity.this.finish();
                        restartApplication();

                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 清空缓存数据
     */
    public void reset() {
        // getDeviceList() is called again on each pass; every device gets a disconnect request
        // whose result is ignored.
        if (usdkUtil.uSDKDeviceMgr.getDeviceList() != null) {
            for (int m = 0; m < usdkUtil.uSDKDeviceMgr.getDeviceList().size(); m++) {
                usdkUtil.uSDKDeviceMgr.getDeviceList().get(m).disconnect(new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst errorConst) {

                    }
                });
            }
        }
        // The gateway disconnect and SDK stop report through callbacks that do nothing, so reset()
        // does not wait on their results before clearing data below.
        usdkUtil.uSDKDeviceMgr.disconnectToGateway(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst errorConst) {

            }
        });
        uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKStartResult) {
                if (uSDKStartResult == uSDKErrorConst.RET_USDK_OK) {
                }
            }
        });
        // myDevice_global is dropped entirely, while the following collections are emptied but
        // kept as objects.
        if (usdkUtil.myDevice_global != null) {
            usdkUtil.myDevice_global.clear();
            usdkUtil.myDevice_global = null;
        }
        usdkUtil.ex_myDevice_global.clear();
        usdkUtil.transferDevices.clear();
        usdkUtil.groupbeans.clear();
        usdkUtil.groups_global.clear();
        usdkUtil.members_global.clear();
        usdkUtil.Str_Message.clear();
        usdkUtil.cameralist.clear();
        usdkUtil.cameraname.clear();
        usdkUtil.lockandalarm.clear();
        usdkUtil.ifttt_global_scene.clear();
        usdkUtil.ifttt_global.clear();
        usdkUtil.SmartLockInfoBean = null;
        // These three collections are null-checked before clearing, unlike the lists above.
        if (usdkUtil.SmartLockConfigsBeans != null) {
            usdkUtil.SmartLockConfigsBeans.clear();
        }
        if (usdkUtil.lockfiveorolds != null) {
            usdkUtil.lockfiveorolds.clear();
        }
        if (usdkUtil.detectors != null) {
            usdkUtil.detectors.clear();
        }
        preferenceService.save("", "");
        // Stops the background connection service last, after its device and SDK state has been
        // cleared.
        stopService(new Intent(SystemSetActivity.this, UsdkConnectService.class));
    }

    private void restartApplication() {
        // Builds the launch intent for this package; CLEAR_TOP clears activities above it if an
        // instance is already on the stack.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
