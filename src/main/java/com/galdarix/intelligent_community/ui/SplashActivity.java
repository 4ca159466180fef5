/*
 * Full-screen start page that fetches an access token, starts device connectivity and location,
 * and then routes the user after one second. GetHttpsToken.getAccess reports back through
 * mHandler. NOTICE_LOAD_SUCCESS dismisses the dialog and runs loadData; NOTICE_LOAD_FAILED shows a
 * network toast and the retry row, whose button repeats the token request. loadData starts
 * UsdkConnectService, the upload thread that fills usdkUtil's IP fields, and a one-shot location
 * fix that is saved through ShequSPUtil. After the delay the page either requests camera and
 * storage permissions, or opens the guide, community chooser or main screen and finishes.
 */
package com.galdarix.intelligent_community.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.models.getHttpsToken.GetHttpsToken;
import com.galdarix.intelligent_community.utils.LocationUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.widget.LoadingDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;

import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 闪屏页面
 */
public class SplashActivity extends Activity {

    private static final int NOTICE_LOAD_SUCCESS = 200;
    private static final int NOTICE_LOAD_FAILED = 400;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Context mContext;
    private LoadingDialog loadingDialog;
    @BindView(R.id.retry_ll)
    LinearLayout retryLl;
    @BindView(R.id.retry_btn)
    Button retryBtn;


    /**
     * A Thread can be started only once, so loadData must run at most once per activity instance.
     * A second start would throw IllegalThreadStateException.
     */
    private Thread upload = new Thread() {
        @Override
        public void run() {
            usdkUtil.uhome_ip = usdkUtil.ip();
            usdkUtil.uws_ip = usdkUtil.uwsIp();
        }
    };
    private String mDistrictId = null;
    private String mCurrentDistrict = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mContext = this;
        loadingDialog = new LoadingDialog(this);
        // Nothing else starts until mHandler receives the token result. Success leads to loadData;
        // failure shows the retry row.
        GetHttpsToken.getAccess(this, mHandler);
    }

    /**
     * 获取SOCKET链接 并且上传数据+高德地图定位
     */
    public void loadData() {
        // The service, the IP lookup thread and the location request all start together and run
        // independently of the routing below.
        startService(new Intent(this, UsdkConnectService.class));
        upload.start();
        LocationUtil.startLocation(getApplicationContext(), mLocationListener);

        // Routing runs one second later on the main-thread handler. The location listener may or
        // may not have saved a district by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Permissions are requested only when both camera and storage are missing. If
                // either one is already granted, no request is made and routing proceeds directly.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionGen.with(SplashActivity.this)
                            .addRequestCode(NOTICE_LOAD_SUCCESS)
                            .permissions(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .request();
                } else {
                    //验证  上次退出时候的状态
                    if (!TextUtils.isEmpty(UserInfoUtil.getToken()) && !TextUtils.isEmpty
                            (UserInfoUtil.getRongToken())) {
                        login();
                        finish();
                    } else if (TextUtils.isEmpty(UserInfoUtil.getIsFrist())) {
                        startActivity(new Intent(mContext, GuideActivity.class));
                        finish();
                    } else {
                        login();
                        finish();

                    }
                }
            }
        }, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTICE_LOAD_SUCCESS:
                    // Exceptions from dismissing the dialog are swallowed so that loadData still
                    // runs.
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    loadData();
                    break;
                case NOTICE_LOAD_FAILED:
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                    ToastUtil.showShort(SplashActivity.this, "请检查网络并重试");
                    // This is the last case, so no break is needed. The page waits here until the
                    // retry button is pressed.
                    retryLl.setVisibility(View.VISIBLE);
            }
        }

        ;
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen dispatches the result to the annotated method whose requestCode matches,
        // NOTICE_LOAD_SUCCESS here.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = NOTICE_LOAD_SUCCESS)
    public void onCameraPermissionSucess() {
        // Grant and denial route the same way. This path does not check the stored token pair, but
        // login still chooses the screen by user id.
        if (TextUtils.isEmpty(UserInfoUtil.getIsFrist())) {
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
        } else {
            login();
            finish();
        }
    }

    @PermissionFail(requestCode = NOTICE_LOAD_SUCCESS)
    public void onCameraPermissionFail() {
        if (TextUtils.isEmpty(UserInfoUtil.getIsFrist())) {
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
        } else {
            login();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentDistrict = null;
        mDistrictId = null;
    }

    private void login() {

        // An empty stored user id opens the community chooser instead of the main screen.
        if (UserInfoUtil.getUser_id().equals("")) {

            Intent intent = new Intent(mContext, NUCommunityChooseActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(intent);

        } else {
            // The stored access token and user id, each defaulting to empty, are passed to the
            // device API manager before MainActivity opens.
            String accessToken = PreferencesUtils.getString(
                    BaseApplication.getContext(), ConstantUtil.UHOME_ACCESS_TOKEN, "");
            String userId = PreferencesUtils.getString(
                    BaseApplication.getContext(), ConstantUtil.UHOME_USER_ID, "");
            BaseApplication.getUsdkUtil().mOpenApiManager.settokenanduserid(userId,
                    accessToken);

            startActivity(new Intent(getBaseContext(), MainActivity.class));

        }

    }




    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An error code of 0 means a successful fix, and only then are values saved. The
            // province, city and district are joined with no separator. For example, parts "A",
            // "B" and "C" are saved as "ABC", alongside the ad code.
            if (amapLocation != null) {
                //定位失败时，code不为0，具体错误原因可以根据errorInfo的值查表查看
                if (amapLocation.getErrorCode() == 0) {

                    StringBuilder stringBuilder = new StringBuilder();
                    String provice = amapLocation.getProvince();
                    String city = amapLocation.getCity();
                    String district = amapLocation.getDistrict();
                    String districtId = amapLocation.getAdCode();
                    stringBuilder.append(provice).append(city).append(district);
                    mDistrictId = districtId;
                    mCurrentDistrict = stringBuilder.toString();
                    ShequSPUtil.setString(SplashActivity.this, "currentDistrict", mCurrentDistrict);
                    ShequSPUtil.setString(SplashActivity.this, "districtId", mDistrictId);
                }
            }
            //停止定位后，本地定位服务并不会被销毁
            LocationUtil.stopLocation();
        }
    };


    @OnClick(R.id.retry_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retry_btn:
                try {
                    // Showing the dialog can throw, and that exception is ignored. The token
                    // result arrives in mHandler again, just as it does from onCreate.
                    loadingDialog.show();
                } catch (Exception e){}

                GetHttpsToken.getAccess(this, mHandler);
                break;
        }
    }
}
