/*
 * Second registration step: shows the phone passed in, runs a 60-second resend countdown, and
 * takes a six-character SMS code and a password. Registration then chains through the presenter.
 * register is followed, on registerSuccess, by a password login; then loginSuccess stores the
 * tokens and requests user info; then getUserInfo saves it locally, binds push and IM, and
 * navigates on. The progress dialog opened on the register tap stays up across the whole chain and
 * is closed in getUserSuccess or onFailure. Resend reuses the captcha token and captcha text
 * received from the first step.
 */
package com.galdarix.intelligent_community.models.register;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.models.login.presenter.UserPresenterImpl;
import com.galdarix.intelligent_community.models.login.view.LoginView;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.weex.module.GetuiModule;
import com.galdarix.intelligent_community.weex.module.WXUserInfoModule;
import com.galdarix.intelligent_community.widget.ClearEditText;
import com.galdarix.intelligent_community.widget.ProgressHUD;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.igexin.sdk.PushManager;

public class VerificationCodeActivity extends BaseActivity implements LoginView {

    private static final int GET_TIME = 1;
    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.verification_phone)
    TextView verificationPhone;
    @BindView(R.id.verification_resend)
    TextView verificationResend;
    @BindView(R.id.register_pwd)
    ClearEditText registerPwd;
    @BindView(R.id.register_btn)
    Button registerBtn;
    /**
     * Filled from the intent extras in onCreate. getStringExtra returns null for an absent extra,
     * which replaces these empty defaults.
     */
    private String phone="";
    private String verificationToken="";
    private String code="";
    /**
     * SMS code read from the input on the last register tap.
     */
    private String smsCode="";

    private UserPresenterImpl loginPresenter;
    private ProgressHUD mProgressDialog;
    @BindView(R.id.register_check_pwd)
    CheckBox registerCheckPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_verificationcode);
        ButterKnife.bind(this);
        phone=getIntent().getStringExtra("phone");
        verificationToken=getIntent().getStringExtra("verificationToken");
        code=getIntent().getStringExtra("verificationCode");
        mTitleTv.setText(getString(R.string.register));
        verificationPhone.setText(getString(R.string.verificaiton_input) + phone + getString(R.string.verificaiton_input1));

        loginPresenter=new UserPresenterImpl(this,this);
        loginPresenter.attachView(this);
        // Resets and starts the countdown. The first tick runs at once and disables the resend
        // label.
        mCountDown = 60;
        handler.sendEmptyMessage(GET_TIME);

        // Checked shows the password as plain text; unchecked masks it again.
        registerCheckPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    public void actionbarLeft(View view) {
        onBackPressed();
    }

    /**
     * Token and user id are passed to loginsuc in swapped order, as openId then accessToken.
     */
    @Override
    public void loginSuccess(String from, String token, String userId) {
        loginsuc(userId, token);
    }

    /**
     * Runs after the presenter's register call succeeds. It logs in with the phone and the
     * password still in the field, signing with the app id, app key and client id taken from App.
     */
    @Override
    public void registerSuccess() {
        String appid = ((App) getApplication()).getAppId();
        String appkey = ((App) getApplication()).getAppKey();
        String clientId = App.getInstance().getClientId(this);
        String sign = App.getInstance().getSign(appid, appkey, clientId);
        loginPresenter.login(HttpConstant.PRODUCTURL, HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET,
                "password", "basic_password", phone, registerPwd.getText().toString(), "type_uhome_common_token", clientId, appid, sign, "", "");
    }

    /**
     * Result of a resend. Either way only a toast is shown, because the countdown already
     * restarted on the tap.
     */
    @Override
    public void smsCode(Boolean result) {
        if (result) {
            ToastAlone.showToast(this, R.string.messge_send);
        } else {
            ToastAlone.showToast(this, R.string.messge_send_fail);
        }
    }

    @Override
    public void avaliable(Boolean isAvaliable) {

    }

    @Override
    public void verificationCode(String verificationToken, String verificationCode) {

    }

    /**
     * Seconds left; 60 is the value the handler treats as a fresh start.
     */
    private int mCountDown = 60;
    /**
     * Suffix appended to the remaining seconds, e.g. 59 followed by this text.
     */
    private String mSendText = "秒后重发";
    /**
     * Message GET_TIME is one countdown tick. The first tick turns 60 into 59 at
     * once, then one tick per second. At 0 the resend label is restored and becomes clickable
     * again.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    if (mCountDown == 60) {
                        verificationResend.setClickable(false);
                    }
                    mCountDown--;
                    verificationResend.setText(mCountDown + mSendText);
                    // A new tick is queued only while time remains, so exactly one delayed message
                    // is pending during a countdown and none after it ends.
                    if (mCountDown > 0) {
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        verificationResend.setText(R.string.verificaiton_send);
                        verificationResend.setClickable(true);
                    }
                    break;
            }
        }
    };

    private void btnClick() {
    }

    /**
     * Last link of the registration chain, reached after loginsuc requested user info.
     */
    @Override
    public void getUserInfo(NewLoginReturnBean result) {
        getUserSuccess(result);
    }

    @Override
    public void onFailure(String from, String msg) {
        // Registration has already succeeded when login or getuserInfo fails, so this still
        // reports success and opens the main screen, or community selection when no community id
        // is stored. Any other failure only dismisses the dialog.
        dismissProgressDialog();
        if (from.equals("login") || from.equals("getuserInfo")) {
            ToastAlone.show(this, getString(R.string.register_success));
            ShequSPUtil.setString(getBaseContext(), SharedPreferenceConstant.apptry, "");
            Intent intent = new Intent();
            // Without a community id this returns before finishAll, leaving the earlier screens on
            // the stack under the community chooser.
            if (TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) {
                intent.setClass(getBaseContext(), NUCommunityChooseActivity.class);
                startActivity(intent);
                return;
            }
            intent.setClass(getBaseContext(), MainActivity.class);
            startActivity(intent);
            try {
                // finishAll is wrapped so that an exception there cannot escape after MainActivity
                // has been started.
                mActivityManager.finishAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.register_btn, R.id.verification_resend})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                // Checks run in order and stop at the first failure: empty code, a length other
                // than 6 (e.g. "12345" gives code_wrong), empty password, then
                // LoginUtil.isAvilablePwd.
                smsCode = registerCode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastAlone.showToast(this, R.string.quicklogin_code_empty);
                    return;
                }
                if (smsCode.length() != 6) {
                    ToastAlone.showToast(this, R.string.code_wrong);
                    return;
                }
                if (TextUtils.isEmpty(registerPwd.getText().toString())) {
                    ToastAlone.showToast(this, R.string.login_pwd);
                    return;
                }
                if (!LoginUtil.isAvilablePwd(registerPwd.getText().toString())) {
                    ToastAlone.showToast(this, R.string.passwords_invalid);
                    return;
                }
                // Opened only after all checks pass, and not dismissed until the chain ends.
                mProgressDialog = ProgressHUD.show(this, "", true, false,
                        null);
                loginPresenter.register(HttpConstant.PRODUCTURL, phone, smsCode, registerPwd.getText().toString());
                break;
            case R.id.verification_resend:
                // The label is clickable only once the countdown has reached 0, so no earlier tick
                // is still queued when this restarts it at 60.
                mCountDown = 60;
                handler.sendEmptyMessage(GET_TIME);
                // Resends using the captcha token and captcha text from the first screen, not new
                // ones.
                loginPresenter.smsCode(HttpConstant.PRODUCTURL, phone, "registration", verificationToken, code);
                break;
            default:
                break;
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Stores the access token, the open id and the phone number in preferences, then requests user
     * info from HttpConstant.ANZHUSERVER rather than PRODUCTURL.
     */
    private void loginsuc(String openId, String accessToken) {
        PreferencesUtils.putString(BaseApplication.getContext(),
                "accessToken_lgsus", accessToken);
        PreferencesUtils.putString(BaseApplication.getContext(),
                "openid_lgsus", openId);
        ShequSPUtil.setString(BaseApplication.getContext(), "phone_num", phone);
        loginPresenter.getUserInfo(HttpConstant.ANZHUSERVER, phone, accessToken, openId);
    }

    /**
     * A response whose data entity is null goes to LoginUtil.loginFail. Otherwise the user info is
     * saved before aliases are bound and the login flag is set. With a stored community id,
     * MainActivity starts and finishAll closes the other screens; otherwise only the community
     * chooser opens and nothing is finished.
     */
    private void getUserSuccess(NewLoginReturnBean data) {
        dismissProgressDialog();
        NewLoginReturnBean.DataEntity dataEntity = data.getData();
        if (dataEntity == null) {
            LoginUtil.loginFail(getBaseContext());
        } else {
            // 保存用户信息
            WXUserInfoModule.saveUserInfoLocal(dataEntity);
            ShequSPUtil.setString(getBaseContext(),
                    SharedPreferenceConstant.apptry, "");
            // 绑定个推别名
            GetuiModule getuiModule = new GetuiModule();
            getuiModule.bindAlias();
            // 绑定融云
            getuiModule.loginRongIM();
            // Binds the push alias to UserInfoUtil.getMobile(), which is read after
            // saveUserInfoLocal has run above.
            PushManager.getInstance().bindAlias(App.mContext, UserInfoUtil.getMobile());

            // 登录成功标志
            LoginUtil.isLoginSuccess = true;
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) {
                intent.setClass(getBaseContext(), MainActivity.class);
                startActivity(intent);
                try {
                    mActivityManager.finishAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // 没有小区id返回小区选择
                intent.setClass(getBaseContext(), NUCommunityChooseActivity.class);
                startActivity(intent);
            }

        }
    }
}
