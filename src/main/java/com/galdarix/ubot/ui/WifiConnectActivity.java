/*
 * Runs the last step of adding a device to Wi‑Fi. It shows the phone's current SSID, takes a
 * password, and on Connect routes by the "type" extra. Two type values pass the SSID and password
 * to camera screens. A third logs in to a web service with the stored phone number, falls back to
 * registering when login is refused, and then opens a socket bound or list screen. Any other type
 * starts uSDK SmartLink configuration under a ConfigurationDialog. On success, SmartLink closes
 * this screen and earlier provisioning screens through their static references and opens
 * ProductInfoActivity. On failure, it opens a SoftAP screen or WifiErrorActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eldario.common.util.CrcUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.mime.VolleyHelper;
import com.dd.processbutton.util.LvBaseGenerator;
import com.dd.processbutton.util.SelfControllerProgressGenerator;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.CommonUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPrefHelper;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.widget.ConfigurationDialog;
import com.galdarix.ubot.widget.MaterialDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import request.JsonObjectRequest;

public class WifiConnectActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WifiConnectActivity";
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private ImageView imgBack;
    private Button btnConnect;
    /**
     * Dialog id passed to showDialog in onClick; onCreateDialog builds a ConfigurationDialog only
     * for this id.
     */
    private static final int CONFIGURATION_DIALOG_ID = 1;

    /**
     * Static handle set in onCreate, so other screens can reach and finish this instance.
     */
    static Activity wifiConnectActivity;
    private int bindingMode;
    private EditText editPassword;
    private CheckBox mPasswordVisibility;
    private Context mContext;
    private SharedPrefHelper sph;
    private LvBaseGenerator progressGenerator;
    private String deviceIdentifier;
    private TextView txtWifiTitle;
    private MaterialDialog mMaterialDialog;
    /**
     * Set from the "type" intent extra in onCreate; the launching intent must supply it, because
     * onClick and the SmartLink callback call equals on it.
     */
    public String type = "";

    private static final int MSG_DISMISS_CONFIGURE_DIALOG = 0x00;
    private static final int MSG_CONFIGURE_FAILURE = 0x02;

    /**
     * Device manager singleton whose configDeviceBySmartLink drives the default provisioning path.
     */
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wifi_connect_activity);
        wifiConnectActivity = this;

        BaseApplication.getUsdkUtil().Camera_activityList.add(this);

        imgBack = (ImageView) findViewById(R.id.iv_back_sysset);
        txtWifiTitle = (TextView) findViewById(R.id.txt_wifi_title);
        btnConnect = (Button) findViewById(R.id.btn_connect);
        editPassword = (EditText) findViewById(R.id.wifi_password);
        mPasswordVisibility = (CheckBox) findViewById(R.id.password_visibility);
        mPasswordVisibility
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The caret position is read before the transformation method is swapped
                        // and restored after it, so toggling visibility keeps the cursor where the
                        // user left it.
                        int index;
                        if (isChecked) {
                            // show password
                            index = editPassword.getSelectionStart();
                            editPassword
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                            editPassword.setSelection(index);
                        } else {
                            // hide password
                            index = editPassword.getSelectionStart();
                            editPassword
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                            editPassword.setSelection(index);
                        }
                    }
                });

        imgBack.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        LogUtil.d("dddddtype" + type);

        sph = SharedPrefHelper.getInstance();

        // The progress generator's completion listener only writes a log line.
        progressGenerator = new SelfControllerProgressGenerator(new LvBaseGenerator.OnCompleteListener() {
            @Override
            public void onComplete() {
                cn.eldario.common.util.LogUtil.log(getClass(),
                        "onComplete");
            }
        });
        // init runs after the views are bound, because it writes the SSID into txtWifiTitle.
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // The SSID comes from the current Wi‑Fi connection; the title view filled below is later
        // the only source of the network name for connecting and for the socket requests.
        wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // The platform reports named SSIDs wrapped in double quotes, so the first and last
        // characters are cut off, e.g. "\"HomeNet\"" becomes HomeNet; the length check avoids
        // cutting a lone quote character.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        LogUtil.d(TAG, "init AFTER ssid=" + ssid);
        txtWifiTitle.setText(ssid);

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Ids other than CONFIGURATION_DIALOG_ID produce no dialog.
        switch (id) {
            case CONFIGURATION_DIALOG_ID:
                return new ConfigurationDialog(this);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_connect) {
            final Intent intent = new Intent(this, WifiErrorActivity.class);
            String strName = txtWifiTitle.getText().toString();
            String strPass = editPassword.getText().toString();
            // Accepts SSID lengths 2 to 31. For example, a one-character name "A" goes to
            // WifiErrorActivity with error_type 1 and the SSID, and this screen finishes.
            if (strName.length() < 2 || strName.length() > 31) {
                intent.putExtra("error_type", 1);
                intent.putExtra("ssid", strName);
                startActivity(intent);
                finish();
            } else {

                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // The Wi‑Fi network must be connected before any provisioning path is tried;
                // otherwise the dialog below is shown instead.
                if (mWifi.isConnected()) {

                    // Both camera branches hand over ssid, password, type and mode 0, and leave
                    // this screen open underneath.
                    if (type.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")) {
                        Intent intent1 = new Intent(this, CameraListActivity.class);
                        intent1.putExtra("ssid", strName);
                        intent1.putExtra("password", strPass);
                        intent1.putExtra("type", type);
                        intent1.putExtra("mode", 0);
                        startActivity(intent1);
                    } else if (type.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
                        Intent intent1 = new Intent(this, XiongMaiCameraActivity.class);
                        intent1.putExtra("ssid", strName);
                        intent1.putExtra("password", strPass);
                        intent1.putExtra("type", type);
                        intent1.putExtra("mode", 0);
                        startActivity(intent1);
                    } else if (type.equals("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640"))

                    {
                        // Socket path: the progress dialog opened here is closed by requestSucceed
                        // or requestFailed once the web login or register call answers.
                        ProcessUtil.showProcessDialog(this, "正在配网..");
                        //插座


                        String phone = PreferencesUtils.getString(mContext, "phone_num");
                        httpPostLogin(phone);
                    } else {

                        // SmartLink starts before the dialog is shown; on success the callback
                        // dismisses that dialog through its static
                        // ConfigurationDialog.configurationDialog reference.
                        connectDevice(strName, strPass);
                        showDialog(CONFIGURATION_DIALOG_ID);
                    }
                } else {

                    // No Wi‑Fi: a dialog offers the system Wi‑Fi settings or cancel.
                    mMaterialDialog = new MaterialDialog(this);
                    mMaterialDialog.setMessage("请检查WIFI是否连接成功！");
                    mMaterialDialog.setTitle("提示信息");
                    mMaterialDialog.setPositiveButton(
                            "设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳转到系统的网络设置界面
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                    // The dialog is dismissed one second after the settings screen
                                    // is launched, rather than at the moment of the tap.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMaterialDialog.dismiss();
                                        }
                                    }, 1000);

                                }
                            });

                    mMaterialDialog.setNegativeButton(
                            "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });

                    mMaterialDialog.show();

                }
            }
        } else if (id == R.id.iv_back_sysset) {
            finish();
        }
    }

    private void connectDevice(final String ssid, final String pwd) {
        // Passes the entered SSID and password with a timeout argument of 60; the callback reports
        // either the device that joined or an error code.
        uSDKDeviceMgr.configDeviceBySmartLink(ssid, pwd, 60, new IuSDKSmartLinkCallback() {
            @Override
            public void onSmartLinkCallback(uSDKDevice deviceJustJoined, uSDKErrorConst result) {


                if (result == uSDKErrorConst.RET_USDK_OK) {

                    LogUtil.d("SmartLink配置成功的设备是：" + deviceJustJoined);

                    // Success closes the configuration dialog, this screen and three earlier
                    // provisioning screens through their static fields. It then opens
                    // ProductInfoActivity with the device id as "mac", the uplus id as "typeId", a
                    // name from deviceAnaly, an empty "sname" and "from" 0.
                    ConfigurationDialog.configurationDialog.dismiss();
                    finish();
                    NetDevicesActivity.netDevicesActivity.finish();
                    ConfiguringNewDeviceActivity.configuringNewDeviceActivity.finish();
                    BindingActivity.bindingActivity.finish();
                    Intent intent = new Intent(WifiConnectActivity.this, ProductInfoActivity.class);
                    intent.putExtra("mac",
                        deviceJustJoined.getDeviceId());

                    intent.putExtra("typeId",
                        deviceJustJoined.getUplusId());

                    intent.putExtra("name", BaseApplication.getUsdkUtil().deviceAnaly(deviceJustJoined.getUplusId()));
                    intent.putExtra("sname", "");
                    intent.putExtra("from", 0);
                    startActivity(intent);
                } else {
                    LogUtil.d("SmartLink配置设备入网失败了： " + result.getErrorId() + " :" + result.getSecondErrorId());
                    LogUtil.d("SmartLink配置设备入网失败了" + result);

                    // On failure only ConfiguringNewDeviceActivity is finished; this screen stays
                    // open behind the next one.
                    ConfiguringNewDeviceActivity.configuringNewDeviceActivity.finish();


                    // One type value falls back to SoftAP provisioning with the same ssid, pwd and
                    // type; every other type goes to WifiErrorActivity.
                    if (type.equals("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440")) {
                        Intent intent = new Intent(WifiConnectActivity.this, SoftApDeviceApActivity.class);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra("password", pwd);
                        intent.putExtra("type", type);
                        startActivity(intent);

                    } else {

                        startActivity(new Intent(WifiConnectActivity.this, WifiErrorActivity.class));
                    }
                }
            }
        });
    }

    /***
     * httprequest方式注册
     */
    private void httpPostRegister(String phone) {
        // Registers the phone number at "web/regist" with an MD5 hash of the password and an app
        // id. A response with errcode "0" stores the session id, user name and password, then
        // calls requestSucceed(false), which opens ChaKongerBoundActivity. Any other errcode calls
        // requestFailed(true), which shows the registration-failed toast.
        final String userName = phone.trim();
        final String pwd = "YOUR_PASSWORD".trim();

        startRequest(false);

        String url = CommonUtil.formatUrl("web/regist");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errcode = response.getString("errcode");
                if ("0".equals(errcode)) {
                    String sessionID = response.getString("sessionID");
                    sph.saveSessionID(sessionID);
                    sph.saveUserName(userName);
                    sph.savePwd(pwd);



                    // SSID and password are read from the views when the response arrives, not
                    // when the request was sent.
                    requestSucceed(false, txtWifiTitle.getText().toString(), editPassword.getText().toString());

                } else {
                    requestFailed(true, response.getString("errmsg"), "");

                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The network-unavailable message is matched first in requestFailed, so the
                // boolean passed here has no effect.
                requestFailed(false, getString(R.string.network_is_not_available), "");
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("passWord", CrcUtil.MD5(pwd));
        jsonObject.put("appid", "YOUR_APP_ID");
        String body = jsonObject.toJSONString();
        JsonObjectRequest request = new JsonObjectRequest(url, body, listener, errorListener);
        VolleyHelper.addRequest(this, request, LvBaseActivity.requestTag);
    }

    /***
     * httprequest方式登录
     */
    private void httpPostLogin(String phone) {
        // Logs in at "web/login" with the trimmed phone number and an MD5 password hash. errcode
        // "0" saves the session and calls requestSucceed(true), which opens ChakongListAcitivity.
        // Any other errcode calls requestFailed(false, errmsg, userName), which starts
        // registration with the same phone. A network error only shows a toast.
        String url = CommonUtil.formatUrl("web/login");

        final String userName = phone.trim();
        final String pwd = "YOUR_PASSWORD".trim();

        startRequest(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("passWord", CrcUtil.MD5(pwd));
        String body = jsonObject.toJSONString();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errcode = response.getString("errcode");
                if ("0".equals(errcode)) {
                    String sessionID = response.getString("sessionID");
                    sph.saveSessionID(sessionID);
                    sph.saveUserName(userName);
                    sph.savePwd(pwd);

                    requestSucceed(true, txtWifiTitle.getText().toString(), editPassword.getText().toString());
                } else {
                    requestFailed(false, response.getString("errmsg"), userName);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                requestFailed(true, getString(R.string.network_is_not_available), "");
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(url, body, listener, errorListener);
        VolleyHelper.addRequest(this, request, LvBaseActivity.requestTag);
    }

    private void startRequest(boolean b) {
    }

    /**
     * Branch order matters: the network message is checked first, then the flag. true means
     * registration was refused and the progress dialog closes with a toast. false means login was
     * refused, so httpPostRegister(phone) is started and the dialog stays open for that request.
     */
    private void requestFailed(boolean b, String content, String phone) {

        // Compares against the same resource string the error listeners pass, which is how a
        // transport failure is told apart from a server errmsg.
        if (content.equals(getString(R.string.network_is_not_available))) {
            ProcessUtil.closeProcessDialog();
            ToastUtil.showShort(WifiConnectActivity.this, getString(R.string.network_is_not_available));
        } else if (b) {

            ProcessUtil.closeProcessDialog();
            ToastUtil.showShort(WifiConnectActivity.this, "插座注册失败");

        } else {
            httpPostRegister(phone);
            ToastUtil.showShort(WifiConnectActivity.this, "插座登录失败");
        }
    }

    /**
     * The flag is false after a fresh registration, which opens ChaKongerBoundActivity, and true
     * after login, which opens ChakongListAcitivity. Both receive the "SSID" and "PWD" extras, and
     * this screen finishes.
     */
    private void requestSucceed(boolean b, String sSID, String password) {

        Intent intent;
        if (!b) {
            intent = new Intent(WifiConnectActivity.this, ChaKongerBoundActivity.class);
        } else {
            intent = new Intent(WifiConnectActivity.this, ChakongListAcitivity.class);
        }

        ProcessUtil.closeProcessDialog();
        intent.putExtra("SSID", sSID);
        intent.putExtra("PWD", password);
        startActivity(intent);
        finish();


    }
}
