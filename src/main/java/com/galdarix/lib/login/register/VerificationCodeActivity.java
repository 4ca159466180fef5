/*
 * Second registration screen. It reads the phone, captcha token and captcha answer passed by
 * RegisterActivity, runs a resend countdown, and registers the account with the typed SMS code and
 * password. Success then chains through LoginView callbacks: registerSuccess logs in with the new
 * password, and loginSuccess stores the token, user id and phone and requests user info.
 * getUserInfo then opens the main screen or the /main/communityactivity route. One progress dialog
 * spans the whole chain and is closed in getUserSuccess or onFailure.
 */
package com.galdarix.lib.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galdarix.lib.login.R;
import com.galdarix.lib.login.login.presenter.UserPresenterImpl;
import com.galdarix.lib.login.login.view.LoginView;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.lib.login.widget.ClearEditText;

import community.haier.com.base.BaseActivity;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.service.LoginModuleRouterService;
import community.haier.com.base.service.MainModuleService;
import community.haier.com.base.utils.CommonUtils;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

public class VerificationCodeActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private UserPresenterImpl loginPresenter;

    EditText registerCode;

    TextView verificationPhone;

    TextView verificationResend;

    ClearEditText registerPwd;

    Button registerBtn;

    CheckBox registerCheckPwd;

    private ProgressHUD mProgressDialog;

    private String phone = "";
    private String verificationToken = "";
    /**
     * Captcha answer typed on the previous screen; it is sent again with each resend request.
     */
    private String code = "";
    /**
     * SMS code typed on this screen, read when the register button is pressed.
     */
    private String smsCode = "";

    private void initView() {

        mTitleTv.setText(R.string.register);
        registerCode = findViewById(R.id.register_code);
        verificationPhone = findViewById(R.id.verification_phone);
        verificationResend = findViewById(R.id.verification_resend);
        verificationResend.setOnClickListener(this);
        registerPwd = findViewById(R.id.register_pwd);
        registerBtn = findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        registerCheckPwd = findViewById(R.id.register_check_pwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_verificationcode);
        initView();
        phone = getIntent().getStringExtra("phone");
        verificationToken = getIntent().getStringExtra("verificationToken");
        code = getIntent().getStringExtra("verificationCode");
        verificationPhone.setText(getString(R.string.verificaiton_input)
                + phone + getString(R.string.verificaiton_input1));
        loginPresenter = new UserPresenterImpl(this, this);
        loginPresenter.attachView(this);
        // Starts the countdown at once, so the resend link is disabled from the first tick.
        mCountDown = 60;
        handler.sendEmptyMessage(GET_TIME);
        registerCheckPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    private static final int GET_TIME = 0x001;
    private int mCountDown = 60;
    private String mSendText = "秒后重发";

    /**
     * Each GET_TIME message decrements the counter and reposts itself one second later. Trace from
     * 60: the first tick disables the link and shows 59, then 58 a second later, and so on down to
     * 0, about 59 seconds after the start. At 0 the link text switches back and the link becomes
     * clickable. Disabling happens only on the tick that sees 60, so callers reset the counter to
     * 60 before sending.
     */
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_TIME: {
                    if (mCountDown == 60) {
                        verificationResend.setClickable(false);
                    }
                    mCountDown--;
                    verificationResend.setText(mCountDown + mSendText);
                    if (mCountDown > 0) {
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        verificationResend.setText(R.string.verificaiton_send);
                        verificationResend.setClickable(true);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verification_resend) {
            // The link is clickable only after the previous countdown reached zero, so no earlier
            // tick is still pending when this restarts it.
            mCountDown = 60;
            handler.sendEmptyMessage(GET_TIME);
            loginPresenter.smsCode(HttpConstant.PRODUCTURL,
                    phone, "registration", verificationToken, code);
        } else if (v.getId() == R.id.register_btn) {
            smsCode = registerCode.getText().toString();
            // Checks run in this order: code present, code exactly six characters, password
            // present, password accepted by CommonUtils.isAvilablePwd. The first failing check
            // shows its toast and nothing is sent. For example, a five-digit code gets code_wrong
            // without the password being checked.
            if (TextUtils.isEmpty(smsCode)) {
                ToastAlone.showToast(this, R.string.quicklogin_code_empty);
            } else if (smsCode.length() != 6) {
                ToastAlone.showToast(this, R.string.code_wrong);
            } else {
                if (TextUtils.isEmpty(registerPwd.getText().toString())) {
                    ToastAlone.showToast(this, R.string.login_pwd);
                } else {
                    if (CommonUtils.isAvilablePwd(registerPwd.getText().toString())) {
                        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                        loginPresenter.register(HttpConstant.PRODUCTURL, phone, smsCode, registerPwd.getText().toString());
                    } else {
                        ToastAlone.showToast(this, R.string.passwords_invalid);
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(String flag, String error) {
        dismissProgressDialog();
        // Only login and user-info failures end the flow here. Registration already succeeded, so
        // the register_success message is shown and MainModuleService.loginFail is called. Other
        // flags only close the dialog.
        if (flag.equals("login") || flag.equals("getuserInfo")) {
            ToastAlone.show(this, getString(R.string.register_success));
            MainModuleService.loginFail();
        }
    }

    @Override
    public void avaliable(Boolean aBoolean) {

    }

    @Override
    public void verificationCode(String vertoken, String vercodeImage) {

    }

    /**
     * Result of a resend; the toast only reports it, and the countdown keeps running either way.
     */
    @Override
    public void smsCode(Boolean aBoolean) {
        if (aBoolean) {
            ToastAlone.showToast(this, R.string.messge_send);
        } else {
            ToastAlone.showToast(this, R.string.messge_send_fail);
        }
    }

    @Override
    public void loginSuccess(String from, String token, String userId) {
        loginsuc(userId, token);
    }

    @Override
    public void getUserInfo(UserInfoResult data) {
        getUserSuccess(data);
    }

    @Override
    public void registerSuccess() {
        // Signs the request with the app id, the app key and the client id from getUsdkClientId.
        // It then logs in with the phone and the password still in the field, using the password
        // grant and empty captcha values.
        String system_id = ConstantUtil.APP_ID;
        String secrets = ConstantUtil.APP_KEY;
        String uhome_client_id = MainModuleService.getUsdkClientId();
        String uhome_sign = CommonUtils.getSign(system_id, secrets, uhome_client_id);
        loginPresenter.login(HttpConstant.PRODUCTURL,
                HttpConstant.CLIENTID,
                HttpConstant.CLIENTSECRET,
                "password",
                "basic_password",
                phone,
                registerPwd.getText().toString(), "type_uhome_common_token", uhome_client_id,
                system_id, uhome_sign, "", "");
    }

    /**
     * Session values are saved through LoginModuleRouterService before the user-info request,
     * which goes to the ANZHUSERVER host rather than PRODUCTURL.
     */
    private void loginsuc(String userId, String token) {
        LoginModuleRouterService.setHomeAccessToken(token);
        LoginModuleRouterService.setHomeUserId(userId);
        LoginModuleRouterService.setPhoneNum(phone);
        loginPresenter.getUserInfo(HttpConstant.ANZHUSERVER, phone, token, userId);
    }

    private void btnClick() {
    }


    /**
     * A response with null data counts as a failed login. Otherwise the user info is saved and the
     * main module initialised before UserInfoUtil is read. A non-empty community id opens the main
     * screen and calls finishAll on mActivityManager, and any exception from finishAll is only
     * printed.
     */
    private void getUserSuccess(UserInfoResult data) {
        dismissProgressDialog();
        if (data.getData() == null) {
            MainModuleService.loginFail();
        } else {
            LoginModuleRouterService.setUserInfo(data);
            MainModuleService.initMain();
            if (!TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) {
                MainModuleService.gotoMain();
                try {
                    mActivityManager.finishAll();
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else {
                ARouter.getInstance().build("/main/communityactivity").navigation();
            }
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
