/*
 * Drives a login screen with two modes, password login and SMS-code quick login, shown as two
 * pages of a view flipper, with isLogin recording which page is active. Tab taps, swipes on the
 * input fields and the flipper's focus callback move between pages, and only that callback changes
 * isLogin and the tab highlighting. A login tap validates the fields, shows a progress HUD,
 * fetches an access token through GetAccessToken, then calls the presenter. The presenter answers
 * through the LoginView callbacks: loginSuccess stores the token and user id and requests user
 * info, and getUserInfo finishes the screen when data comes back. A popup lists phone numbers read
 * from a preferences file, and a Handler runs a 60-second countdown on the SMS code button.
 */
package com.galdarix.lib.login.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galdarix.lib.login.R;
import com.galdarix.lib.login.login.adapter.PhonePopAdapter;
import com.galdarix.lib.login.login.presenter.UserPresenterImpl;
import com.galdarix.lib.login.login.view.LoginView;
import com.galdarix.lib.login.register.RegisterActivity;
import com.galdarix.lib.login.register.ResetPasswordActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.lib.login.widget.ClearEditText;
import com.galdarix.lib.login.widget.GestureViewFliper;

import community.haier.com.base.BaseActivity;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.service.LoginModuleRouterService;
import community.haier.com.base.service.MainModuleService;
import community.haier.com.base.utils.CommonUtils;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 *  @Description 登录界面
 */

