/*
 * Lists the locks and alarm devices held in usdkUtil.lockandalarm and opens LockRenameActivity for
 * the one tapped. onCreate registers myReceiver for the smart-info update before initData sends an
 * action 5 broadcast to the service and wires the list. The receiver then tells the user whether
 * numbering and naming are advisable. onResume refills the adapter, and onDestroy unregisters the
 * receiver registered in onCreate.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.LockandAlarmAdapter;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;

public class LockandAlarmActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_lockdevices)
    ListView lvLockdevices;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    public LockandAlarmAdapter adapter = new LockandAlarmAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockand_alarm);
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("reveiver.update.smartinfo");
        // Registered before initData sends its broadcast, so a reply that comes back quickly still
        // reaches the receiver.
        registerReceiver(myReceiver, filter);
        initData();
    }

    private void initData() {
        Intent intent = new Intent("connect.usdk.service");
        intent.putExtra("action", 5);
        sendBroadcast(intent);
        lvLockdevices.setAdapter(adapter);
        lvLockdevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while myDevice_global is null.
                if (usdkUtil.myDevice_global!=null){
                    Intent intent = new Intent(LockandAlarmActivity.this, LockRenameActivity.class);
                    // The position indexes usdkUtil.lockandalarm directly, the same list the
                    // adapter is given in onResume.
                    Device device = usdkUtil.lockandalarm.get(position);
                    String typeid = device.getWifiType();
                    String lockindex = device.smartIndex;
                    // For these two type ids the lock number is always "0"; any other type needs
                    // smartIndex, and without it a toast is shown and the rename screen is not
                    // opened.
                    if (typeid.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40") || typeid.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")) {
                        lockindex = "0";
                    } else {
                        if (lockindex == null) {
                            Toast.makeText(LockandAlarmActivity.this, "未获取到锁号",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    intent.putExtra("selectedDeviceMac", device.getDeviceId());
                    intent.putExtra("smartLocation", lockindex);
                    intent.putExtra("typeid", typeid);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty list the adapter keeps whatever data it already had.
        if (usdkUtil.lockandalarm.size() > 0) {
            adapter.setDataSource(this, usdkUtil.lockandalarm);
            adapter.notifyDataSetChanged();
        }
    }


    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("接收");
            // A missing extra defaults to 1 and so shows the success message; 0 shows the failure
            // message, and other values show nothing.
            int act = intent.getIntExtra("action", 1);
            if (act == 0) {
                Toast.makeText(context, "更新锁配置文件失败,不建议编号命名,请退出个性设置,！", Toast.LENGTH_LONG).show();
            } else if (act == 1) {
                Toast.makeText(context, "更新锁配置文件成功,可进行编号命名！", Toast.LENGTH_LONG).show();
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
