/*
 * Lists the plugs on the account from web/devicelist and opens the control screen for a tapped
 * one. When launched with "SSID", it also starts SmartLink pairing and reloads the list when
 * pairing completes. loadPlugs fills two parallel lists, device objects and display names, backed
 * by one adapter; onDestroy detaches the SmartLink listener before stopping it.
 */
package com.galdarix.ubot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.eldario.common.bean.DeviceInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.mime.VolleyHelper;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.CommonUtil;
import com.galdarix.ubot.utils.SharedPrefHelper;
import com.galdarix.ubot.utils.ToastUtil;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;

import java.util.ArrayList;
import java.util.List;

import request.JsonObjectRequest;

/**
 * 插座列表（已有插座帐号）：插座云 web/devicelist 里帐号下的插座，点击进入插座控制；
 * 带 extra "SSID"、"PWD" 时先用 SmartLink 把 WiFi 名称和密码发给等待配网的插座，配网完成后刷新列表
 */
public class ChakongListAcitivity extends LvBaseActivity {

    private ListView lvPlugs;
    /**
     * Kept index-aligned with names: row N of the ListView is plugs.get(N), which the item click
     * relies on.
     */
    private List<DeviceInfo> plugs = new ArrayList<DeviceInfo>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chakong_list);
        lvPlugs = (ListView) findViewById(R.id.lv_plugs);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back_sysset);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter wraps the names list itself, so clearing and refilling names then calling
        // notifyDataSetChanged refreshes the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lvPlugs.setAdapter(adapter);
        lvPlugs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChakongListAcitivity.this, ChaKongControlActivity.class);
                intent.putExtra("curuSDKDeviceId", plugs.get(position).getDevID());
                intent.putExtra("curuSDKDeviceName", names.get(position));
                startActivity(intent);
            }
        });
        // The current list is loaded at once, without waiting for pairing to finish.
        loadPlugs();
        String ssid = getIntent().getStringExtra("SSID");
        if (ssid != null) {
            // The listener is set before start so a completion can reload the list; linked and
            // timeout events are ignored, so a timeout leaves the list as it was.
            SnifferSmartLinker.getInstance().setOnSmartLinkListener(new OnSmartLinkListener() {
                @Override
                public void onLinked(SmartLinkedModule module) {
                }

                @Override
                public void onCompleted() {
                    loadPlugs();
                }

                @Override
                public void onTimeOut() {
                }
            });
            try {
                // A start failure is only printed; the list loaded above still shows.
                SnifferSmartLinker.getInstance().start(getApplicationContext(), getIntent().getStringExtra("PWD"), ssid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before stop so no completion callback reaches this finished
        // activity.
        SnifferSmartLinker.getInstance().setOnSmartLinkListener(null);
        SnifferSmartLinker.getInstance().stop();
    }

    private void loadPlugs() {
        String url = CommonUtil.formatUrl("web/devicelist");
        String body = String.format("{\"sessionID\":\"%s\"}", SharedPrefHelper.getInstance().getSessionID());
        JsonObjectRequest request = new JsonObjectRequest(url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On a non-"0" errcode the rows stay as they were, and only a toast is shown.
                if (!"0".equals(response.getString("errcode"))) {
                    ToastUtil.showShort(ChakongListAcitivity.this, "获取插座列表失败");
                    return;
                }
                // If "device" is absent or parses to null, the loop below is skipped and both
                // lists end up empty.
                List<DeviceInfo> list = JSONArray.parseArray(response.getString("device"), DeviceInfo.class);
                // Shared with the rest of the app, which can read the same list after this screen
                // refreshes it.
                BaseApplication.getUsdkUtil().deviceList = list;
                plugs.clear();
                names.clear();
                if (list != null) {
                    for (DeviceInfo info : list) {
                        plugs.add(info);
                        // Rows are labelled with the device ID only, for example "智能插座 " followed
                        // by the ID.
                        names.add("智能插座 " + info.getDevID());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(ChakongListAcitivity.this, getString(R.string.network_is_not_available));
            }
        });
        VolleyHelper.addRequest(this, request, requestTag);
    }
}