@Route(path = "/login/loginactivity")
public class LoginActivity extends BaseActivity implements DialogInterface.OnCancelListener, LoginView, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    ClearEditText loginPhoneEt;
    ClearEditText passwordEt;
    TextView loginLogin;
    View loginLoginLine;
    TextView loginQuickLogin;
    View loginQuickLoginLine;
    ImageView loginLoginPhone;
    ImageView loginPwdSee;
    ImageView loginQuickUsedPhone;
    TextView loginQuickGetcode;
    GestureViewFliper loginViewflipper;
    ClearEditText loginQuickPhoneEt;// 快速登录电话
    ClearEditText codeEt;// 快速登录验证码
    /**
     * True while the password page is active. It is assigned only in the flipper focus listener,
     * and onClick, the swipe listener, loginClick, login, loginsuc, the popup item listener and
     * getUsedPhone all branch on it.
     */
    private boolean isLogin = true;// 快速登录or普通登录
    /**
     * Tracks whether the password is shown in plain text. Only pwdShow toggles it, and it starts
     * false to match the masking applied in onCreate.
     */
    private Boolean isShow = false;
    private UserPresenterImpl loginPresenter;
    private PopupWindow mPopupWindow;//已登录手机号Pop
    private ProgressHUD mProgressDialog;
    /**
     * Set by loginClick and read later inside the token Handler, so the values survive the async
     * wait. In quick mode pwd holds the SMS code.
     */
    private String phone;// 用户名
    private String pwd;// 密码

    /**
     * 滑动监听
     */
    ClearEditText.srollListener srollListener = new ClearEditText.srollListener() {
        @Override
        public void srollLeft(Boolean isleft) {
            // A swipe acts only when it would change the page. isleft true moves from quick login
            // to password login through next(), and false moves from password login to quick login
            // through prev().
            if (isleft) {
                if (!isLogin) {
                    next();
                }
            } else {
                if (isLogin) {
                    prev();
                }
            }
        }
    };
    /**
     * count down timer
     */
    private int mCountDown = 60;
    private String mSendText = "秒后重发";

    /**
     * 控件初始化
     */
    private void initView() {
        loginPhoneEt = (ClearEditText) findViewById(R.id.login_phone);
        passwordEt = (ClearEditText) findViewById(R.id.password);
        loginLogin = (TextView) findViewById(R.id.login_login);
        loginLogin.setOnClickListener(this);
        loginLoginLine = findViewById(R.id.login_login_line);
        loginQuickLogin = (TextView) findViewById(R.id.login_quick_login);
        loginQuickLogin.setOnClickListener(this);
        loginQuickLoginLine = findViewById(R.id.login_quick_login_line);
        loginLoginPhone = (ImageView) findViewById(R.id.login_used_phone);
        loginLoginPhone.setOnClickListener(this);
        loginPwdSee = (ImageView) findViewById(R.id.login_pwd_see);
        loginPwdSee.setOnClickListener(this);
        loginQuickUsedPhone = (ImageView) findViewById(R.id.login_quick_used_phone);
        loginQuickUsedPhone.setOnClickListener(this);
        loginQuickGetcode = (TextView) findViewById(R.id.login_quick_getcode);
        loginQuickGetcode.setOnClickListener(this);
        loginViewflipper = (GestureViewFliper) findViewById(R.id.login_viewflipper);
        loginQuickPhoneEt = (ClearEditText) findViewById(R.id.login_quick_phone);
        codeEt = (ClearEditText) findViewById(R.id.code);
        findViewById(R.id.login_forgetpwd).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_try).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //获取验证码
        if (view.getId() == R.id.login_quick_getcode) {
            getCode();
        } else if (view.getId() == R.id.login_quick_used_phone) {  //获取最近登录过的手机号
            getUsedPhone();
        } else if (view.getId() == R.id.login_forgetpwd) {  //忘记密码
            startActivity(new Intent(getBaseContext(), ResetPasswordActivity.class));
        } else if (view.getId() == R.id.login_pwd_see) {  //密码是否可见
            pwdShow();
        } else if (view.getId() == R.id.login_used_phone) { //获取最近登录过的手机号
            getUsedPhone();
        } else if (view.getId() == R.id.login_login) { //切换到普通登录
            if (!isLogin) {
                next();
            }
        } else if (view.getId() == R.id.login_quick_login) {//切换到快速登录
            if (isLogin) {
                prev();
            }
        } else if (view.getId() == R.id.login_btn) {//登录按钮
            loginClick();
        } else if (view.getId() == R.id.login_try) { //暂不登录
            // If no community name is stored, this opens the community picker through ARouter and
            // leaves this screen open underneath. Otherwise it closes with the exit animation.
            if (UserInfoUtil.getCommunityName().equals("")) { //当前没有小区，转跳到选择小区界面
                ARouter.getInstance().build("/main/communityactivity").navigation();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_close);
            }
        } else if (view.getId() == R.id.login_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
        // FLAG_FULLSCREEN is passed as both flag and mask, so the status bar is hidden for this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_layout);//加载布局

        initView(); // 初始化View
        loginPhoneEt.setSrollListener(srollListener);
        passwordEt.setSrollListener(srollListener);
        loginQuickPhoneEt.setSrollListener(srollListener);
        codeEt.setSrollListener(srollListener);
        // The presenter gets this activity as both context and view, so its results come back
        // through the LoginView methods below.
        loginPresenter = new UserPresenterImpl(this, this);
        loginPresenter.attachView(this);
        // The password starts masked, matching isShow being false.
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Builds the popup and its adapter before any tap can reach getUsedPhone, which relies on
        // both existing.
        initPop(); // 初始化手机号Pop
        // The stored value is a comma-separated list, as getUsedPhone splits it. The last 11
        // characters are its last entry when that entry has 11 digits, for example
        // "11111111111,22222222222" gives "22222222222".
        String phone = PreferencesUtils.getStringFile(getBaseContext(), ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE); // 保存的手机号码
        if (phone.equals("")) { // 保存的手机号码为空，隐藏最近手机号码选择箭头
            loginLoginPhone.setVisibility(View.INVISIBLE);
            loginQuickUsedPhone.setVisibility(View.INVISIBLE);
        } else {
            String tmp = phone.substring(phone.length() - 11);
            loginPhoneEt.setText(tmp);//保存手机

            loginLoginPhone.setVisibility(View.VISIBLE);
            loginQuickUsedPhone.setVisibility(View.VISIBLE);
        }
        // 滑动监听
        loginViewflipper.setOnFacousChangedListener(new GestureViewFliper.FlipperFacousChangedListener() {
            @Override
            public void onFliperChanged(int foucs) {
                if (!isLogin) {// 切换到普通登录
                    loginLoginLine.setVisibility(View.VISIBLE);
                    loginQuickLoginLine.setVisibility(View.INVISIBLE);
                    // Gray marks the inactive tab and black the active one, for both tab texts.
                    loginQuickLogin.setTextColor(0xff999999);
                    loginLogin.setTextColor(0xff000000);
                    isLogin = true;
                } else { // 切换到验证码登陆
                    loginLoginLine.setVisibility(View.INVISIBLE);
                    loginQuickLoginLine.setVisibility(View.VISIBLE);
                    loginQuickLogin.setTextColor(0xff000000);
                    loginLogin.setTextColor(0xff999999);
                    isLogin = false;
                }
            }
        });
    }

    // 图形验证码回调
    @Override
    public void verificationCode(String key, String s) {
    }

    // 请求验证码code
    @Override
    public void smsCode(Boolean success) {
        // Only reports the outcome. The countdown was already started in smsSend, whether or not
        // sending succeeds.
        if (success) {
            ToastAlone.showToast(this, R.string.messge_send);
        } else {
            ToastAlone.showToast(this, R.string.messge_send_fail);
        }
    }

    // 判断用户是否存在
    @Override
    public void avaliable(Boolean success) {
    }

    // 登录成功
    @Override
    public void loginSuccess(String from, String token, String userId) {
        // The from argument is not used. Success always continues into loginsuc.
        loginsuc(userId, token);
    }

    // 登陆失败的回调
    @Override
    public void onFailure(String key, String s) {
        // Failure only hides the HUD, and no message is shown from here.
        dismissProgressDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    // 注册成功
    @Override
    public void registerSuccess() {
    }

    // 获取用户数据
    @Override
    public void getUserInfo(UserInfoResult data) {
        // Second stage of login, reached after loginsuc requests the user info.
        getUserSuccess(data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the exit animation after the default back handling finishes the activity.
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     */
    private void login(String phone, String password) {
        // The sign is derived from the app id, app key and client id, and is sent along with them.
        // The isLogin flag picks the grant: "basic_password" with the real password, or "sms"
        // where the password argument carries the SMS code.
        String clientId = MainModuleService.getUsdkClientId();
        String appkey = ConstantUtil.APP_KEY;
        String appid = ConstantUtil.APP_ID;
        String sign = CommonUtils.getSign(appid, appkey, clientId);
        if (isLogin) {
            loginPresenter.login(HttpConstant.PRODUCTURL, HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "password", "basic_password", phone, password, "type_uhome_common_token",
                    clientId, appid, sign, "", "");
        } else {
            loginPresenter.quickLogin(HttpConstant.PRODUCTURL, HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "password", "sms", phone, password, "type_uhome_common_token", clientId, appid, sign);
        }
    }

    // 切换到上一个登录界面
    private void prev() {
        // Slides in from the left to reach the quick-login page. Callers invoke it only while
        // isLogin is true.
        loginViewflipper.setInAnimation(this, R.anim.left_in);
        loginViewflipper.setOutAnimation(this, R.anim.left_out);
        loginViewflipper.showPrevious();
    }

    // 切换到下一个登录界面
    private void next() {
        // Slides in from the right to reach the password page. Callers invoke it only while
        // isLogin is false.
        loginViewflipper.setInAnimation(this, R.anim.right_in);
        loginViewflipper.setOutAnimation(this, R.anim.right_out);
        loginViewflipper.showNext();
    }

    /**
     * 登录成功回调函数
     *
     * @param userId
     * @param accessToken
     */
    private void loginsuc(String userId, String accessToken) {
        // The user id and token go to both services before the user-info request, and the phone
        // number is read from whichever page is active when this callback arrives.
        MainModuleService.setUseridAndToken(userId, accessToken);
        LoginModuleRouterService.setHomeAccessToken(accessToken);
        LoginModuleRouterService.setHomeUserId(userId);
        String phonenum;
        if (isLogin) {
            phonenum = loginPhoneEt.getText().toString();
        } else {
            phonenum = loginQuickPhoneEt.getText().toString();
        }
        LoginModuleRouterService.setPhoneNum(phonenum);
        // The reply comes back through getUserInfo into getUserSuccess, which dismisses the HUD.
        loginPresenter.getUserInfo(HttpConstant.ANZHUSERVER, phonenum, accessToken, userId);
    }

    /**
     * 下拉显示最近登录过的手机号码
     */
    private ArrayList<String> usedList = new ArrayList<>();//登陆过的手机号集合()
    private PhonePopAdapter adapter;
    private ListView listView;

    private void initPop() { // 显示最近登录过的手机号码pop
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.phonepopwindow, null);
        adapter = new PhonePopAdapter(getBaseContext(), usedList);
        listView = (ListView) contentView.findViewById(R.id.phone_popwind_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        // The popup is focusable and touchable outside, so a tap outside dismisses it and triggers
        // the listener below.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        // Resets both arrows to point down on every dismissal, undoing the up arrow that
        // getUsedPhone sets.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loginLoginPhone.setImageResource(R.drawable.arrow_gray_down);
                loginQuickUsedPhone.setImageResource(R.drawable.arrow_gray_down);

            }
        });
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPopupWindow.dismiss();
            if (isLogin) {
                // The chosen number goes into the phone field of the active page only.
                loginPhoneEt.setText(usedList.get(position));
            } else {
                loginQuickPhoneEt.setText(usedList.get(position));
            }
        }
    };

    // 验证码重发倒计时
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    // Only the first tick after smsSend resets the count sees 60, so the button is
                    // disabled once per cycle.
                    if (mCountDown == 60) {
                        loginQuickGetcode.setClickable(false);

                    }
                    mCountDown--;
                    loginQuickGetcode.setText(mCountDown
                            + mSendText);
                    if (mCountDown > 0) {
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        // At 0 the default label comes back and the button is clickable again,
                        // ready for a new smsSend.
                        loginQuickGetcode.setText(R.string.get_code);
                        loginQuickGetcode.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private  static  final  int GET_TIME=1;


    /**
     * 点击获取验证码 手机号正确则发送
     */
    private void getCode() {

        // An empty number and an invalid number each get their own toast. A number that passes
        // CommonUtils.isMobile moves on to smsSend.
        String phone_str = loginQuickPhoneEt.getText().toString();
        if (phone_str.equals("")) {
            ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_phone_empty); // 用户名为空
        } else if (CommonUtils.isMobile(phone_str)) {
            smsSend();
        } else {
            ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_invaluate); // 手机号错误
        }
    }

    /**
     * 密码可见设置
     */
    private void pwdShow() {
        // Switches between masked and plain display, updating the eye icon to match.
        if (isShow) {
            loginPwdSee.setImageResource(R.drawable.login_pwd_visible);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow = false;

        } else {
            loginPwdSee.setImageResource(R.drawable.login_pwd_unvisible);
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow = true;
        }
    }

    /**
     * 登录点击事件
     */
    private void loginClick() {
        // Password mode checks only that both fields are non-empty, not the phone format. Quick
        // mode checks in order: phone non-empty, phone valid by CommonUtils.isMobile, then code
        // non-empty, stopping at the first failure with its toast.
        if (isLogin) {
            phone = loginPhoneEt.getText().toString();
            pwd = passwordEt.getText().toString();
            if (phone.equals("") || pwd.equals("")) {
                ToastAlone.showToast(this, R.string.login_psw_null);
                return;
            }
        } else {
            phone = loginQuickPhoneEt.getText().toString();
            pwd = codeEt.getText().toString();
            if (phone.equals("")) {
                ToastAlone.showToast(this, R.string.quicklogin_phone_empty);
                return;
            } else if (!CommonUtils.isMobile(phone)) {
                ToastAlone.showToast(this, R.string.quicklogin_invaluate); // 手机号错误
                return;
            }
            if (pwd.equals("")) {
                ToastAlone.showToast(this, R.string.quicklogin_code_empty);
                return;
            }
        }
        // The HUD is dismissed by getUserSuccess, by onFailure, or by the token failure branch
        // below.
        mProgressDialog = ProgressHUD.show(LoginActivity.this, "", true, false, null);
        // 获取accessToken再登陆
        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only SUCCESS from GetAccessToken lets the login go on. Any other value stops
                // the login here.
                if (msg.what == GetAccessToken.SUCCESS) {
                    login(phone, pwd);
                } else {
                    ToastAlone.showToast(LoginActivity.this, R.string.net_error);
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void smsSend() {
        // A new token is fetched before each code request. Only on SUCCESS is the countdown reset
        // and started and the "login" code requested, and any other result leaves the button and
        // countdown unchanged with no message.
        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GetAccessToken.SUCCESS) {
                    mCountDown = 60;
                    handler.sendEmptyMessage(GET_TIME);
                    loginPresenter.smsCode(HttpConstant.PRODUCTURL, loginQuickPhoneEt.getText().toString(), "login", "", "");
                }
            }
        });
    }

    /**
     * 获取用户信息成功回调
     * @param data
     */
    private void getUserSuccess(UserInfoResult data) {
        // A null data entity reports login failure and keeps this screen open. Otherwise the user
        // info is stored, success is reported and the activity finishes.
        dismissProgressDialog();
        UserInfoResult.DataEntity user = data.getData();
        if (user == null) {
            MainModuleService.loginFail();
        } else {
            LoginModuleRouterService.setUserInfo(data);
            MainModuleService.loginSuccess();
            finish();
        }
    }

    /**
     * 下拉显示最近登录过的手机号码
     */
    private void getUsedPhone() {
        // Splits the stored list on commas and reverses it, so the last stored entry is listed
        // first. For example "A,B,C" becomes C, B, A.
        String phoneStr = PreferencesUtils.getStringFile(getBaseContext(), ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE);
        String[] usedPhone = phoneStr.split(",");
        usedList.clear();
        usedList.addAll(Arrays.asList(usedPhone));
        Collections.reverse(usedList);
        adapter.notifyDataSetChanged();
        // Only the active page's arrow is turned up, but the popup is always anchored below the
        // password-page phone field.
        if (isLogin) {
            loginLoginPhone.setImageResource(R.drawable.arrow_gray_up);
        } else {
            loginQuickUsedPhone.setImageResource(R.drawable.arrow_gray_up);

        }
        // A second tap closes the popup, and the dismiss listener then turns the arrows down
        // again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(loginPhoneEt);
        }
    }

    private void dismissProgressDialog() {
        // mProgressDialog stays null until the first loginClick, and callbacks can arrive when it
        // is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
