/*
 * Collects a phone number and SMS code to bind a third-party social login to a mobile number, then
 * reports the outcome to the launching activity. onCreate reads four social_* extras from the
 * launching intent, and initialize wires the views and a 60-second resend timer. The code button
 * first checks the number with UserCenterApi.identifierAvailable and only on success requests a
 * "login" SMS code. The next button sends the code, the phone number and the four social values to
 * bindMobile. The caller receives CANCEL_BIND_CODE from the back arrow, or SUCCESS_BIND_CODE with
 * the server response under "result".
 */
package com.galdarix.user.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.galdarix.user.center.R;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.util.TimeCount;

/**
 * 第三方平台绑定手机
 */
public class BindMobileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 取消绑定的响应码
     */
    public static int CANCEL_BIND_CODE = 100;

    /**
     * 绑定成功的响应码
     */
    public static int SUCCESS_BIND_CODE = 200;

    /**
     * Back arrow; tapping it finishes with CANCEL_BIND_CODE.
     */
    private ImageView leftbtn;
    // 注册的用户名（手机号）
    private EditText regetname;
    // 验证码
    private EditText regcodedet;
    // 获取验证码
    private Button codebt;
    /**
     * Next button that submits the bind request.
     */
    private Button regbtnregist;
    // 计时处理类
    private TimeCount mTimeCount;
    /**
     * Social login values copied from the launching intent in onCreate and passed unchanged to
     * bindMobile; the extra key for the last one is spelled "socila_extra", and the caller must
     * use that spelling.
     */
    private String social_type;
    private String social_access_token;
    private String social_open_id;
    private String socila_extra;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        social_type = getIntent().getStringExtra("social_type");
        social_access_token = getIntent().getStringExtra("social_access_token");
        social_open_id = getIntent().getStringExtra("social_open_id");
        socila_extra = getIntent().getStringExtra("socila_extra");
        // All four values are required; if one is missing, a toast is shown and finish is called
        // without setResult, so the caller gets the default canceled result rather than
        // CANCEL_BIND_CODE.
        if (Strings.isNullOrEmpty(social_type) || Strings.isNullOrEmpty(social_open_id) ||
                Strings.isNullOrEmpty(social_access_token) || Strings.isNullOrEmpty(socila_extra)) {
            showText("第三方参数传递有问题，无法绑定手机!");
            finish();
        }
        initialize();
    }

    private void initialize() {
        this.leftbtn = (ImageView) findViewById(R.id.leftbtn);
        this.regetname = (EditText) findViewById(R.id.reg_et_name);
        this.regcodedet = (EditText) findViewById(R.id.reg_code_det);
        this.codebt = (Button) findViewById(R.id.code_bt);
        this.regbtnregist = (Button) findViewById(R.id.reg_btn_regist);
        // Built with a 60000 ms span and 1000 ms interval for codebt; it is started only after a
        // successful SMS request.
        this.mTimeCount = new TimeCount(60000, 1000, codebt);
        this.leftbtn.setOnClickListener(this);
        this.codebt.setOnClickListener(this);
        this.regbtnregist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftbtn) {
            setResult(CANCEL_BIND_CODE);
            finish();// 返回
        } else if (v == codebt) {// 验证码
            final String userName = regetname.getText().toString();
            // Only a non-empty 11-character entry counts as a phone number; for example, a
            // 10-digit entry goes to the toast below and no request is made.
            if (!Strings.isNullOrEmpty(userName) && userName.length() == 11) {
                // The SMS request is nested inside this callback, so a code is requested only
                // after the availability check succeeds.
                UserCenterApi.identifierAvailable(userName, new BaseCallHandler() {
                    @Override
                    public void complete(Boolean success, Object responseData, BaseError error) {
                        if (success) {
                            UserCenterApi.smsCode(userName, null, null, "login", new BaseCallHandler() {
                                @Override
                                public void complete(Boolean success, Object responseData, BaseError error) {
                                    if (success) {
                                        // The countdown starts only when the server accepted the
                                        // SMS request, so a failed send does not start it.
                                        mTimeCount.start();
                                    } else {
                                        showText(error.getError());
                                    }
                                }
                            });
                        } else {
                            showText(error.getError());
                        }
                    }
                });

            } else {

                showText("请输入正确的手机号");
            }
        } else if (v == regbtnregist) {// 下一步
            String userName = regetname.getText().toString();
            String code = regcodedet.getText().toString();
            if (!Strings.isNullOrEmpty(userName) && userName.length() == 11) {
                if (Strings.isNullOrEmpty(code)) {
                    showText("请输入验证码号");
                } else {
                    // The client only requires the code to be non-empty; the four social values
                    // come from the intent unchanged.
                    UserCenterApi.bindMobile(code, userName, social_type, social_open_id, social_access_token, socila_extra, new BaseCallHandler() {
                        @Override
                        public void complete(Boolean success, Object responseData, BaseError error) {
                            if (success) {
                                Intent intent = new Intent();
                                // responseData is cast to String, and the caller reads it back
                                // from the "result" extra.
                                intent.putExtra("result", (String) responseData);
                                setResult(SUCCESS_BIND_CODE, intent);
                                finish();
                            } else {
                                showText(error.getError());
                            }
                        }
                    });
                }
            } else {
                showText("请输入正确的手机号");
            }


        }

    }


    private void showText(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
