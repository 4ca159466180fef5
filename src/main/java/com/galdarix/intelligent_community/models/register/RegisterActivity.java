/*
 * First registration step: the user types a phone number and the text of a captcha image, ticks
 * the terms box and taps register. Fetching a captcha has two stages: an access token first, then
 * the presenter's verificationCode call, whose callback stores the captcha token and shows the
 * decoded image. On register the number format is checked and the presenter is asked about the
 * phone. A false answer triggers an SMS request, and a true SMS result opens
 * VerificationCodeActivity with the phone, captcha token and typed captcha. The progress dialog
 * opened on register is closed by the phone-check callback or by onFailure.
 */
package com.galdarix.intelligent_community.models.register;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.login.GetAccessToken;
import com.galdarix.intelligent_community.models.login.ResetPasswordActivity;
import com.galdarix.intelligent_community.models.login.presenter.UserPresenterImpl;
import com.galdarix.intelligent_community.models.login.view.LoginView;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.intelligent_community.widget.ClearEditText;
import com.galdarix.intelligent_community.widget.ProgressHUD;
import com.galdarix.ubot.widget.AlertDialog;

public class RegisterActivity extends BaseActivity implements LoginView {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.register_phone)
    ClearEditText registerPhone;
    @BindView(R.id.register_code)
    ClearEditText registerCode;
    @BindView(R.id.register_verificationcode)
    ImageView registerVerificationcode;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_check)
    CheckBox registerCheck;
    @BindView(R.id.register_load_view)
    ImageView registerLoadView;
    Animation operatingAnim;
    /**
     * Captcha token from the last verificationCode callback. It stays empty until one arrives, and
     * it is sent with the SMS request and passed on to the next screen.
     */
    private String verificationToken = "";

    private UserPresenterImpl loginPresenter;
    private ProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_register);
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.register);

        // Created before getVerification runs, since the access-token Handler later calls
        // loginPresenter.verificationCode.
        loginPresenter = new UserPresenterImpl(this, this);
        loginPresenter.attachView(this);
        getVerification();
        registerPhone.addTextChangedListener(textWatcher);
        registerCode.addTextChangedListener(textWatcher);
        // The register button starts greyed and unclickable until showNext enables it. This comes
        // after ButterKnife.bind because setting a click listener makes an Android view clickable
        // again.
        registerBtn.setBackgroundColor(getResources().getColor(R.color.btn_bg_pressed));
        registerBtn.setClickable(false);
        // Ticking or unticking the terms box re-evaluates the button, just as editing either text
        // field does.
        registerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean choose) {
                showNext();
            }
        });
    }

    @Override
    public void actionbarLeft(View view) {
        onBackPressed();
    }

    /**
     * Shared by both input fields. Only afterTextChanged acts, so the button state is refreshed
     * after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            showNext();
        }
    };

    /**
     * Enables the register button only when the phone and captcha fields are both non-empty and
     * the terms box is ticked. For example, a filled phone with an empty captcha leaves it greyed
     * and unclickable. The number format is checked on click, not here.
     */
    private void showNext() {
        if (registerPhone.getText().toString().length() > 0
                && registerCode.getText().toString().length() > 0
                && registerCheck.isChecked()) {
            registerBtn.setBackgroundColor(getResources().getColor(
                    R.color.btn_bg_normal));
            registerBtn.setClickable(true);
        } else {
            registerBtn.setBackgroundColor(getResources().getColor(
                    R.color.btn_bg_pressed));
            registerBtn.setClickable(false);
        }
    }

    /**
     * Shows a spinning loader over a cleared captcha image and starts a new fetch; this runs on
     * create and whenever the image or the loader is tapped. The Handler is created on the UI
     * thread here, so its message and the presenter call run on that thread.
     */
    private void getVerification() {
        registerLoadView.setVisibility(View.VISIBLE);
        registerVerificationcode.setImageDrawable(null);

        // 加载动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        registerLoadView.startAnimation(operatingAnim);

        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a SUCCESS message leads to a captcha request; any other message is ignored.
                if (msg.what == GetAccessToken.SUCCESS) {
                    // 获取验证码
                    loginPresenter.verificationCode(HttpConstant.PRODUCTURL);
                }
            }
        });
    }

    /**
     * Tolerates being called when no dialog was ever opened or it is already closed, so every
     * callback can call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void loginSuccess(String from, String token, String userId) {

    }

    @Override
    public void registerSuccess() {

    }

    /**
     * from identifies the failed request. A captcha failure stops the loader animation and shows a
     * network toast. An SMS failure asks the presenter for a fresh captcha directly, without the
     * access-token step or the loader.
     */
    @Override
    public void onFailure(String from, String msg) {
        dismissProgressDialog();
        if (from.equals("verification")) {
            registerLoadView.clearAnimation();
            ToastAlone.showToast(RegisterActivity.this, R.string.fail_net);
        } else if (from.equals("smscode")) {
            loginPresenter.verificationCode(HttpConstant.PRODUCTURL);
        }

    }

    /**
     * Hides the loader, keeps the token for the SMS step and shows the captcha. If the image data
     * cannot be decoded, stringToBitmap yields null and the image stays empty.
     */
    @Override
    public void verificationCode(String verificationToken, String verificationCode) {
        registerLoadView.clearAnimation();
        registerLoadView.setVisibility(View.GONE);
        this.verificationToken = verificationToken;
        registerVerificationcode.setImageBitmap(stringToBitmap(verificationCode));
    }

    /**
     * A false result does nothing here. The next screen gets the captcha text as typed so that it
     * can request a resend.
     */
    @Override
    public void smsCode(Boolean result) {
        if (result) {
            Intent intent = new Intent(getBaseContext(), VerificationCodeActivity.class);
            intent.putExtra("phone", registerPhone.getText().toString());
            intent.putExtra("verificationToken", verificationToken);
            intent.putExtra("verificationCode", registerCode.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Answer to identifierPhone. True shows a dialog whose positive button opens
     * ResetPasswordActivity and whose negative listener is empty. False requests a registration
     * SMS with the phone, captcha token and typed captcha, and its result arrives in smsCode.
     */
    @Override
    public void avaliable(Boolean isAvaliable) {
        dismissProgressDialog();
        if (isAvaliable) {
            new AlertDialog(this).builder().setMsg(getString(R.string.phone_not_avaliable))
                    .setPositiveButton(getString(R.string.forgot_password), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getBaseContext(), ResetPasswordActivity.class));
                        }
                    })
                    .setNegativeButton(getString(R.string.ensure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

        } else {
            loginPresenter.smsCode(HttpConstant.PRODUCTURL, registerPhone.getText().toString(), "registration", verificationToken, registerCode.getText().toString());
        }
    }

    /**
     * String--转--Bitmap
     */

    public Bitmap stringToBitmap(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Only the Base64 text after the first comma is decoded: for "h,q" only "q" is used,
            // and anything after a second comma is dropped. Input with no comma, null input or bad
            // Base64 throws inside the try and yields null, as does data BitmapFactory cannot
            // read.
            bitmapArray = Base64.decode(st.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Both the captcha image and its loader restart the captcha fetch.
     */
    @OnClick({R.id.register_verificationcode, R.id.register_btn, R.id.register_protocal, R.id.register_load_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_verificationcode:
            case R.id.register_load_view:
                getVerification();
                break;
            case R.id.register_btn:
                // The number format is checked before the progress dialog opens, so a rejected
                // number never leaves a dialog to dismiss.
                if (!LoginUtil.isMobile(registerPhone.getText().toString())) {
                    ToastAlone.showToast(RegisterActivity.this, R.string.quicklogin_invaluate);
                    return;
                }
                mProgressDialog = ProgressHUD.show(this, "", true, false,
                        null);
                loginPresenter.identifierPhone(HttpConstant.PRODUCTURL, registerPhone.getText().toString());
                break;
            case R.id.register_protocal:
                startActivity(new Intent(getBaseContext(), RegisterProtocolActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserInfo(NewLoginReturnBean result) {

    }
}
