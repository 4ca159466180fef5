/*
 * Login screen with two pages in a view flipper: password login and SMS quick login, with isLogin
 * tracking which page is shown. A login first fetches a client token through GetAccessToken, then
 * sends the credentials through UserPresenterImpl, which calls loginSuccess. loginsuc stores the
 * token and asks the presenter for user info. getUserSuccess saves that info, binds push aliases
 * and routes to community choice or the main screen. The progress dialog opened on click stays up
 * until getUserSuccess or onFailure. A popup lists previously used phones, and a Handler-driven
 * countdown locks the code button after an SMS is requested.
 */
package com.galdarix.intelligent_community.models.login;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.models.login.adapter.PhonePopAdapter;
import com.galdarix.intelligent_community.models.login.presenter.UserPresenterImpl;
import com.galdarix.intelligent_community.models.login.view.LoginView;
import com.galdarix.intelligent_community.models.register.RegisterActivity;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.HouseStatusUtil;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.weex.module.GetuiModule;
import com.galdarix.intelligent_community.weex.module.WXUserInfoModule;
import com.galdarix.intelligent_community.widget.ClearEditText;
import com.galdarix.intelligent_community.widget.GestureViewFliper;
import com.galdarix.intelligent_community.widget.ProgressHUD;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements DialogInterface.OnCancelListener, LoginView {

    /**
     * Created and attached in onCreate; its results come back through the LoginView callbacks in
     * this class.
     */
    private UserPresenterImpl loginPresenter;

    /**
     * Values captured by loginClick and kept in fields so the token callback can pass them to
     * login once the asynchronous request returns.
     */
    private String phone;
    private String pwd;
    /**
     * True while the password page is shown, false on the SMS page; it selects which fields,
     * request type and popup target are used.
     */
    private boolean isLogin = true;
    /**
     * True while the password is shown as plain text; it matches the masked start set in onCreate.
     */
    private Boolean isShow = false;

    @BindView(R.id.layout_login_quick)
    LinearLayout ll_layout_login_quick;
    @BindView(R.id.layout_login_pwd)
    LinearLayout ll_layout_login_pwd;
    @BindView(R.id.login_login)
    TextView tv_login_login;
    @BindView(R.id.login_quick_login)
    TextView tv_login_quick_login;
    @BindView(R.id.login_quick_phone)
    ClearEditText et_login_quick_phone;
    @BindView(R.id.code)
    ClearEditText et_code;
    @BindView(R.id.login_quick_getcode)
    TextView tv_login_quick_getcode;
    @BindView(R.id.login_viewflipper)
    GestureViewFliper login_viewflipper;
    @BindView(R.id.login_phone)
    ClearEditText et_login_phone;
    @BindView(R.id.password)
    ClearEditText et_password;
    @BindView(R.id.login_login_line)
    View view_login_line;
    @BindView(R.id.login_quick_login_line)
    View view_login_quick_login_line;
    @BindView(R.id.login_pwd_see)
    ImageView iv_pwd_see;
    @BindView(R.id.login_used_phone)
    ImageView iv_used_phone;
    @BindView(R.id.login_quick_used_phone)
    ImageView iv_quick_used_phone;
    @BindView(R.id.login_forgetpwd)
    TextView tv_login_forgetpwd;
    @BindView(R.id.login_btn)
    Button bt_login_btn;
    @BindView(R.id.login_register)
    TextView tv_login_register;
    @BindView(R.id.login_try)
    TextView tv_login_try;

    /**
     * Built once in initPop; usedList is its data and is refilled each time the dropdown is
     * opened.
     */
    private PopupWindow mPopupWindow;
    private PhonePopAdapter adapter;
    private ListView listView;
    /**
     * Suffix appended to the remaining seconds on the code button during the countdown.
     */
    private String mSendText = "秒后重发";

    /**
     * Shared by all four input fields: a left swipe acts only on the SMS page and a right swipe
     * only on the password page, each switching to the other page; swipes toward the page already
     * shown are ignored.
     */
    ClearEditText.srollListener srollListener = new ClearEditText.srollListener() {
        @Override
        public void srollLeft(Boolean left) {
            //左滑
            if (left) {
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
     * Holds the used phones newest first after getUsedPhone; popup click positions index into it.
     */
    private ArrayList<String> usedList = new ArrayList<>();
    private android.widget.AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The picked number goes into the phone field of whichever page is currently shown.
            mPopupWindow.dismiss();
            if (isLogin) {
                et_login_phone.setText(usedList.get(position));
            } else {
                et_login_quick_phone.setText(usedList.get(position));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Open animation; onBackPressed and the trial exit use the matching close animation.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_no);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);
        et_login_phone.setSrollListener(srollListener);
        et_password.setSrollListener(srollListener);
        et_login_quick_phone.setSrollListener(srollListener);
        et_code.setSrollListener(srollListener);
        loginPresenter = new UserPresenterImpl(this, this);
        loginPresenter.attachView(this);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The adapter must exist before getUsedPhone calls notifyDataSetChanged on it.
        initPop();
        String phone = SharedPreferenceUtil.getSharedStringData(getBaseContext(), SharedPreferenceConstant.usedPhone);
        // With no stored phones, both dropdown arrows are hidden. Otherwise the last 11 characters
        // prefill the password page. getUsedPhone treats the last comma-separated entry as the
        // newest, so "11111111111,22222222222" prefills "22222222222".
        if (phone.equals("")) {
            iv_used_phone.setVisibility(View.INVISIBLE);
            iv_quick_used_phone.setVisibility(View.INVISIBLE);
        } else {

            String tmp = phone.substring(phone.length() - 11);
            et_login_phone.setText(tmp);
            iv_used_phone.setVisibility(View.VISIBLE);
            iv_quick_used_phone.setVisibility(View.VISIBLE);
        }

        login_viewflipper.setOnFacousChangedListener(new GestureViewFliper.FlipperFacousChangedListener() {
            @Override
            public void onFliperChanged(int current) {
                if (!isLogin) {
                    view_login_line.setVisibility(View.VISIBLE);
                    view_login_quick_login_line.setVisibility(View.INVISIBLE);
                    tv_login_quick_login.setTextColor(0xff999999);
                    tv_login_login.setTextColor(0xff000000);
                    isLogin = true;
                } else {
                    view_login_line.setVisibility(View.INVISIBLE);
                    view_login_quick_login_line.setVisibility(View.VISIBLE);
                    tv_login_quick_login.setTextColor(0xff000000);
                    tv_login_login.setTextColor(0xff999999);
                    isLogin = false;
                }
            }
        });
    }

    @Override
    public void verificationCode(String url, String ssid) {

    }

    @Override
    public void smsCode(Boolean success) {
        // Only reports the SMS result; smsSend has already started the countdown before this
        // arrives.
        if (success) {
            ToastAlone.showToast(LoginActivity.this, R.string.messge_send);
        } else {
            ToastAlone.showToast(LoginActivity.this, R.string.messge_send_fail);
        }
    }

    @Override
    public void avaliable(Boolean avilable) {

    }

    @Override
    public void loginSuccess(String from, String token, String userId) {
        // userId becomes the openId in loginsuc.
        loginsuc(token, userId);
    }

    @Override
    public void registerSuccess() {

    }

    @Override
    public void onFailure(String message, String code) {
        // Only closes the progress dialog; message and code are not shown here.
        dismissProgressDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void getUserInfo(NewLoginReturnBean data) {
        getUserSuccess(data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs the close animation with the open animation from onCreate.
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * Signs the request with the app id, app key and client id, then sends the login type that
     * matches the current page. The presenter answers through loginSuccess or onFailure.
     */
    private void login(String phone, String pwd) {
        String appid = ((App) getApplication()).getAppId();
        String appKey = ((App) getApplication()).getAppKey();
        String clientId = App.getInstance().getClientId(this);
        String signature = App.getInstance().getSign(appid, appKey, clientId);
        if (isLogin) {
            // Password grant using the typed password.
            loginPresenter.login(HttpConstant.PRODUCTURL, HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "password", "basic_password", phone, pwd, "type_uhome_common_token", clientId, appid, signature, "", "");
        } else {
            // Same grant with the sms type; pwd holds the SMS code on this page.
            loginPresenter.quickLogin(HttpConstant.PRODUCTURL, HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "password", "sms", phone, pwd, "type_uhome_common_token", clientId, appid, signature);
        }
    }

    /**
     * Both prev and next only animate the flip; the flipper listener then updates isLogin and the
     * tab styling.
     */
    private void prev() {
        login_viewflipper.setInAnimation(this,
                R.anim.left_in);
        login_viewflipper.setOutAnimation(this,
                R.anim.left_out);
        login_viewflipper.showPrevious();
    }

    private void next() {
        login_viewflipper.setInAnimation(this,
                R.anim.right_in);
        login_viewflipper.setOutAnimation(this,
                R.anim.right_out);
        login_viewflipper.showNext();
    }

    /**
     * The token and user id go to the usdk OpenApiManager and to PreferencesUtils, and the phone
     * is stored as phone_num. User info is then requested, and the flow continues in getUserInfo.
     */
    private void loginsuc(String accessToken, String openId) {
        BaseApplication.getUsdkUtil().mOpenApiManager.settokenanduserid(openId, accessToken);
        PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", accessToken);
        PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", openId);
        String phoneNum;
        // The phone is reread from the current page's field rather than taken from the captured
        // phone field.
        if (isLogin) {
            phoneNum = et_login_phone.getText().toString();
        } else {
            phoneNum = et_login_quick_phone.getText().toString();
        }

        ShequSPUtil.setString(BaseApplication.getContext(), "phone_num", phoneNum);
        loginPresenter.getUserInfo(HttpConstant.ANZHUSERVER, phoneNum, accessToken, openId);
    }

    @OnClick({R.id.login_login, R.id.login_quick_login, R.id.login_quick_getcode, R.id.login_quick_used_phone
            , R.id.login_used_phone, R.id.login_pwd_see, R.id.login_forgetpwd, R.id.login_btn})
    public void getCode(View view) {
        // A tab title only flips the page when the other page is showing, so tapping the active
        // tab does nothing.
        switch (view.getId()) {
            case R.id.login_login:
                if(!isLogin){
                    next();
                }
                break;
            case R.id.login_quick_login:
                if(isLogin){
                    prev();
                }
                break;
            case R.id.login_used_phone:
            case R.id.login_quick_used_phone:
                getUsedPhone();
                break;
            case R.id.login_pwd_see:
                pwdShow();
                break;
            case R.id.login_forgetpwd:
                startActivity(new Intent(getBaseContext(), ResetPasswordActivity.class));
                break;
            case R.id.login_quick_getcode:
                getCode();
                break;
            case R.id.login_btn:
                loginClick();
                break;
        }
    }


    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.phonepopwindow, null);
        adapter = new PhonePopAdapter(getBaseContext(), usedList);
        listView = (ListView) view.findViewById(R.id.phone_popwind_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        // Focusable and outside-touchable let a tap outside close the popup, which fires the
        // dismiss listener that resets both arrows.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_used_phone.setImageResource(R.drawable.arrow_gray_down);
                iv_quick_used_phone.setImageResource(R.drawable.arrow_gray_down);
            }
        });
    }

    /**
     * Empty input and non-mobile input each get their own toast; only a number accepted by
     * LoginUtil.isMobile triggers smsSend.
     */
    private void getCode() {
        String phonenum = et_login_quick_phone.getText().toString();
        if (phonenum.equals("")) {
            ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_phone_empty);
        } else if (LoginUtil.isMobile(phonenum)) {
            smsSend();
        } else {
            ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_invaluate);
        }
    }

    /**
     * Swaps between masked and plain text, with the icon changed to match.
     */
    private void pwdShow() {
        if (isShow) {
            iv_pwd_see.setImageResource(R.drawable.login_pwd_visible);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShow = false;
        } else {
            iv_pwd_see.setImageResource(R.drawable.login_pwd_unvisible);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShow = true;
        }
    }

    /**
     * Validates the current page's inputs and returns early with a toast on the first problem. The
     * password page only checks for empty values, while the SMS page also checks the phone format.
     * The progress dialog then opens, a client token is fetched, and login runs only after the
     * token succeeds.
     */
    private void loginClick() {
        if (isLogin) {
            phone = et_login_phone.getText().toString();
            pwd = et_password.getText().toString();
            if (phone.equals("") || pwd.equals("")) {
                ToastAlone.showToast(LoginActivity.this, R.string.login_psw_null);
                return;
            }
        } else {
            phone = et_login_quick_phone.getText().toString();
            pwd = et_code.getText().toString();
            if (phone.equals("")) {
                ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_phone_empty);
                return;
            }
            if (!LoginUtil.isMobile(phone)) {
                ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_invaluate);
                return;
            }
            if (pwd.equals("")) {
                ToastAlone.showToast(LoginActivity.this, R.string.quicklogin_code_empty);
                return;
            }
        }
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GetAccessToken.SUCCESS) {
                    login(phone, pwd);
                } else {
                    // On token failure the dialog closes here, because login never runs.
                    ToastAlone.showToast(LoginActivity.this, R.string.net_error);
                    dismissProgressDialog();
                }
            }
        });
    }


    /**
     * Message code for one countdown tick of handler.
     */
    private static final int GET_TIME = 1;

    private void smsSend() {
        // Sending an SMS also needs a fresh client token. If fetching it fails, nothing is shown
        // and the countdown does not start.
        GetAccessToken.getAccess(getBaseContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GetAccessToken.SUCCESS) {
                    // Reset to 60 so the first tick sees 60 and disables the button.
                    mCountDown = 60;
                    handler.sendEmptyMessage(GET_TIME);
                    loginPresenter.smsCode(HttpConstant.PRODUCTURL, et_login_quick_phone.getText().toString(), "login", "", "");
                }
            }
        });
    }


    /**
     * Seconds left on the code button; 60 means the countdown has not ticked yet.
     */
    private int mCountDown = 60;

    /**
     * Each GET_TIME tick decrements and shows the count, then reposts itself after 1000 ms while
     * the count is above zero. Starting from 60, the ticks show 59, 58 … 1. About 59 seconds after
     * the first tick the count reaches 0, and the text and clickability are restored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    if (mCountDown == 60) {
                        tv_login_quick_getcode.setClickable(false);
                    }
                    mCountDown--;
                    tv_login_quick_getcode.setText(mCountDown + mSendText);
                    if (mCountDown > 0) {
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        tv_login_quick_getcode.setText(R.string.get_code);
                        tv_login_quick_getcode.setClickable(true);
                    }
                    break;
            }
        }
    };

    private static final String TAG = "LoginActivity";

    /**
     * Closes the progress dialog in both outcomes. A response without data is passed to
     * LoginUtil.loginFail and the screen stays open. Otherwise the user info is saved, the trial
     * marker is cleared, aliases are bound, and the next screen is chosen by the house binding
     * status.
     */
    private void getUserSuccess(NewLoginReturnBean data) {
        dismissProgressDialog();
        NewLoginReturnBean.DataEntity userBasicInfoBean = data.getData();
        if (userBasicInfoBean == null) {
            LoginUtil.loginFail(getBaseContext());
        } else {
            WXUserInfoModule.saveUserInfoLocal(userBasicInfoBean);
            //设置试用版默认为空
            ShequSPUtil.setString(getBaseContext(), SharedPreferenceConstant.apptry, "");
            GetuiModule getuiModule = new GetuiModule();
            getuiModule.bindAlias();
            getuiModule.loginRongIM();
            // 登录成功之后绑定个推别名
            com.igexin.sdk.PushManager.getInstance().bindAlias(App.mContext, UserInfoUtil.getMobile());
            Intent intent = new Intent();
            // A status of -1 goes to community choice. A status of 0 goes to the main screen with
            // the community name and id cleared. Any other value goes to the main screen as is;
            // both main-screen cases post updateBindStatus so the home header refreshes.
            if (HouseStatusUtil.getHouseBoundStatus() == -1) {
                intent.setClass(getBaseContext(), NUCommunityChooseActivity.class);
            } else if (HouseStatusUtil.getHouseBoundStatus() == 0) {
                intent.setClass(getBaseContext(), MainActivity.class);
                UserInfoUtil.setCommunityName("");
                UserInfoUtil.setCommunity_id("");

                //此时也需要更新首页顶部状态
                EventBus.getDefault().post(new HomeMessageEvent("updateBindStatus"));
            } else {
                intent.setClass(getBaseContext(), MainActivity.class);
                //此时也需要更新首页顶部状态
                EventBus.getDefault().post(new HomeMessageEvent("updateBindStatus"));
            }
            startActivity(intent);
            // Set only after the next screen has been started, just before this screen closes.
            LoginUtil.isLoginSuccess = true;
            finish();
        }
    }

    /**
     * Splits the stored comma-separated phones and reverses them so the newest comes first. It
     * refreshes the adapter and points the current page's arrow up, then toggles the popup: a
     * second tap while it is showing closes it.
     */
    private void getUsedPhone() {
        String usedstr = SharedPreferenceUtil.getSharedStringData(getBaseContext(), SharedPreferenceConstant.usedPhone);
        String[] phones = usedstr.split(",");
        usedList.clear();
        usedList.addAll(Arrays.asList(phones));
        //最近登录的账号排在首位
        Collections.reverse(usedList);
        adapter.notifyDataSetChanged();
        if (isLogin) {
            iv_used_phone.setImageResource(R.drawable.arrow_gray_up);
        } else {
            iv_quick_used_phone.setImageResource(R.drawable.arrow_gray_up);
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            if (isLogin) {
                mPopupWindow.showAsDropDown(et_login_phone);
            } else {
                mPopupWindow.showAsDropDown(et_login_phone);
            }
        }
    }

    private void dismissProgressDialog() {
        // mProgressDialog is only created in loginClick, so it can still be null when onFailure
        // arrives.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressHUD mProgressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.login_register, R.id.login_try})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_try:
                if(UserInfoUtil.getCommunityName().equals("")){
                    startActivity(new Intent(this, NUCommunityChooseActivity.class));
                }else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_close);
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
