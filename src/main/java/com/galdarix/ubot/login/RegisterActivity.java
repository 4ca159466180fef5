/*
 * Registration screen that checks a phone number, a password typed twice and a verification code,
 * then calls two back ends. fetchCode and submit are the public entry points, and both start with
 * check, which copies the trimmed field text into the account, password and secPwd fields that
 * later steps read. fetchCode sends those values to the uSDK open API register call while a
 * loading dialog shows. submit also needs a non-empty code, sends it with the account to
 * WebAPIManager, and closes the screen on success; return codes on failure choose the alert shown
 * through the shared Controller.
 */
package com.galdarix.ubot.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.RegisterBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.RegisterBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;

public class RegisterActivity extends Activity implements View.OnClickListener{

	private EditText userEdit,codeEdit;
	private EditText pwd;
	private EditText secondPwd;
	private ImageView backBtn;
	private Button registerBtn;
	private CommonTimer timer;
	//弹出窗口标题
	private TextView titleView,codeLabel;
	private TextView checkView;
	private String account,password,secPwd,code;
	private Dialog progressDialog,loginDialog;
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	static Activity register;
	private Controller controller;
	/**
	 * Starts true and is cleared only when activation fails with return code 22824.
	 */
	boolean isOnSucAct =true;
	private TextView tvActive,tvText;
	//网络请求加载框
	private ACProgressFlower loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		register=this;
		controller = Controller.getInstants();
		// The Controller is handed this activity before any of its loadDialog, alertDialog or
		// alertFailDialog calls are made from this screen.
		controller.setAcitivty(this);
		super.onResume();

		// The dialog has no text and cannot be closed by touching outside it, so only the
		// getTheCode callbacks close it.
		loadingDialog = new ACProgressFlower.Builder(this)
				.direction(100).text("")
				.themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
		loadingDialog.setCanceledOnTouchOutside(false);

