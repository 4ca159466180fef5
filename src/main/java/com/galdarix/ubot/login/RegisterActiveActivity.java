/*
 * Checks the code sent to a new account. It reads the account id from the launching intent's
 * "loginId" extra, shows it, and starts a sixty-second countdown on the get-code button at once.
 * The confirm button sends the typed code with that id through the shared open-API manager. On
 * success it finishes RegisterActivity, through its static register reference, and then this
 * screen.
 */
package com.galdarix.ubot.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UVCSBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UVCSBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;

public class RegisterActiveActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText etCode;
    private Button tvGetCode;
    private LinearLayout llNotice;
    private TextView tvPhone;
    private Button sureBtn;
    /**
     * One timer instance serves both the initial countdown and every restart from the get-code
     * button.
     */
    private TimeCount time;
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_active);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; without a bundle, getString here throws before any view is
        // set up.
        loginId = bundle.getString("loginId");
        initView();

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llNotice = findViewById(R.id.ll_notice);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(loginId);
        sureBtn = findViewById(R.id.btn_sure);
        sureBtn.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        // Sixty seconds with a one-second tick, so the button shows about sixty countdown values
        // before it is enabled again.
        time = new TimeCount(60000, 1000);
        time.start();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_code) {
            // Only restarts the countdown; no code request is sent from here.
            time.start();
        } else if (id == R.id.btn_sure) {
            verification(etCode.getText().toString(),loginId);
        }
    }

    private void verification(String uvc, String loginId) {
        UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
        // If mOpenApiManager is null, nothing is sent and no message is shown.
        if (usdkUtil.mOpenApiManager != null) {
            // 创建请求bean
            UVCSBeanReq uvcsBeanReq = new UVCSBeanReq(uvc, loginId);
            // 创建返回接口
            UpCloudResponseCallback<UVCSBeanResp> callback = new UpCloudResponseCallback<UVCSBeanResp>() {
                @Override
                public void onFailure(Throwable throwable) {
                    LogUtil.d("验证失败");
                    ToastUtil.showShort(RegisterActiveActivity.this, "验证失败");
                }

                @Override
                public void onSuccess(UVCSBeanResp uvcsBeanResp) {
                    LogUtil.d("验证成功");
                    // Relies on RegisterActivity.register still referring to the registration
                    // screen when verification succeeds.
                    RegisterActivity.register.finish();
                    RegisterActiveActivity.this.finish();

                }
            };
            try {
                usdkUtil.mOpenApiManager.uvcs(uvcsBeanReq, callback);
            } catch (UpCloudParameterException e) {
                e.printStackTrace();
            }

        }
    }

    //定义一个倒计时的内部类  
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发  
            tvGetCode.setText("获取验证码");
            tvGetCode.setBackgroundResource(R.drawable.code_bg);
            // Clicks are allowed again only after the countdown ends.
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示  
            tvGetCode.setClickable(false);
            // Integer division shows whole seconds left, for example 59999 milliseconds shows
            // "59".
            tvGetCode.setText(millisUntilFinished / 1000 + "");
            tvGetCode.setBackgroundResource(R.drawable.code_time_bg);
        }
    }

}
