/*
 * Two-step password recovery screen: the code button asks the cloud API to send a verification
 * code to the account, then the confirm button sends that code with a new password. Both steps
 * read the account field and classify it as mobile or email through loginType, which shows an
 * alert and stops the step on a bad format. Calls go through the shared UsdkUtil's mOpenApiManager
 * and report results as a failure dialog or a toast. The screen closes only after a successful
 * reset.
 */
package com.galdarix.ubot.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UApplyResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UResetPwdBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UApplyResetPwdBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UResetPwdBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;

/**
 * 找回密码：申请重置（发送验证码），再以验证码设置新密码
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
    private EditText userEdit;
    private EditText codeEdit;
    private EditText pwd;
    private EditText secondPwd;
    private Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Points the shared Controller at this screen, so its alert dialogs appear here.
        controller = Controller.getInstants();
        controller.setAcitivty(this);
        userEdit = (EditText) findViewById(R.id.account);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwd = (EditText) findViewById(R.id.password);
        secondPwd = (EditText) findViewById(R.id.second_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_code) {
            applyReset();
        } else if (id == R.id.btn_sure) {
            reset();
        }
    }

    /** 手机号为 "1"，邮箱为 "2"；格式不对返回 null */
    private String loginType(String account) {
        // Mobile is tested first. The type string is sent as the first field of both requests.
        if (RegexExprValidator.checkMobile(account)) {
            return "1";
        } else if (RegexExprValidator.checkEmail(account)) {
            return "2";
        }
        // The alert is a side effect of classification, so callers just return on null without
        // showing another message.
        controller.alertDialog(getString(R.string.valid_account));
        return null;
    }

    private void applyReset() {
        String account = userEdit.getText().toString().trim();
        String type = loginType(account);
        UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
        // A missing mOpenApiManager ends the step with no message to the user.
        if (type == null || usdkUtil.mOpenApiManager == null) {
            return;
        }
        try {
            usdkUtil.mOpenApiManager.uApplyResetPwd(new UApplyResetPwdBeanReq(type, account),
                    new UpCloudResponseCallback<UApplyResetPwdBeanResp>() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            controller.alertFailDialog(throwable.getLocalizedMessage());
                        }

                        @Override
                        public void onSuccess(UApplyResetPwdBeanResp resp) {
                            ToastUtil.showShort(ForgotPasswordActivity.this, "验证码已发送");
                        }
                    });
        } catch (UpCloudParameterException e) {
            // Parameter errors from the request builder are only logged; the user sees nothing.
            LogUtil.e("ForgotPassword", e.toString());
        }
    }

    private void reset() {
        String account = userEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        String secPwd = secondPwd.getText().toString().trim();
        // Checks run in order and stop at the first failure: account format, non-empty code,
        // trimmed password length 6 to 16, then both entries equal. Example: "abc12" has length 5
        // and is rejected before the match check.
        String type = loginType(account);
        if (type == null) {
            return;
        } else if (TextUtils.isEmpty(code)) {
            controller.alertDialog("请输入验证码");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            controller.alertDialog(getString(R.string.valid_password));
            return;
        } else if (!password.equals(secPwd)) {
            controller.alertDialog("2次输入的密码不一致");
            return;
        }
        UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
        if (usdkUtil.mOpenApiManager == null) {
            return;
        }
        try {
            // Both password entries are sent, and they are already known to be equal here.
            usdkUtil.mOpenApiManager.uResetPwd(new UResetPwdBeanReq(type, account, code, password, secPwd),
                    new UpCloudResponseCallback<UResetPwdBeanResp>() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            controller.alertFailDialog(throwable.getLocalizedMessage());
                        }

                        @Override
                        public void onSuccess(UResetPwdBeanResp resp) {
                            ToastUtil.showShort(ForgotPasswordActivity.this, "密码已重置，请登录");
                            // The screen closes only after the server accepted the reset.
                            finish();
                        }
                    });
        } catch (UpCloudParameterException e) {
            LogUtil.e("ForgotPassword", e.toString());
        }
    }
}