		initView();
		initLister();
		// The countdown gets 60 * 1000 = 60000 ms in 1000 ms steps, which is 60 one-second steps;
		// initView then ties it to the get-code label and the phone field.
		timer = new CommonTimer(60 * 1000, 1000);
		timer.initView(codeLabel, userEdit);
	}

	/**
	 * Only the back button is wired here; tvActive and tvText get their listeners in initView.
	 */
	private void initLister() {
		backBtn.setOnClickListener(this);
	}

	private void initView() {
		backBtn=(ImageView) findViewById(R.id.iv_back);

		userEdit=(EditText) findViewById(R.id.account);
		pwd=(EditText) findViewById(R.id.password);
		secondPwd=(EditText) findViewById(R.id.second_password);
		codeEdit=(EditText) findViewById(R.id.et_code);
		codeLabel=(TextView) findViewById(R.id.tv_get_code);

		registerBtn=(Button) findViewById(R.id.btn_register);
		tvText = (TextView) findViewById(R.id.text);
		tvActive = (TextView) findViewById(R.id.tv_active);
		tvActive.setOnClickListener(this);
		tvText.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			RegisterActivity.this.finish();
			break;
		case R.id.btn_register:

			break;
		case R.id.text:

			break;
		case R.id.tv_active:
			Intent intent=new Intent(RegisterActivity.this,RegisterActiveActivity.class);
			intent.putExtra("loginId", account);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * check both validates the form and stores account and password, so getTheCode receives the
	 * values that were just validated.
	 */
	public void fetchCode(View view) {//获取验证码
		if(check()){//如果码通过

			getTheCode(account,password);//请求验证码

		}
	}

	public void submit(View view) {

		// With && short-circuiting, checkCode runs only after check passes, so at most one alert
		// appears per tap.
		if(check() && checkCode()){//如果填写都通过

			loadUserInfoPub(account,code);//验证码激活账号

		}
	}

	private void loadUserInfoPub(String account, String code){

		// onStart opens loginDialog; onError, onFailure and onSuccess each close it if it is still
		// showing.
		WebAPIManager.getInstance().verifyActivateByMobile(code,account, new WebResponseHandler() {
			@Override
			public void onStart() {
				LogUtil.e(RegisterActivity.class.getSimpleName()+"激活验证码开始","------开始------");
				super.onStart();
				loginDialog = controller.loadDialog("注册中...");
			}
			@Override
			public void onError(Throwable e) {
				LogUtil.e(RegisterActivity.class.getSimpleName()+"激活验证码超时","------超时------");
				super.onError(e);
				if (loginDialog != null && loginDialog.isShowing()) loginDialog.dismiss();
			}
			@Override
			public void onFailure(WebResponse response) {
				LogUtil.e(RegisterActivity.class.getSimpleName()+"激活验证码失败","----失败--------");
				super.onFailure(response);
				if (loginDialog != null && loginDialog.isShowing()) loginDialog.dismiss();
				// Known codes change the message: 22101 adds a wrong-code hint, 22824 also clears
				// isOnSucAct and asks for a new code, 22800 and 22821 point to logging in, and any
				// other code shows retInfo alone.
				String resOk = response.getRetCode();
				String retInfo = response.getRetInfo();
				if(resOk.equals("22101")){
					controller.alertFailDialog(retInfo+"或验证码错误");
				}else if(resOk.equals("22824")){
					isOnSucAct = false;
					controller.alertFailDialog(retInfo+",请重新获取验证码");
				}else if(resOk.equals("22800")){
					controller.alertFailDialog(retInfo+"请直接登录");
				}else if(resOk.equals("22821")){
					controller.alertFailDialog("该手机号已经注册，请直接登录");
				}else {
					controller.alertFailDialog(retInfo);
				}
			}
			@Override
			public void onSuccess(WebResponse response) {
				LogUtil.e(RegisterActivity.class.getSimpleName()+"激活验证码成功",":激活验证码成功===="+response.toString());
				super.onSuccess(response);
				if (loginDialog != null && loginDialog.isShowing()) loginDialog.dismiss();
				Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
				// finish runs after the toast is queued, so the message is still visible on the
				// screen the user returns to.
				finish();

			}
			@Override
			public void onFinish() {
				LogUtil.e(RegisterActivity.class.getSimpleName()+"激活验证码结束","-----结束-------");
				super.onFinish();
			}

		});
	}

	/**
	 * Rules are tried in order and only the first failure raises an alert. The fields are
	 * refreshed even when a rule fails. The password passes at 6 to 16 characters inclusive:
	 * "abc123" (6) passes and "12345" (5) fails.
	 */
	private boolean check(){
		boolean result = false;
		account = userEdit.getText().toString().trim();
		password = pwd.getText().toString().trim();
		secPwd = secondPwd.getText().toString().trim();
		if(TextUtils.isEmpty(account) || !RegexExprValidator.checkMobile(account)){
			controller.alertDialog("请输入正确的手机号");
		}else if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16){
			controller.alertDialog("请输入正确的密码6位-12位");
		}else if(TextUtils.isEmpty(secPwd) || !secPwd.equals(password)){
			controller.alertDialog("2次输入的密码不一致");
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Only emptiness is checked, after trimming, so "  " fails and any other text is stored in
	 * code and accepted.
	 */
	private boolean checkCode(){
		boolean result = false;
		code = codeEdit.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			controller.alertDialog("请输入验证码");
		}else{
			result = true;
		}
		return result;
	}


	/**
	 * The request is built from the validated account and password. Both callbacks close the
	 * loading dialog and show a short toast; on failure the toast shows the throwable's localized
	 * message.
	 */
	private void getTheCode(String account,String password){
		loadingDialog.show();
		UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
		if(null != usdkUtil.mOpenApiManager){
			RegisterBeanReq registerBeanReq = new RegisterBeanReq(account,password);
			UpCloudResponseCallback<RegisterBeanResp> callback = new UpCloudResponseCallback<RegisterBeanResp>() {

				@Override
				public void onFailure(Throwable throwable) {
					loadingDialog.dismiss();
					ToastUtil.showShort(RegisterActivity.this,throwable.getLocalizedMessage());
					LogUtil.d("发送验证码失败");
				}

				@Override
				public void onSuccess(RegisterBeanResp registerBeanResp) {
					loadingDialog.dismiss();
					ToastUtil.showShort(RegisterActivity.this,"注册成功");
					LogUtil.d("发送验证码成功");
				}
			};
			try {
				usdkUtil.mOpenApiManager.register(registerBeanReq, callback);
			} catch (UpCloudParameterException e) {
				e.printStackTrace();
			}
		}

	}
    
}
