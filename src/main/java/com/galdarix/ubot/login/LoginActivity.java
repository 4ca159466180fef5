/*
 * Implements the sign-in screen: it restores the saved account and password into the form, checks
 * them, shows a spinner and, after a short delay, sends a user login request through the shared
 * UsdkUtil's open API manager. A successful reply stores the access token, open id, auto-login
 * choice and phone number in preferences, then opens MainActivity and closes this screen. onCreate
 * starts UsdkConnectService and a background thread that fills usdkUtil.uhome_ip, and onResume
 * re-runs the login whenever the auto-login box is ticked. Other members provide a registration
 * entry with a network check, a second login path through WebAPIManager and a device-discovery
 * runnable built on usdkUtil.
 */
package com.galdarix.ubot.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.ui.MainActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.NetConnectUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserLoginBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.openapi.UserCenterApi;

import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for the auto-login box: onCheckedChanged mirrors the tick into
 * the "autoLogin" preference, while the successful login path writes the same choice under
 * "login_check", which onCreate reads back.
 */
public class LoginActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    private Button login;
    private EditText userName;
    private EditText password;
    private TextView mResetPassword;
    private CheckBox mCheckBox;
    private CheckBox mPasswordVisibility;
    private CheckBox mCounts;
    /**
     * Latest device list read from usdkUtil.uSDKDeviceMgr, replaced as a whole on every refresh;
     * it stays null until the first refresh runs.
     */
    private List<uSDKDevice> allSightedDevices = null;
    private Dialog loginDialog;
    private Controller controller;
    private PreferenceService preferenceService;
    private ACProgressFlower loadingDialog;
    private boolean bt_login = false;
    /**
     * Loaded from "login_check" in onCreate and applied to mCheckBox in initViews, so a true value
     * makes onResume start a login automatically.
     */
    private boolean isCheck = false;//是否自动登录

    private final Handler handlerAdd = new Handler();
    /**
     * Taken when the activity object is built, so it is already set when the upload thread and the
     * login code use it.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must be read before initViews runs, because initViews copies this flag into the
        // checkbox.
        isCheck = SharedPreferenceUtil.getSharedBooleanData(BaseApplication.getContext(), "login_check");
        LogUtil.d("isCheckisCheckisCheck" + isCheck);

        // The controller is bound to this activity before any of its alert, loading and exit
        // dialogs are requested from the handlers below.
        controller = Controller.getInstants();
        controller.setAcitivty(this);

        // Calling startService for a service that is already running delivers another start
        // command to that service instead of creating a second instance.
        Intent startIntent = new Intent(this, UsdkConnectService.class);
        startService(startIntent);



        // Created before initViews because initViews reads the saved account and password from it
        // to prefill the form.
        preferenceService = new PreferenceService(getApplicationContext());
        // Each activity instance owns its own Thread object, so this single start is allowed;
        // starting the same Thread a second time would throw IllegalThreadStateException.
        upload.start();
        initViews();
    }

    /**
     * Sets the user-centre domains, redirect and scheme first, then initialises the SDK with a
     * client id and secret, and finally starts authorization from this activity.
     */
    private void initLister() {
        UserCenterConfig.getInstance().setDomain("http://account-api.example");
        UserCenterConfig.getInstance().setOauthDomain("http://account.example");
        UserCenterConfig.getInstance().setRediredct_url("loginapp://oauth");
        UserCenterConfig.getInstance().setMasterScheme("HaierUserCenterSDK://com.galdarix.usercenter.sdk");

        UserCenterApi.initUserCenter(getApplicationContext(),"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        UserCenterApi.authorize(this);
    }

    /**
     * Looks up the IP away from the main thread and stores it in usdkUtil.uhome_ip; nothing waits
     * for it, so readers may see the earlier value until run completes.
     */
    private Thread upload = new Thread() {
        @Override
        public void run() {
            usdkUtil.uhome_ip = usdkUtil.ip();
        }
    };


    /**
     * The argument is ignored and the full list is re-read from the device manager, which is why
     * the start callback can pass null.
     */
    private void refreshSightedDeviceList(List<uSDKDevice> devicesChanged) {
        List<uSDKDevice> devices = usdkUtil.uSDKDeviceMgr.getDeviceList();
        allSightedDevices = devices;
        LogUtil.d("返回的数据list::::" + allSightedDevices);
    }


    //设备初始化
    private final Runnable addDevices = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("---addDevicesaddDevices");
            usdkUtil.initDeviceInteractive(new IuSDKDeviceManagerListener() {

                @Override
                public void onDevicesAdd(final List<uSDKDevice> devicesChanged) {
                    refreshSightedDeviceList(devicesChanged);
                    // Each newly added device is asked to connect for its needed properties; the
                    // result is only logged and is never retried.
                    for (int i = 0; i < devicesChanged.size(); i++) {
                        LogUtil.i("devicesChanged", "devicesChanged=" + devicesChanged.get(i));
                        devicesChanged.get(i).connectNeedProperties(new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst result) {
                                if (result != uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.d("this method exec failed!");
                                } else if (result == uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.i("device connect", "connect status ok");
                                }
                            }
                        });
                    }

                    LogUtil.i("registerDevices", "onDevicesAdd: ");

                }

                @Override
                public void onDevicesRemove(final List<uSDKDevice> devicesChanged) {

                    refreshSightedDeviceList(devicesChanged);
                    LogUtil.i("registerDevices", "onDevicesRemove: ");
                }

                @Override
                public void onCloudConnectionStateChange(uSDKCloudConnectionState status) {
                    if (status == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED) {
                    }
                }

                @Override
                public void onDeviceBind(String err) {
                }

                @Override
                public void onDeviceUnBind(String err) {
                }
            }, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKStartResult) {
                    LogUtil.d("IuSDKCallbackdsfsdf");
                    // Discovery and the first list load happen only when the start result is
                    // RET_USDK_OK; any other result is just logged.
                    if (uSDKStartResult == uSDKErrorConst.RET_USDK_OK) {
                        usdkUtil.initAutoFoundunJoinedSmartDevice();
                        refreshSightedDeviceList(null);

                    }

                }
            });


        }

    };

    /**
     * Builds the spinner, restores the saved credentials and wires every listener; the auto-login
     * box gets its saved state before its listener is attached, so restoring it does not write
     * "autoLogin".
     */
    private void initViews() {
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .text("正在登录...")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // A touch outside cannot close the spinner; it closes on login failure, in
        // GotoMainActivity, or from the 15-second timer in closeDialog.
        loadingDialog.setCanceledOnTouchOutside(false);

        userName = (EditText) findViewById(R.id.account);
        password = (EditText) findViewById(R.id.password);
        String accout = preferenceService.getAccount();
        String pwd = preferenceService.getPWD();
        userName.setText(accout);
        password.setText(pwd);

        mResetPassword = (TextView) findViewById(R.id.reset_password);
        mResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        mPasswordVisibility = (CheckBox) findViewById(R.id.pass_clean);
        mCounts = (CheckBox) findViewById(R.id.name_clean);
        // Any change, whether ticked or unticked, empties the account field, so this box works as
        // a clear button.
        mCounts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userName.setText("");
            }
        });
        mPasswordVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//如果选中，显示密码
                    //转换隐藏/显示的模式
                    int index = password.getSelectionStart();
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(index);
                } else {//否则隐藏密码
                    //密码切换
                    int index = password.getSelectionStart();//获取光标的位置
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(index);
                }
            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.chk_auto_login);
        login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; when offline, NetConnectUtil's dialog is shown
                // and no validation or request happens.
                if (!NetConnectUtil.isConn(getApplicationContext())) {
                    NetConnectUtil.showDialog(LoginActivity.this);
                } else {
                    clickLogin();
                }
            }
        });
        // Setting the saved state before attaching the listener keeps this restore from triggering
        // onCheckedChanged.
        mCheckBox.setChecked(isCheck);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Does nothing when mOpenApiManager is null, so the spinner from clickLogin stays up until the
     * 15-second timer closes it.
     */
    private void loadLogin(String user, String pswd) {

        UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
        if (usdkUtil.mOpenApiManager != null) {
            // 创建请求bean
            UserLoginBeanReq loginBeanReq = new UserLoginBeanReq(user, pswd, "");
            // 创建返回接口
            UpCloudResponseCallback<UserLoginBeanResp> callback = new UpCloudResponseCallback<UserLoginBeanResp>() {
                @Override
                public void onFailure(Throwable throwable) {
                    loadingDialog.dismiss();
                    // Only an exact match of the message "wrong account or password" (账号或密码错误)
                    // gets that specific toast; any other throwable shows the generic "login
                    // failed" toast.
                    if ("账号或密码错误".equals(throwable.getLocalizedMessage())) {
                        ToastUtil.showShort(LoginActivity.this, "账号或密码错误");
                    } else {
                        ToastUtil.showShort(LoginActivity.this, "登录失败");
                    }

                    LogUtil.d("登录失败了");
                    LogUtil.d("throwablethrowable---" + throwable.toString());
                }

                @Override
                public void onSuccess(UserLoginBeanResp userLoginBeanResp) {
                    LogUtil.d("登录成功了。。。。。。。。。。。。");
                    // Token and open id go under "accessToken_lgsus" and "openid_lgsus", the same
                    // keys the WebAPIManager path writes.
                    PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", userLoginBeanResp.accessToken);
                    PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", userLoginBeanResp.openId);
                    LogUtil.d("login_checklogin_checklogin" + mCheckBox.isChecked());
                    LogUtil.d("login_checklogin_checklogin" + (userLoginBeanResp.accessToken != null));
                    LogUtil.d("login_checklogin_checklogin" + userLoginBeanResp.openId);

                    // The auto-login choice is stored only after a successful login; phone_num
                    // keeps the untrimmed field text, while the request used the trimmed value.
                    SharedPreferenceUtil.setSharedBooleanData(BaseApplication.getContext(), "login_check", mCheckBox.isChecked());
                    SharedPreferenceUtil.setSharedStringData(BaseApplication.getContext(), "phone_num", userName.getText().toString());
                    GotoMainActivity();
                }
            };
            try {
                // A parameter exception is only printed, and the spinner then waits for the
                // 15-second timer.
                usdkUtil.mOpenApiManager.userLogin(loginBeanReq, callback);
            } catch (UpCloudParameterException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Alternative login through WebAPIManager: it uses its own controller loading dialog, shows
     * the fail dialog on error or failure, and on success stores the token and opens MainActivity
     * at once, without the one-second delay.
     */
    private void loadLoginInfoPub(String user, String pswd) {
        WebAPIManager.getInstance().loginByMobile(user, pswd, new WebResponseHandler() {
            @Override
            public void onStart() {
                LogUtil.e(LoginActivity.class.getSimpleName() + "登录开始", "------开始------");
                super.onStart();
                loginDialog = controller.loadDialog("登录中...");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(LoginActivity.class.getSimpleName() + "登录超时", "------超时------");
                super.onError(e);
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }

                controller.alertFailDialog("登录失败");
            }

            @Override
            public void onFailure(WebResponse response) {
                LogUtil.e(LoginActivity.class.getSimpleName() + "登录失败", "----失败--------");
                Toast.makeText(LoginActivity.this, "登录失败" + response.toString(), Toast.LENGTH_SHORT).show();
                super.onFailure(response);
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }

                controller.alertFailDialog(response.getRetInfo());


            }

            @Override
            public void onSuccess(WebResponse response) {
                LogUtil.e(LoginActivity.class.getSimpleName() + "登录成功", ":登录成功====" + response.toString());
                super.onSuccess(response);
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                LogUtil.d("返回的数据！！！！！" + response.toString());
                preferenceService.saveAsseccToken(response.getAccessToken());
                PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", response.getAccessToken());


                // Arrays.toString stores a bracketed, comma-separated form, for example two
                // elements x and y become "[x, y]", and a null array becomes "null".
                PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", Arrays.toString(response.getJsons()));

                Intent intent = new Intent();

                intent.setClass(LoginActivity.this, MainActivity.class);

                startActivity(intent);
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFinish() {
                LogUtil.e(LoginActivity.class.getSimpleName() + "登录结束", "-----结束-------");
                super.onFinish();
            }
        });
    }


    /**
     * 注册点击事件
     */
    public void registerClick(View view) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        assert wifi != null;
        assert gprs != null;
        // For example, with Wi-Fi connected and mobile off, the right-hand operand is false, so
        // the whole test fails and RegisterActivity opens.
        if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
            final Dialog dialog = controller.createAppDialog(R.layout.net_failt_to_set);
            TextView contentView = (TextView) dialog.findViewById(R.id.contentView);
            contentView.setText("当前网络不可用，请检查您的网络设置。");
            dialog.findViewById(R.id.setNetBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user to the general system settings screen and closes the prompt.
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.cancelSetNetBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startActivity(new Intent(LoginActivity.this,
                    RegisterActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the global selected device every time this screen comes back to the front.
        usdkUtil.myDevice_global = null;
        // Because onResume also follows onCreate, a ticked box logs in on first launch and again
        // on every later return; invalid fields show the validation alert instead.
        if (mCheckBox.isChecked()) clickLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-press event opens the exit prompt; repeats from a held key are
        // skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            controller.showExitDialog(this, "确定退出 安住·家庭 吗？");
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Writes the box's current state, true or false, to "autoLogin".
        if (isChecked) {
            PreferencesUtils.putBoolean(LoginActivity.this, "autoLogin", true);
        } else {
            PreferencesUtils.putBoolean(LoginActivity.this, "autoLogin", false);
        }
    }

    /**
     * Trims both fields. The account must be non-empty and pass the mobile or email check, and the
     * password must be 6 to 16 characters long, so "12345" fails and a 16-character password
     * passes. If both pass, it shows the spinner, arms the 15-second close, and sends the request
     * after 2 seconds.
     */
    private void clickLogin() {
        final String user = userName.getText().toString().trim();
        final String pswd = password.getText().toString().trim();

        if (TextUtils.isEmpty(user)
                || !(RegexExprValidator.checkMobile(user) || RegexExprValidator.checkEmail(user))) {
            try {
                controller.alertDialog(getResources().getString(R.string.valid_account));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (TextUtils.isEmpty(pswd) || pswd.length() < 6 || pswd.length() > 16) {
            try {
                controller.alertDialog(getResources().getString(R.string.valid_password));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        loadingDialog.show();
        // The safety timer runs alongside the request: at 15 seconds it closes the spinner if
        // anything still shows it, whatever the login result.
        closeDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Credentials are saved before the request is sent, so even a failed attempt
                // replaces the values initViews restores next time.
                preferenceService.save(user, pswd);
                loadLogin(user, pswd);
            }
        }, 2000);

    }

    /**
     * The isShowing check means the delayed dismiss does nothing if a failure or GotoMainActivity
     * already closed the spinner.
     */
    private void closeDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 15000);
    }

    /**
     * After one second it closes the spinner and starts MainActivity, and finish removes this
     * screen so going back from the main screen does not return to login.
     */
    private void GotoMainActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent();

                intent.setClass(LoginActivity.this, MainActivity.class);

                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * Static reference to the uSDKManager single instance, obtained when the class is initialised.
     */
    public static uSDKManager uSDKDeviceMgr = uSDKManager.getSingleInstance();

}
