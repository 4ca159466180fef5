/*
 * Searches the network for cameras through CameraPlayer and lists each one found, flagged by
 * whether its uuid matches a device already in usdkUtil.cameralist. When the mode extra is 0, it
 * first passes the Wi-Fi credentials to the player. The search listener parses each result,
 * appends unseen uuids and their serials, rebuilds the bound flags, and posts message 1 so the
 * handler refreshes the adapter. A delayed runnable stops the search and dismisses the shared
 * loading dialog after 30 seconds. Tapping an unbound row stops the search and opens
 * ProductInfoActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.CameraListAdapter;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.xiongmaicamera.FunDevice;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraListActivity extends Activity implements OnClickListener {
    private ImageView backsys_Iv;
    private ImageButton adddevices_Btn;
    private ListView lv_cameradevices;
    private CameraListAdapter cameradeviceAdapter = new CameraListAdapter();
    private CameraPlayer mcurplayer = new CameraPlayer();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * cameralist, camera_snlist and camera_exist are index-aligned: list position i refers to the
     * same camera in all three.
     */
    private List<String> cameralist = new ArrayList<>();
    private List<String> camera_snlist = new ArrayList<>();
    private List<String> camera_exist = new ArrayList<>();
    /**
     * Set by the 30-second timeout or by a first back press; once true, back finishes the
     * activity.
     */
    private boolean mBackPressed = false;
    private String mSettedWifiDevSN = "";
    private List<FunDevice> mLanDeviceList = new ArrayList<FunDevice>();
    private String type;
    private Handler handler_delay= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        // Registers this activity in the Camera_activityList shared through UsdkUtil.
        BaseApplication.getUsdkUtil().Camera_activityList.add(this);
        // The dialog lives on the shared UsdkUtil instance; the timeout runnable, handler case 2
        // and onDestroy all dismiss it through that field.
        usdkUtil.LoadingDialog(CameraListActivity.this, "正在搜索摄像头");
        usdkUtil.loadingDialog.show();
        initView();
        // Must follow initView because it uses lv_cameradevices.
        initDate();
        initEvent();
        search();
    }

    private void initView() {
        backsys_Iv = (ImageView) findViewById(R.id.iv_back_sysset);
        lv_cameradevices = (ListView) findViewById(R.id.lv_cameradevices);
    }

    private void initEvent() {
        backsys_Iv.setOnClickListener(this);
    }

    private void initDate() {
        lv_cameradevices.setAdapter(cameradeviceAdapter);
        lv_cameradevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows flagged "0", meaning not matched in usdkUtil.cameralist, react to
                // taps; rows of bound cameras do nothing.
                if (camera_exist.get(position).equals("0")) {
                    mcurplayer.stopsearchIPC();
                    String cameraItem = cameralist.get(position);
                    Intent intent = new Intent(CameraListActivity.this, ProductInfoActivity.class);
                    intent.putExtra("uuid", cameraItem);
                    intent.putExtra("typeId",type);
                    LogUtil.e("cameractivity="+type);
                    // The default name uses the one-based row position, so the first row gets the
                    // suffix 1.
                    intent.putExtra("name", "摄像头"+(position+1));
                    intent.putExtra("from", 0);
                    intent.putExtra("sname", "");
                    CameraListActivity.this.startActivity(intent);
                }
            }
        });
    }


    public void search() {
        Intent intent = getIntent();
        String strName = intent.getStringExtra("ssid");
        String strPass = intent.getStringExtra("password");
        type = intent.getStringExtra("type");
        // Bundle.getInt yields 0 when the mode key is absent, which takes the monitor branch
        // below.
        int mode = intent.getExtras().getInt("mode");
        // Hard 30-second limit on the search; after it fires, a back press finishes immediately.
        handler_delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                mcurplayer.stopsearchIPC();
                usdkUtil.loadingDialog.dismiss();
                mBackPressed = true;
            }
        }, 30000);
        if(mode == 0){
            // With mode 0, the SSID and password go to the camera player before the search starts;
            // the third argument is passed as is.
            mcurplayer.monitor(strName, strPass, 2);
        }
        mcurplayer.searchIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String jsonMessage) {
                LogUtil.e("ContentValues", "SuccessHandler=" + jsonMessage);
                // Each returned string is parsed as a JSON object with uuid and sn keys; an entry
                // missing either key throws and is skipped in the catch below.
                List<String> camera = UsdkUtil.stringNumbers(jsonMessage);

                // Lists are cleared only when a callback brings results, so an empty callback
                // keeps the current rows, and each non-empty callback rebuilds them from scratch.
                if (camera.size() > 0) {
                    LogUtil.e("ContentValues", "SuccessHandler=" + camera.size());
                    cameralist.clear();
                    camera_exist.clear();
                    camera_snlist.clear();

                }
                for (int i = 0; i < camera.size(); i++) {
                    try {
                        JSONObject myJsonObject = new JSONObject(camera.get(i));
                        String str_uuid = myJsonObject.getString("uuid");
                        String str_sn = myJsonObject.getString("sn");
                        LogUtil.d("str_uuid=" + str_uuid);
                        LogUtil.d("str_sn=" + str_sn);
                        // Duplicates within one callback are dropped by uuid; two entries with the
                        // same uuid give one row that keeps the first serial.
                        if (cameralist.size() != 0) {
                            boolean bl_equal = false;
                            for (int i_m = 0; i_m < cameralist.size(); i_m++) {
                                if (cameralist.get(i_m).equals(str_uuid)) {
                                    bl_equal = true;
                                    break;
                                }
                            }
                            if (!bl_equal) {
                                cameralist.add(str_uuid);
                                camera_snlist.add("SN: "+str_sn);
                            }
                        } else {
                            cameralist.add(str_uuid);
                            camera_snlist.add("SN: "+str_sn);
                        }
                        // rebuild the bound flags so they stay index-aligned with camera_snlist
                        camera_exist.clear();
                        // Flags are recomputed for every row after each parsed entry, comparing
                        // the uuid with getDeviceId of the known devices; "1" means bound.
                        for (int i_j = 0; i_j < cameralist.size(); i_j++) {
                            LogUtil.d("xiangdeng");
                            boolean equal = false;
                            for (int i_k = 0; i_k < usdkUtil.cameralist.size(); i_k++) {
                                LogUtil.d("xiangdeng" + usdkUtil.cameralist.get(i_k));
                                if (cameralist.get(i_j).equals(usdkUtil.cameralist.get(i_k).getDeviceId())) {
                                    camera_exist.add("1");
                                    LogUtil.d("xiangdeng" + usdkUtil.cameralist.get(i_k)+"ccc="+cameralist.get(i_j));
                                    equal = true;
                                    break;
                                }
                            }
                            if (!equal) {
                                camera_exist.add("0");
                            }
                        }
                        // The list view is updated through handler, which was created with the
                        // activity on the main thread; one message is sent per parsed entry.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void PPFailureError(final String errorMsg) {
                LogUtil.e("ContentValues", "FailureError=" + errorMsg);
            }
        });
    }


    //再次进入该界面时，resume会执行
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first back press only stops the search and keeps the list on screen; the second one
        // finishes the activity.
        if (mBackPressed) {
            finish();
        } else {
            mBackPressed = true;
            mcurplayer.stopsearchIPC();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_sysset:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps the 30-second runnable from touching the dialog after
        // destruction, and drops queued list refreshes.
        handler_delay.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mcurplayer.stopsearchIPC();
        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
            usdkUtil.loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Message 1 re-attaches the adapter and hands it the serial and flag lists; message 2 only
     * dismisses the loading dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lv_cameradevices.setAdapter(cameradeviceAdapter);
                    cameradeviceAdapter.setDataSource(camera_snlist, camera_exist);
                    cameradeviceAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
            }
        }
    };
}
