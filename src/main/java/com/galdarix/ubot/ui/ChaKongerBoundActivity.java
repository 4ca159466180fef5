/*
 * Pairs a new plug and waits for it to show up in the cloud. onCreate records the IDs already
 * known, starts SmartLink with the WiFi name and password, and schedules the first poll. Each poll
 * asks web/devicelist for the account's devices. A response or error either calls bound, when an
 * unseen ID appears, or next, which schedules another poll or gives up after the limit. All of
 * these steps check the shared finished flag, so late callbacks do nothing once the screen has
 * closed or a result is settled.
 */
package com.galdarix.ubot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.eldario.common.bean.DeviceInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.mime.VolleyHelper;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.CommonUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.SharedPrefHelper;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.BoundProgressView;
import com.galdarix.ubot.widget.RippleBackground;
import com.hiflying.smartlink.v3.SnifferSmartLinker;

import java.util.ArrayList;
import java.util.List;

import request.JsonObjectRequest;

/**
 * 插座绑定页（新注册的插座帐号）：插座连上 WiFi（extra "SSID"、"PWD"）后会出现在插座云的设备列表里；
 * 本页先用 SmartLink 把 WiFi 名称和密码发给等待配网的插座，再每 3 秒查询一次 web/devicelist，
 * 列表里出现新的插座即绑定成功，进入插座列表；60 秒未出现则配置失败
 */
public class ChaKongerBoundActivity extends LvBaseActivity {

    @BindView(R.id.bottom_bpv)
    BoundProgressView mBoundProgressView;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.content)
    RippleBackground rippleBackground;

    /**
     * 3000 ms between polls; together with POLL_TIMES of 20 this gives the 60-second window.
     */
    private static final int POLL_INTERVAL = 3000;
    private static final int POLL_TIMES = 20;

    private Handler handler = new Handler();
    /**
     * Device IDs present before pairing. Any ID missing from this snapshot counts as the newly
     * bound plug.
     */
    private List<String> knownIds = new ArrayList<String>();
    private int pollCount = 0;
    /**
     * Set once a result is decided or the screen is destroyed, so in-flight Volley callbacks and
     * queued runnables stop at their first check.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chakonger_bound);
        ButterKnife.bind(this);
        String ssid = getIntent().getStringExtra("SSID");
        tv_desc.setText("正在将插座连接到 " + ssid);
        // A null shared list leaves the snapshot empty, so any device in the first response counts
        // as new.
        if (UsdkUtil.deviceList != null) {
            for (DeviceInfo info : UsdkUtil.deviceList) {
                knownIds.add(info.getDevID());
            }
        }
        // A failure to start SmartLink is only printed; polling still runs and ends on the timeout
        // path if no plug appears.
        try {
            SnifferSmartLinker.getInstance().start(getApplicationContext(), getIntent().getStringExtra("PWD"), ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first poll runs 3 s after start, not immediately.
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the callbacks are removed, so a request already in flight is
        // ignored when its response arrives.
        finished = true;
        handler.removeCallbacks(poll);
        SnifferSmartLinker.getInstance().stop();
    }

    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // Counts each attempt before the request goes out, so failed requests use up the 20
            // tries as well.
            pollCount++;
            String url = CommonUtil.formatUrl("web/devicelist");
            String body = String.format("{\"sessionID\":\"%s\"}", SharedPrefHelper.getInstance().getSessionID());
            JsonObjectRequest request = new JsonObjectRequest(url, body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    List<DeviceInfo> list = null;
                    // errcode is compared as the string "0"; any other code leaves list null and
                    // goes straight to next().
                    if ("0".equals(response.getString("errcode"))) {
                        list = JSONArray.parseArray(response.getString("device"), DeviceInfo.class);
                    }
                    if (list != null) {
                        for (DeviceInfo info : list) {
                            // The first device not in the snapshot ends polling, and the whole new
                            // list is passed on, not just that device.
                            if (!knownIds.contains(info.getDevID())) {
                                bound(list);
                                return;
                            }
                        }
                    }
                    next();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("插座", "绑定查询失败" + error);
                    next();
                }
            });
            VolleyHelper.addRequest(ChaKongerBoundActivity.this, request, requestTag);
        }
    };

    /**
     * Reached after every response or error. The next poll is scheduled only here, so at most one
     * request is ever in flight.
     */
    private void next() {
        if (finished) {
            return;
        }
        // Example: after the 20th poll returns with no new ID, pollCount is 20, so the error
        // screen opens instead of a 21st poll.
        if (pollCount < POLL_TIMES) {
            handler.postDelayed(poll, POLL_INTERVAL);
        } else {
            finished = true;
            startActivity(new Intent(this, WifiErrorActivity.class));
            finish();
        }
    }

    /**
     * Success path: replaces the shared device list so the plug list opens with the fresh data,
     * then closes this screen.
     */
    private void bound(List<DeviceInfo> list) {
        if (finished) {
            return;
        }
        finished = true;
        BaseApplication.getUsdkUtil().deviceList = list;
        tv_desc.setText("绑定成功");
        ToastUtil.showShort(this, "插座绑定成功");
        startActivity(new Intent(this, ChakongListAcitivity.class));
        finish();
    }
}
