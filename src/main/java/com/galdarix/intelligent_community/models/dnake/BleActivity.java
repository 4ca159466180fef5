/*
 * Scans for Bluetooth LE devices, lists those whose advertised name looks like a colon-separated
 * MAC, and sends an unlock through BleApi when one is tapped. A scan starts in onStart, or in
 * onActivityResult once the user enables Bluetooth, and stops itself after 5 seconds. Scan results
 * pass the device name to onLeScanDevice, which filters, de-duplicates and redraws the list. A tap
 * stops scanning and sends one BleDevice to mControl.unlock. BleControl.onGattResult reports the
 * outcome and clears mBleConnected so that another tap is accepted.
 */
package com.galdarix.intelligent_community.models.dnake;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.utils.BleApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BleActivity extends Activity{

    protected static final String TAG = "MainActivity";

    protected Context mContext;

    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Set on tap and cleared by onGattResult for any code except 1; while it is true, further taps
     * are ignored.
     */
    private boolean mBleConnected;

    private BleApi mControl;
    /**
     * Reused list, cleared on each tap, so every unlock call carries exactly one device.
     */
    private List<BleApi.BleDevice> mDeviceList;

    private BluetoothAdapter mAdapter = null;

    /**
     * Each row map holds an "icon" drawable id and a "name" (the matching device name); the keys
     * match the SimpleAdapter's from-array.
     */
    protected List<Map<String, Object>> mBleList = new ArrayList<Map<String, Object>>();
    protected ListView mBleMacList;
    protected String mBtMac = "";

    private Handler mBleScan;
    /**
     * True only between a successful startLeScan and the next onBleStop; it prevents starting
     * twice and makes stop a no-op when idle.
     */
    private boolean mBleScanSt;


    public BleActivity()
    {
        mContext = this;
        mBleConnected = false;

        // BleControl is an inner class, so its result callback can reach mContext and reset
        // mBleConnected.
        mControl = new BleControl();
        mDeviceList = new ArrayList<BleApi.BleDevice>();
        mBleScan = new Handler();
        mBleScanSt = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);

        mAdapter = BluetoothAdapter.getDefaultAdapter();

        // If Bluetooth is off, the system enable dialog is shown; scanning then starts from
        // onActivityResult on RESULT_OK.
        if (!mAdapter.isEnabled()) {
            Intent it = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(it, REQUEST_ENABLE_BT);
        }
        mControl.start(this);


        mBleMacList = (ListView) findViewById(R.id.setup_ble_list);
        mBleMacList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                Map<String, Object> item = mBleList.get(pos);
                // Ignores taps while an unlock is in flight.
                if (mBleConnected || item == null)
                    return;
                mBleConnected = true;


                // Scanning is stopped before the unlock connection is attempted.
                onBleStop();

                mBtMac = (String) item.get("name");
                mDeviceList.clear();
                BleApi.BleDevice dev = new BleApi.BleDevice();
                dev.mac = mBtMac;
                // Build, unit and room are fixed constants here, not taken from the tapped row.
                dev.build = 1;
                dev.unit = 2;
                dev.room = 301;
                mDeviceList.add(dev);
                mControl.unlock(mDeviceList);
            }
        });

        mControl.start(this);
    }

    public void onBleStart()
    {
        if(!mBleScanSt)
        {
            // startLeScan reports whether the scan began. The 5000 ms auto-stop is scheduled only
            // in that case, and it does nothing if the scan was already stopped.
            mBleScanSt = mAdapter.startLeScan(mLeScanCallback);
            if (mBleScanSt)
            mBleScan.postDelayed(new Runnable() {@Override public void run() {
                onBleStop();
            }}, 5000);
        }
    }


    public void onBleStop()
    {
        if (mBleScanSt)
        {
            mBleScanSt = false;
            mAdapter.stopLeScan(mLeScanCallback);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
        case REQUEST_ENABLE_BT:
            // Scanning starts only if the user accepted enabling Bluetooth.
            if (resultCode == RESULT_OK)
                onBleStart();
        break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        onBleStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops the scan while the activity is not visible; onStart resumes it.
        onBleStop();
    }


    public class BleControl extends BleApi
    {
        @Override
        public void onGattResult(int code)
        {
            Log.e("BleApi", "BleControl.onGattResult: "+code);
            Toast mt;
            // Code 0 means success and 1 means still connecting, which keeps mBleConnected set.
            // Any other code is treated as failure.
            if (0==code)
            {
                mt = Toast.makeText(mContext,"开门成功", Toast.LENGTH_SHORT);
                mt.show();
                mBleConnected = false;
            }
            else if (1==code)
            {
                mt = Toast.makeText(mContext,"连接中", Toast.LENGTH_SHORT);
                mt.show();
            }
            else
            {
                mt = Toast.makeText(mContext,"开门失败", Toast.LENGTH_SHORT);
                mt.show();
                mBleConnected = false;
            }
        }
    }

    /**
     * Only device names matching the six-pair hex pattern are kept; for example,
     * "AA:bb:01:23:45:67" passes and "Door-1" is rejected.
     */
    public void onLeScanDevice(String mac)
    {
        Pattern pattern;
        Matcher matcher;

        // 17个字符: 冒号分隔的6组2位十六进制数, 小写也是合法的
        String pmac = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$";

        pattern = Pattern.compile(pmac);
        matcher = pattern.matcher(mac);

        if (false==matcher.find())
            return;


        // Duplicates are compared without regard to case, so "aa:bb:01:23:45:67" is skipped if
        // "AA:BB:01:23:45:67" is listed.
        for (Map<String, Object> stringObjectMap : mBleList)
        {
            String bleAddr = (String)stringObjectMap.get("name");
            if (bleAddr.equalsIgnoreCase(mac))
                return;
        }

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", R.drawable.unlock_device);
        item.put("name", mac);
        mBleList.add(item);

        // A new adapter is built over the whole list each time a device is added.
        SimpleAdapter ad = new SimpleAdapter(this, mBleList, R.xml.wx_list_icon, new String[] { "icon", "name" }, new int[] { R.id.wx_list_icon, R.id.wx_list_name });
        mBleMacList.setAdapter(ad);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The device name, not its hardware address, is what gets matched and later unlocked;
            // devices without a name are skipped.
            String n = device.getName();
            if (n == null)
                return;
            onLeScanDevice(n);
        }
    };




}
