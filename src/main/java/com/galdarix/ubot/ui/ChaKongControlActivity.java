/*
 * Screen for a smart socket: two toggle views send an on or off command, as a Volley GET request,
 * for the device named by the intent extras. Initview finds that device's DeviceInfo in the shared
 * UsdkUtil list and wires the toggles. A checked toggle calls sendInst, which passes to sendCmd,
 * which builds the request in makeInstRequest and queues it. The cmdIsSending flag, shared by
 * sendCmd and the response callbacks, keeps to one command in flight. On success the callbacks
 * uncheck the other toggle, and on failure they uncheck the pressed one.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.eldario.common.bean.DeviceInfo;
import cn.eldario.common.util.NetUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.mime.VolleyHelper;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.CommonUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import request.JsonObjectRequest;

//插座
public class ChaKongControlActivity extends Activity {

    /**
     * Kept so the Volley error callback can show its toast.
     */
    private Context context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ldOpen)
    LightContionDefineView ldOpen;
    @BindView(R.id.ldClose)
    LightContionDefineView ldClose;

    private String deviceId;
    private uSDKDevice device;
    /**
     * Shared UsdkUtil from the application; Initview searches its deviceList.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * True from the moment sendCmd queues a request until either callback runs; while it is true,
     * further commands are dropped without any message.
     */
    private boolean cmdIsSending = false;

    /**
     * Default title, replaced in Initview by the device name from the intent.
     */
    private String str_devicename="智能插座";

    /**
     * Stays null when no entry in the device list matches deviceId; the toggle listeners then
     * revert instead of sending, because makeInstRequest reads its token.
     */
    private DeviceInfo mDeviceInfo = null;

    /**
     * Each flag gates its toggle's listener; both start true and nothing in this class changes
     * them.
     */
    private boolean bl_openswitch=true;
    private boolean bl_closeswitch=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chakongcontrol);
        ButterKnife.bind(this);
        this.context = this;
        usdkUtil.LoadingDialog(this, "");
        Initview();

    }

    private void Initview() {
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");

        str_devicename = getIntent().getStringExtra("curuSDKDeviceName");

        tvTitle.setText(str_devicename);

        // Takes the first list entry whose device ID equals the one passed in; if the list is null
        // or nothing matches, mDeviceInfo stays null.
        if (usdkUtil.deviceList!= null) {
            for (int i = 0; i < usdkUtil.deviceList.size(); i++) {
                if (deviceId.equals(usdkUtil.deviceList.get(i).getDevID())) {
                    mDeviceInfo = usdkUtil.deviceList.get(i);
                    break;
                }
            }
        }
        ldOpen.setDes("开");
        ldOpen.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView v, boolean isChecked) {
                // Only a change to checked sends a command, so unchecking, including the
                // setChecked(false) calls from the callbacks, never sends one.
                if (bl_openswitch) {
                if (isChecked) {
                    if (null != mDeviceInfo) {

                        // Action "2" is the open command, matching action[1] in makeInstRequest;
                        // inst and infraTypeID are sent empty.
                        sendInst("2", "","");
                        LogUtil.e("插座","开");

                        // Locks the open toggle and frees the close toggle at once, before any
                        // reply arrives.
                        ldOpen.getIv_switch_light().setClickable(false);
                        ldClose.getIv_switch_light().setClickable(true);
                    } else {
                        // Without device info there is no token to send, so the toggle is put back
                        // and a failure toast is shown.
                        ldOpen.getIv_switch_light().setChecked(false);
                        ToastUtil.showShort(ChaKongControlActivity.this,"控制失败");
                    }
                }
            }
            }
        });
        ldClose.setDes("关");
        ldClose.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView v, boolean isChecked) {
                if (bl_closeswitch) {
                if (isChecked) {
                    if (null != mDeviceInfo) {

                        // Action "0" is the close command, matching action[0] in makeInstRequest.
                        sendInst("0", "","");
                        LogUtil.e("插座","关");

                        ldOpen.getIv_switch_light().setClickable(true);
                        ldClose.getIv_switch_light().setClickable(false);
                    } else {
                        ldClose.getIv_switch_light().setChecked(false);
                        ToastUtil.showShort(ChaKongControlActivity.this,"控制失败");
                    }
                }
            }
            }
        });
    }

    /**
     * ButterKnife routes the back icon's click here, which closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void sendInst(String actionId, String inst, String infraTypeID) {
        sendCmd(actionId, inst,infraTypeID);
    }

    /**
     * Without a network it shows a toast and sends nothing; otherwise it queues the request only
     * when none is in flight, tagged with LvBaseActivity.requestTag.
     */
    public void sendCmd(String actionID, String inst, String infraTypeID) {
        if (!NetUtil.isNetWorkAvailable(getApplicationContext())){
            ToastUtil.showShort(this, R.string.network_is_not_available);
        } else {
            if (!cmdIsSending) {
                cmdIsSending = true;

                JsonObjectRequest request = makeInstRequest(actionID, inst, infraTypeID);
                VolleyHelper.addRequest(getApplicationContext(), request, LvBaseActivity.requestTag);
            }
        }
    }

    /**
     * Needs mDeviceInfo to be non-null, which the toggle listeners check before sending. Example:
     * actionId "2" with empty inst and infraTypeID gives
     * web/action?actionID=2&inst=&token=<token>&infraTypeID= before CommonUtil.formatUrl. The
     * callbacks close over actionId to know which toggle to update.
     */
    public JsonObjectRequest makeInstRequest(final String actionId, String inst, final String infraTypeID) {
        // Index 0 is the close action and index 1 the open action, as sent by the toggle
        // listeners.
        final String action[]={"0", "2"};
        String url = String.format("web/action?actionID=%s&inst=%s&token=%s&infraTypeID=%s", actionId, inst, mDeviceInfo.getToken(), infraTypeID);
        url = CommonUtil.formatUrl(url);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                String devStatus = jsonObject.getString("devStatus");
                String rtn = jsonObject.getString("errcode");
                // Success needs errcode "0" and a devStatus other than "A002"; a missing key makes
                // fastjson's getString return null, which fails this check.
                if ("0".equals(rtn) && !"A002".equals(devStatus)) {
                    cmdIsSending = false;

                    // On success the opposite toggle is unchecked: an open unchecks close, and a
                    // close unchecks open.
                    if (actionId.equals(action[1])){
                        ldClose.getIv_switch_light().setChecked(false);;
                    }
                    else if (actionId.equals(action[0])){
                        ldOpen.getIv_switch_light().setChecked(false);;
                    }

                } else {
                    cmdIsSending = false;

                    // On failure the toggle that was pressed is unchecked again.
                    if (actionId.equals(action[1])){
                        ldOpen.getIv_switch_light().setChecked(false);;
                    }
                    else if (actionId.equals(action[0])){
                        ldClose.getIv_switch_light().setChecked(false);;
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, such as a timeout after the retry, ends here with the same
                // reset as a failed reply, plus a toast.
                ToastUtil.showShort(context,"控制失败");
                cmdIsSending = false;

                if (actionId.equals(action[1])){
                    ldOpen.getIv_switch_light().setChecked(false);;
                }
                else if (actionId.equals(action[0])){
                    ldClose.getIv_switch_light().setChecked(false);;
                }
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, listener, errorListener);
        // 设置超时时间和超时重试
        RetryPolicy retryPolicy = new DefaultRetryPolicy(1500, 1, (float) 1.0);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        jsonObjectRequest.setDescription("控制命令");
        return jsonObjectRequest;
    }


}
