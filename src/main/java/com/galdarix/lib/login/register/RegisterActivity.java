/*
 * First registration screen. It shows a captcha, checks that the typed phone number is not yet
 * registered, and asks the server to send an SMS code. On success it hands the phone, captcha
 * token and typed captcha answer to VerificationCodeActivity. Presenter results come back through
 * the LoginView callbacks in a chain: the register button calls identifierPhone, avaliable(false)
 * calls smsCode, and smsCode(true) starts the next screen. A fresh captcha is fetched when the
 * screen opens, when the image or loader is tapped, and after an SMS failure.
 */
package com.galdarix.lib.login.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.galdarix.lib.login.R;
import com.galdarix.lib.login.login.GetAccessToken;
import com.galdarix.lib.login.login.presenter.UserPresenterImpl;
import com.galdarix.lib.login.login.view.LoginView;
import com.galdarix.lib.login.widget.AlertDialog;
import com.galdarix.lib.login.widget.ClearEditText;

import community.haier.com.base.BaseActivity;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.common.WebActivity;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.utils.CommonUtils;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

public class RegisterActivity extends BaseActivity implements LoginView, View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    ClearEditText registerPhone;
    ClearEditText registerCode;
    ImageView registerVerificationcode;
    Button registerBtn;
    CheckBox registerCheck;
    ImageView registerLoadView;
    private UserPresenterImpl loginPresenter;
    private ProgressHUD mProgressDialog;
    Animation operatingAnim;
    /**
     * Token of the captcha currently shown; it stays empty until verificationCode runs and is
     * replaced each time a new captcha arrives.
     */
    private String verificationToken = "";

    private void initView() {
        mTitleTv.setText("注册");
        registerPhone = findViewById(R.id.register_phone);
        registerCode = findViewById(R.id.register_code);
        registerVerificationcode = findViewById(R.id.register_verificationcode);
        registerVerificationcode.setOnClickListener(this);
        registerLoadView = findViewById(R.id.register_load_view);
        registerLoadView.setOnClickListener(this);
        registerBtn = findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        registerCheck = findViewById(R.id.register_check);
        findViewById(R.id.register_protocal).setOnClickListener(this);
        findViewById(R.id.register_secret).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_register);
        initView();
        // The presenter must exist and be attached before getVerification runs, because its token
        // callback calls the presenter.
        loginPresenter = new UserPresenterImpl(this, this);
        loginPresenter.attachView(this);
        getVerification();
        registerPhone.addTextChangedListener(textWatcher);
        registerCode.addTextChangedListener(textWatcher);
        // The button starts greyed out and unclickable; showNext is the only place that enables
        // it.
        registerBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg_pressed));
        registerBtn.setClickable(false);
        registerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showNext();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_load_view || v.getId() == R.id.register_verificationcode) {
            getVerification();
        } else if (v.getId() == R.id.register_btn) {
            // Only a number accepted by CommonUtils.isMobile reaches the server; the progress
            // dialog opened here is closed in avaliable or onFailure.
            if (CommonUtils.isMobile(registerPhone.getText().toString())) {
                mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                loginPresenter.identifierPhone(HttpConstant.PRODUCTURL, registerPhone.getText().toString());
            } else {
                ToastAlone.showToast(this, R.string.quicklogin_invaluate);
            }
        } else if (v.getId() == R.id.register_protocal) {
            startActivity(new Intent(getBaseContext(), WebActivity.class)
                    .putExtra("url", HttpConstant.userProtocol));
        } else if (v.getId() == R.id.register_secret) {
            startActivity(new Intent(getBaseContext(), WebActivity.class)
                    .putExtra("url", HttpConstant.userSecretPro));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            showNext();
        }
    };

    /**
     * Enables the register button only when both fields hold at least one character and the
     * agreement box is ticked. It runs after every edit of either field and on every checkbox
     * change. For example, with phone and code filled but the box unticked, the button stays
     * greyed and unclickable.
     */
    private void showNext() {
        if (registerPhone.getText().toString().length() > 0
                && registerCode.getText().toString().length() > 0
                && registerCheck.isChecked()) {
            registerBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg_normal));
            registerBtn.setClickable(true);
        } else {
            registerBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg_pressed));
            registerBtn.setClickable(false);
        }
    }

    /**
     * Clears the old image and spins the loader. The captcha is requested only after
     * GetAccessToken reports SUCCESS; any other code leaves the loader spinning.
     */
    private void getVerification() {
        registerLoadView.setVisibility(View.VISIBLE);
        registerVerificationcode.setImageDrawable(null);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
        operatingAnim.setInterpolator(new LinearInterpolator());
        registerLoadView.startAnimation(operatingAnim);
        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GetAccessToken.SUCCESS) {
                    loginPresenter.verificationCode(HttpConstant.PRODUCTURL);
                }
            }
        });

    }

    @Override
    public void loginSuccess(String from, String access_token, String refresh_token) {

    }

    @Override
    public void registerSuccess() {

    }

    /**
     * The dialog opened by the register button is closed first. On true, a dialog offers the
     * reset-password screen. On false, the SMS request pairs the typed captcha answer with the
     * stored captcha token.
     */
    @Override
    public void avaliable(Boolean aBoolean) {
        dismissProgressDialog();
        if (aBoolean) {
            // 电话已注册
            new AlertDialog(RegisterActivity.this).builder().setMsg(getString(R.string.phone_not_avaliable))
                    .setPositiveButton(getString(R.string.forgot_password), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getBaseContext(), ResetPasswordActivity.class));
                        }
                    }).setNegativeButton(getString(R.string.ensure), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            // 电话未注册 发送短信验证码
            loginPresenter.smsCode(HttpConstant.PRODUCTURL,
                    registerPhone.getText().toString(),
                    "registration", verificationToken, registerCode.getText().toString());
        }
    }

    /**
     * Stops and hides the loader started by getVerification, keeps the token for the SMS request
     * and the handoff, and shows the decoded image; if decoding gives null, the image view stays
     * empty.
     */
    @Override
    public void verificationCode(String vertoken, String vercodeImage) {
        registerLoadView.clearAnimation();
        registerLoadView.setVisibility(View.GONE);
        verificationToken = vertoken;
        registerVerificationcode.setImageBitmap(stringToBitmap(vercodeImage));
    }

    @Override
    public void smsCode(Boolean aBoolean) {
        // Only a successful send moves on; false leaves the user on this screen with no message.
        if (aBoolean) {
            Intent intent = new Intent(getBaseContext(), VerificationCodeActivity.class);
            intent.putExtra("phone", registerPhone.getText().toString());
            intent.putExtra("verificationToken", verificationToken);
            intent.putExtra("verificationCode", registerCode.getText().toString());
            startActivity(intent);
        }
    }



    /**
     * Only the text after the first comma is Base64-decoded, and anything past a second comma is
     * dropped. Null input, a missing comma or invalid Base64 throw inside the try and yield null.
     * Bytes that are not an image also give null from decodeByteArray.
     */
    public Bitmap stringToBitmap(String imageString) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(imageString.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void getUserInfo(UserInfoResult data) {

    }

    /**
     * The progress dialog is closed for every flag. A "verification" failure stops the loader's
     * spin and shows a network error. An "smscode" failure requests a new captcha, whose token
     * verificationCode then stores. Other flags do nothing more.
     */
    @Override
    public void onFailure(String flag, String error) {
        dismissProgressDialog();
        if (flag.equals("verification")) {
            registerLoadView.clearAnimation();
            ToastAlone.showToast(this, R.string.fail_net);
        } else if (flag.equals("smscode")) {
            loginPresenter.verificationCode(HttpConstant.PRODUCTURL);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
