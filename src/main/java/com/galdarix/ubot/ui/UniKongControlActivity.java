/*
 * UniKong voice-module screen driven by the static UsdkUtil.step_type. onCreate fetches a
 * Devicestutas snapshot for the device ID extra, and showDevice renders its status and attribute
 * rows. In mode 0 a uSDK listener updates that same snapshot and calls showDevice again on each
 * change. In other modes the save button appears, and bt_save turns the checked rows into Property
 * objects and hands them to UsdkUtil as a scene action, trigger or action. The attributes list and
 * the adapter rows share positions, which the save logic depends on.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.ApplianceDefineUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the UniKong voice module ("小U语音"). In mode 0 (usdkUtil.step_type) it shows the
 * device status and its attributes as uSDK reports them, and follows their changes. In modes 1
 * and 2 the checked attribute rows, with their current values, are saved as a trigger or an
 * action (or a scene action when iftttorscene is set).
 */
public class UniKongControlActivity extends Activity {

    /**
     * Shared application instance: it holds iftttorscene and the save helpers; step_type is read
     * from the class.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Filled by connect_status and then updated in place by the device listener; showDevice reads
     * only this object.
     */
    private Devicestutas deviceState;
    private TextView tvStatus;
    private ListView lvAttrs;
    /**
     * Row i of lvAttrs shows attributes.get(i); bt_save maps checked positions back through this
     * list.
     */
    private List<uSDKDeviceAttribute> attributes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unikong_control);
        TextView tvTitle = (TextView) findViewById(R.id.tv_unikong_title);
        TextView tvSave = (TextView) findViewById(R.id.tv_unikong_save);
        tvStatus = (TextView) findViewById(R.id.tv_unikong_status);
        lvAttrs = (ListView) findViewById(R.id.lv_unikong_attrs);
        tvTitle.setText(getIntent().getStringExtra("curuSDKDeviceName"));
        // Rows are "name：value" strings in a multiple-choice layout, so checking a row marks it
        // for saving.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        lvAttrs.setAdapter(adapter);
        findViewById(R.id.iv_back_unikong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save button appears only when building a trigger or action; in mode 0 it stays as
        // the layout sets it.
        if (UsdkUtil.step_type != 0) {
            tvSave.setVisibility(View.VISIBLE);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_save();
                }
            });
        }
        deviceState = usdkUtil.connect_status(this, getIntent().getStringExtra("curuSDKDeviceId"));
        showDevice();
        initDeviceListener();
    }

    private void showDevice() {
        // With no device object the status line shows offline, whatever the attribute list holds.
        if (deviceState.selecteduSDKDevice != null) {
            tvStatus.setText(Util.getuSDKDeviceStatus(this, deviceState.selecteduSDKDevice));
        } else {
            tvStatus.setText(R.string.devicestatus_offline);
        }
        // A null property list becomes an empty list, so the loop and bt_save never see null.
        attributes = deviceState.currentproperties != null ? deviceState.currentproperties
                : new ArrayList<uSDKDeviceAttribute>();
        // Rows are rebuilt from scratch on every refresh; checked positions in the ListView are
        // not reset here.
        adapter.clear();
        for (uSDKDeviceAttribute attribute : attributes) {
            adapter.add(attribute.getName() + "：" + attribute.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    private void initDeviceListener() {
        // A listener is attached only in mode 0 and only for a device that exists, so in modes 1
        // and 2 the rows are a fixed snapshot for choosing values.
        if (deviceState.selecteduSDKDevice == null || UsdkUtil.step_type != 0) {
            return;
        }
        deviceState.selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> properties) {
                // The snapshot is updated through the usdkUtil helper rather than from the
                // properties argument, then redrawn.
                deviceState.selecteduSDKDevice = device;
                deviceState.currentproperties = usdkUtil.getSmartDevicePropertiesValues(device);
                deviceState.connect = device.getStatus() == uSDKDeviceStatusConst.STATUS_READY;
                showDevice();
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice device) {
            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst onlineStatus, int reason) {
                // Only a ready status counts as connected, and that is when a fresh property query
                // is sent; other states just redraw.
                deviceState.connect = onlineStatus == uSDKDeviceStatusConst.STATUS_READY;
                if (deviceState.connect) {
                    Util.querySmartDeviceProperties(device);
                }
                showDevice();
            }

            @Override
            public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {
            }

            @Override
            public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
            }
        });
    }

    /**
     * Saves the checked attributes with their current values; nothing checked saves nothing.
     */
    public void bt_save() {
        // Walks every row, not only the visible ones, and pairs each checked position with the
        // same index in attributes.
        List<Property> properties = new ArrayList<>();
        String name = "";
        for (int i = 0; i < attributes.size(); i++) {
            if (lvAttrs.isItemChecked(i)) {
                Property property = new Property();
                property.setProperty(attributes.get(i).getName());
                property.setValue(attributes.get(i).getValue());
                properties.add(property);
                // The label lists name:value pairs with a trailing comma, for example rows
                // ("a","1") and ("c","3") give "a:1,c:3,".
                name += attributes.get(i).getName() + ":" + attributes.get(i).getValue() + ",";
            }
        }
        // With nothing checked it returns silently, and nothing is saved or shown.
        if (properties.isEmpty()) {
            return;
        }
        String deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        String deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        // The scene flag is checked first, so when it is set a scene action is saved whatever
        // step_type is; mode 0 without it saves nothing.
        if (usdkUtil.iftttorscene) {
            usdkUtil.save_Actionscene(this, this, deviceName, deviceId, new Action(), ApplianceDefineUtil.strid_unikong, name, properties);
        } else if (UsdkUtil.step_type == 1) {
            usdkUtil.save_TriggerIfttt(this, this, deviceName, deviceId, new Trigger(), ApplianceDefineUtil.strid_unikong, name, properties);
        } else if (UsdkUtil.step_type == 2) {
            usdkUtil.save_ActionIfttt(this, this, deviceName, deviceId, new Action(), ApplianceDefineUtil.strid_unikong, name, properties);
        }
    }
}
