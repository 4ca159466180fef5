/*
 * Lets a user reset the password for a phone number using an image captcha and an SMS code. On
 * start it asks the server for the password rules and shows them as a hint, then loads a captcha
 * image; tapping the image loads a new one. The code button sends the captcha token, the typed
 * captcha text and the phone number to request an SMS code, then starts a 60-second countdown. The
 * confirm button sends the new password, its confirmation, the phone number and the SMS code to
 * uhomeModifyPwd, and finishes with RESULT_OK on success. captchaDo is shared between the captcha
 * loader and the SMS request and is replaced on each reload.
 */
package com.galdarix.user.center.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.galdarix.user.center.R;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.CaptchaDo;
import com.galdarix.user.center.model.PwdLimitDo;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.util.TimeCount;
import com.galdarix.user.center.util.ToolUtil;

/**
 * 修改密码
 */

public class ModifyPwdActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Back arrow; its parent view also receives the optional title colour.
	 */
	private ImageView leftbtn;
	// 新密码
	private EditText regetname;
	// 手机号
	private EditText regetpwd;
	/**
	 * Repeated new password, sent as typed to the server.
	 */
	private EditText regetconfirmpwd;
	// 验证码
	private EditText regcodedet;
	/**
	 * Requests the SMS code; mTimeCount drives it during the countdown.
	 */
	private Button codebt;
	/**
	 * Typed text of the captcha image.
	 */
	private EditText regcodeimg;
	/**
	 * Shows the captcha image; tapping it loads a new one.
	 */
	private ImageButton codeimg;
	private Button regbtnregist;
	/**
	 * Shows the password rule hint built from queryPwdLimit.
	 */
	private TextView warnText;
	// 计时处理类
	private TimeCount mTimeCount;
	/**
	 * Latest captcha from the server, null until the first load succeeds; its token goes with the
	 * SMS request.
	 */
	private CaptchaDo captchaDo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initialize();
	}

	/**
	 * 实例化控件
	 */
	private void initialize() {
		leftbtn = (ImageView) findViewById(R.id.leftbtn);
		regetpwd = (EditText) findViewById(R.id.reg_et_pwd);
		regcodeimg = (EditText) findViewById(R.id.reg_code_img);
		codeimg = (ImageButton) findViewById(R.id.code_img);
		regcodedet = (EditText) findViewById(R.id.reg_code_det);
		codebt = (Button) findViewById(R.id.code_bt);
		regetname = (EditText) findViewById(R.id.reg_et_name);
		regetconfirmpwd = (EditText) findViewById(R.id.reg_et_confirm_pwd);
		regbtnregist = (Button) findViewById(R.id.reg_btn_regist);
		warnText = (TextView) findViewById(R.id.warn_text);
		mTimeCount = new TimeCount(60000, 1000, codebt);
		UserCenterApi.queryPwdLimit(new BaseCallHandler() {
			@Override
			public void complete(Boolean success, Object responseData, BaseError error) {
				if (success) {
					// For a minimum of 8, a maximum of 16, and only upper case and digits
					// required, the text builds to "提示：8-16位，至少包含大写字母数字"; if the request fails, no
					// hint is set.
					PwdLimitDo pwdLimitDo = (new Gson()).fromJson((String) responseData, PwdLimitDo.class);
					String hint = "提示：" + pwdLimitDo.getLengthMin() + "-" + pwdLimitDo.getLengthMax() + "位，至少包含";
					if (pwdLimitDo.isHasUpperCase()) {
						hint += "大写字母";
					}
					if (pwdLimitDo.isHasLowerCase()) {
						hint += "小写字母";
					}
					if (pwdLimitDo.isHasNumber()) {
						hint += "数字";
					}
					if (pwdLimitDo.isHasSpecialChar()) {
						hint += "符号";
					}
					warnText.setText(hint);
					regetname.setHint(hint);
				}
			}
		});
		// The captcha request is fired right after the rules request without waiting, so the two
		// callbacks can arrive in either order.
		initImgCaptcha();
		regbtnregist.setOnClickListener(this);
		codeimg.setOnClickListener(this);
		codebt.setOnClickListener(this);
		leftbtn.setOnClickListener(this);
		//标题背景颜色处理
		int title_color = getIntent().getIntExtra("title_color", 0);
		// 0 is the default when the extra is absent, so no colour is applied in that case.
		if (title_color != 0) {
			((ViewGroup) leftbtn.getParent()).setBackgroundColor(title_color);
		}
	}

	private void initImgCaptcha() {
		UserCenterApi.uhomeCaptch(new BaseCallHandler() {
			@Override
			public void complete(Boolean success, Object responseData, BaseError error) {
				if (success) {
					captchaDo = (new Gson()).fromJson((String) responseData, CaptchaDo.class);
					// Takes the text after the first comma of captcha_image as base64 and shows
					// the decoded bitmap.
					codeimg.setImageBitmap(ToolUtil.base64ToBitmap(captchaDo.getCaptcha_image().split(",")[1]));
				} else {
					showText(error.getMessage());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == regbtnregist) {// 确定修改
			// As the field comments say, the phone number comes from regetpwd and the new password
			// from regetname.
			String userName = regetpwd.getText().toString();
			String imgCode = regcodeimg.getText().toString();
			String smsCode = regcodedet.getText().toString();
			String password = regetname.getText().toString();
			String confirmPwd = regetconfirmpwd.getText().toString();
			if (!Strings.isNullOrEmpty(userName) && userName.length() == 11) {
				// The captcha text must be non-empty here, but only the password, confirmation,
				// phone and SMS code are passed on; the password rules are not checked on the
				// client.
				if (Strings.isNullOrEmpty(imgCode)) {
					showText("请输入正确的图形验证码");
				} else if (Strings.isNullOrEmpty(smsCode)) {
					showText("请输入正确的短信验证码");
				} else {
					UserCenterApi.uhomeModifyPwd(password, confirmPwd, userName, smsCode, new BaseCallHandler() {
						@Override
						public void complete(Boolean success, Object responseData, BaseError error) {
							if (success) {
								showText("修改成功!");
								setResult(RESULT_OK);
								finish();
							} else {
								showText(error.getMessage());
							}
						}
					});
				}
			} else {
				showText("请输入正确的手机号");
			}
		} else if (v == codeimg) {//刷新验证码
			initImgCaptcha();
		} else if (v == codebt) {// 验证码
			String userName = regetpwd.getText().toString();
			String imgCode = regcodeimg.getText().toString();
			if (!Strings.isNullOrEmpty(userName) && userName.length() == 11) {
				if (Strings.isNullOrEmpty(imgCode)) {
					showText("请输入正确的图形验证码");
				} else if (captchaDo == null) {
					showText("请输入正确的图形验证码");
					initImgCaptcha();
				} else {
					// Pairs the typed text with the token of the last loaded captcha, so after a
					// reload the user must type the new image's text.
					UserCenterApi.uhomeSendSmsCode(captchaDo.getCaptcha_token(), imgCode, userName, new BaseCallHandler() {
						@Override
						public void complete(Boolean success, Object responseData, BaseError error) {
							if (success) {
								mTimeCount.start();
							} else {
								showText(error.getMessage());
							}
						}
					});
				}
			} else {
				showText("请输入正确的手机号");
			}
		} else if (v == leftbtn) {
			finish();// 返回
		}

	}


	private void showText(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
