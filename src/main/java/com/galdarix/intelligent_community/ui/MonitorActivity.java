/*
 * Builds a two-column grid of monitor tiles from three sources and opens the matching viewer when
 * a tile is tapped. Type 1 tiles are cameras taken from the account's device-cloud list, type 2
 * tiles are door stations built from stored SIP preferences, and type 3 tiles are public-area
 * cameras reached by logging into a monitoring SDK with an account fetched from the server. Every
 * source appends MonitorUnit entries to the one shared monitorUnitList, which MonitorAdapter
 * renders and sortAndRefreshMonitorList orders by type before each redraw. onCreate starts the
 * door-station and public-area feeds, and onResume reloads the device list, which adds camera
 * tiles a second after it succeeds. onDestroy logs out of the monitoring SDK only if its login
 * succeeded.
 */
package com.galdarix.intelligent_community.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.nct.media.NctMediaType;
import com.lorverex.sip.CallSessionManager;
import com.lorverex.sip.ContactManager;
import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommonMonitorAccountBean;
import com.galdarix.intelligent_community.bean.NeedSendMonitorUnitResult;
import com.galdarix.intelligent_community.bean.NoneBodyBean;
import com.galdarix.intelligent_community.ddys.PlayActivity;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.adapter.CameraAdapter;
import com.galdarix.ubot.adapter.HomeFgDevicesListViewAdapter;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.util.TextUtils;
import com.galdarix.ubot.ui.UbotControlActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.valvovio.sdk.CameraInfo;
import com.valvovio.sdk.CmdDispose;
import com.valvovio.sdk.CmdHandleListener;
import com.valvovio.sdk.NodeInfo;
import com.valvovio.sdk.PlaybackInfo;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every tile list change runs on the main thread: network and SDK callbacks post back through
 * runOnUiThread or a main-looper Handler before touching monitorUnitList or the adapter.
 */
public class MonitorActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; MonitorAdapter inflation, the progress dialogs, the
     * network helpers and the confirm dialog all read it.
     */
    private Context mContext;
    private RecyclerView rvMonitorList;
    /**
     * Single backing list for the grid; MonitorAdapter indexes it by position, so any change to it
     * must be followed by a notifyDataSetChanged call.
     */
    private List<MonitorUnit> monitorUnitList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Holds two things in turn: first the node id/name pairs sent to ask for permissions, then the
     * server's answer, which carries each node's status.
     */
    private List<NeedSendMonitorUnitResult.NeedSendMonitorUnit> needSendMonitorUnitList = new ArrayList<>();
    /**
     * Set to true only by a successful onLoginRet, so onDestroy never calls userLogout for a
     * session that was never opened.
     */
    private boolean commonMonitorLogin = false;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * This adapter and CA are refreshed with the filtered device list and camera list on every
     * reload, but they are separate from the grid's MonitorAdapter.
     */
    public HomeFgDevicesListViewAdapter adapter = new HomeFgDevicesListViewAdapter();
    private CameraAdapter CA = new CameraAdapter();
    /**
     * Appended in onbundDevices for every device whose wifi type differs from the excluded
     * constant, then handed whole to connectToGateway.
     */
    private List<uSDKDeviceInfo> remotedCtrledDeviceCollection = new ArrayList<uSDKDeviceInfo>();
    private uSDKDeviceInfo remoteCtrledDeviceInfo;
    /**
     * Raw device list from the last successful download; uSDKDevices holds the result of
     * deleteMore on it, and a non-null uSDKDevices is what onResume takes as proof of an earlier
     * load.
     */
    private List<Device> myDevice;
    private List<Device> uSDKDevices;
    /**
     * Read once, when the activity object is constructed, with an empty default; it is only passed
     * on to connectToGateway.
     */
    private String mToken = PreferencesUtils.getString(BaseApplication.getContext(), ConstantUtil.UHOME_ACCESS_TOKEN, "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar layout supplies mTitleTv, so the title can only be set after this call.
        setContentViewActionBar(R.layout.activity_monitor);
        mTitleTv.setText(getString(R.string.monitor));

        rvMonitorList = (RecyclerView) findViewById(R.id.rv_monitor_list);
        // Two tiles per row.
        rvMonitorList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvMonitorList.setAdapter(new MonitorAdapter());
        // With no item animator, the frequent notifyDataSetChanged calls redraw the tiles without
        // change animations.
        rvMonitorList.setItemAnimator(null);

        mContext = this;
        // Door-station tiles are added at once from preferences, while public-area tiles arrive
        // later through the login callbacks started here.
        fetchAreaMonitor();
        fetchCommonMonitor();
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static step value in UsdkUtil, reset to 0 each time this screen comes back to the front.
        UsdkUtil.step_type = 0;
        // Two paths: if a device list is already cached, redraw the camera tiles from it now and
        // re-download after one second; otherwise download at once. Both paths schedule the rule
        // and scene download.
        if (UsdkUtil.myDevice_global != null && uSDKDevices != null) {
            adapter.setDataSource(uSDKDevices);
            adapter.notifyDataSetChanged();
            CA.setImage(usdkUtil.cameralist);
            CA.notifyDataSetChanged();


            // cameraname and cameralist are paired by index, so entry i of each names and
            // identifies the same camera.
            for (int i = 0; i < usdkUtil.cameralist.size(); i++) {
                MonitorUnit monitorUnit = new MonitorUnit();
                monitorUnit.setMonitorType(1);
                monitorUnit.setName(usdkUtil.cameraname.get(i));
                monitorUnit.setId(usdkUtil.cameralist.get(i).getDeviceId());
                // false = not exist, true = exist
                // if not exist, then add
                boolean hasExist = false;
                // Dedupes by device id so repeated resumes don't stack tiles; e.g. with tiles for
                // ids A and B present and cameralist [A, C], only C is added.
                for (MonitorUnit unit : monitorUnitList) {
                    if (TextUtils.equals(usdkUtil.cameralist.get(i).getDeviceId(), unit.getId())) {
                        hasExist = true;
                        break;
                    }
                }
                if (!hasExist) {
                    monitorUnitList.add(monitorUnit);
                }
            }
            sortAndRefreshMonitorList();
            LogUtil.d("smartDevicessize---ssssss" + uSDKDevices.size());
            // The cached tiles are shown first, and the fresh download follows one second later to
            // replace the data they came from.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    onbundDevices();
                }
            }, 1000);
            Delayed_Loadingifttt();

        } else {
            System.out.println("开始下载");
            onbundDevices();

            Delayed_Loadingifttt();
        }
    }

    private void sortAndRefreshMonitorList() {
        // Collections.sort is stable, so tiles of the same type keep their insertion order; e.g.
        // types [3, 2, 1, 2] become [1, 2, 2, 3]. Subtraction can't overflow for types 1 to 3.
        Collections.sort(monitorUnitList, new Comparator<MonitorUnit>() {
            @Override
            public int compare(MonitorUnit o1, MonitorUnit o2) {
                return o1.getMonitorType() - o2.getMonitorType();
            }
        });
        rvMonitorList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Logs out only when a login actually succeeded; the flag is set in onLoginRet.
        if (commonMonitorLogin) {
            CmdDispose.getInstance().userLogout();
        }
        super.onDestroy();
    }

    /**
     * Holds the preview image, the name label and the permission label of one grid tile.
     */
    class MonitorViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMonitorPreview;
        TextView tvMonitorName;
        TextView tvMonitorPerm;

        MonitorViewHolder(View itemView) {
            super(itemView);
            ivMonitorPreview = (ImageView) itemView.findViewById(R.id.iv_monitor_list_preview);
            tvMonitorName = (TextView) itemView.findViewById(R.id.tv_monitor_list_name);
            tvMonitorPerm = (TextView) itemView.findViewById(R.id.tv_monitor_list_perm);
        }
    }

    /**
     * Downloads the account's device list. On success it publishes the list to the static
     * myDevice_global, rebuilds the filtered list, notes the gateway device, connects the
     * remote-control set to the gateway, saves the devices to a file and then schedules
     * DelayedLoadingData. On failure it only prints a message.
     */
    private void onbundDevices() {
        BaseApplication.getUsdkUtil().getDeviceList(new UpCloudResponseCallback<DeviceListReturnBean>() {
            @Override
            public void onFailure(Throwable error) {
                System.out.println("返回的数据...........失败");
                // 获取设备列表失败  错误原因在 error中描述
            }

            @Override
            public void onSuccess(DeviceListReturnBean downloadUserDevicesBeanResp) {
                // 获取设备列表成功
                // 会有多个设备 所以使用循环
                myDevice = downloadUserDevicesBeanResp.getDeviceinfos();
                // Stored in a static field so Delayed_Loadingifttt and later resumes can read it
                // after this callback has finished.
                UsdkUtil.myDevice_global = myDevice;
                // Both camera lists are emptied before deleteMore runs; the tile loops read them
                // later, pairing the two lists by index.
                usdkUtil.cameralist.clear();
                usdkUtil.cameraname.clear();
                uSDKDevices = usdkUtil.deleteMore(MonitorActivity.this, UsdkUtil.myDevice_global);
                LogUtil.d("--sfjsdguSDKDevices--" + String.valueOf(uSDKDevices));
                //进入这里后过滤设备编号，将net_gateway mac地址赋值
                usdkUtil.numCorrected(UsdkUtil.myDevice_global);
                // Records the id of the device whose wifi type equals the gateway constant into
                // netgate_mac; if several match, the last one wins, and if none match, the
                // previous value stays.
                for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
                    if (UsdkUtil.myDevice_global.get(i).getWifiType().equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
                        usdkUtil.netgate_mac = UsdkUtil.myDevice_global.get(i).getDeviceId();

                    }
                }
                System.out.println("返回的数据::::：：" + UsdkUtil.myDevice_global);
                // The user's phone number becomes the name of the cache file written below.
                String phonenumber = PreferencesUtils.getString(BaseApplication.getContext(), ConstantUtil.PHONE_NUM);
                String str_device = "";
                LogUtil.d("-------[Device [attrs=null, deviceModules=[com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.DeviceModules@32d286f4, com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.DeviceModules@1d79fe1d, com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.DeviceModules@1fcc3892], id=0007A8A94624, location=null, name=客厅$空气净化器, status=true, typeInfo=com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.DeviceTypeInfo@161cc263]]" + UsdkUtil.myDevice_global);

                // Serializes each device to JSON and joins them with "&&", leaving a trailing
                // separator; e.g. two devices give "{...}&&{...}&&".
                for (int x = 0; x < myDevice.size(); x++) {
                    Gson gson = new Gson();
                    str_device += gson.toJson(myDevice.get(x)) + "&&";
                    myDevice.get(x);
                    System.out.println("设备编号" + myDevice.get(x).isOnline());

                    // Devices with this wifi type are left out of the set connected to the
                    // gateway; all the others are added.
                    if (!myDevice.get(x).getWifiType().equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")) {
                        remoteCtrledDeviceInfo = new uSDKDeviceInfo(myDevice.get(x).getDeviceId(), myDevice.get(x).getWifiType(), myDevice.get(x).isOnline());
                        remotedCtrledDeviceCollection.add(remoteCtrledDeviceInfo);


                    }
                }
                // Uses the token read when the activity was created.
                BaseApplication.getUsdkUtil().connectToGateway(mToken, remotedCtrledDeviceCollection);
                usdkUtil.writeFileData(phonenumber + ".txt", str_device, MonitorActivity.this);
                // Tile rebuilding is deferred one second rather than done inline in this callback.
                DelayedLoadingData();

            }

        });
    }

    /**
     * After one second, if the activity is still alive and the filtered list exists, pushes the
     * device and camera data into both device adapters and adds a type 1 tile for each camera
     * whose id is not yet in the grid, using the same dedupe as onResume.
     */
    private void DelayedLoadingData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The isFinishing check keeps a late callback from updating a screen that is being
                // closed.
                if (!isFinishing() && uSDKDevices != null) {

                    adapter.setDataSource(uSDKDevices);
                    CA.setImage(usdkUtil.cameralist);
                    CA.notifyDataSetChanged();

                    adapter.notifyDataSetChanged();

                    for (int i = 0; i < usdkUtil.cameralist.size(); i++) {
                        MonitorUnit monitorUnit = new MonitorUnit();
                        monitorUnit.setMonitorType(1);
                        monitorUnit.setName(usdkUtil.cameraname.get(i));
                        monitorUnit.setId(usdkUtil.cameralist.get(i).getDeviceId());
                        // false = not exist, true = exist
                        // if not exist, then add
                        boolean hasExist = false;
                        for (MonitorUnit unit : monitorUnitList) {
                            if (TextUtils.equals(usdkUtil.cameralist.get(i).getDeviceId(), unit.getId())) {
                                hasExist = true;
                                break;
                            }
                        }
                        if (!hasExist) {
                            monitorUnitList.add(monitorUnit);
                        }
                    }
                    // Sorting keeps the newly added camera tiles ahead of door-station and public
                    // tiles.
                    sortAndRefreshMonitorList();

                }
            }
        }, 1000);
    }

    /**
     * After two seconds, finds each device with the gateway wifi type and starts a background
     * thread that downloads two payloads for that gateway's mac. Non-empty results are parsed into
     * the static Iftttbean and Iftttbean_scene fields. Exceptions are printed and dropped.
     */
    private void Delayed_Loadingifttt() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Does nothing if no device list has been downloaded yet, for example when the
                // download triggered by onResume has not finished within the two-second delay.
                if (UsdkUtil.myDevice_global != null) {//进入这里后过滤设备编号，将net_gateway mac地址赋值，后面使用

                    for (int i = 0; i < UsdkUtil.myDevice_global.size(); i++) {
                        if (UsdkUtil.myDevice_global.get(i).getWifiType().equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
                            usdkUtil.netgate_mac = UsdkUtil.myDevice_global.get(i).getDeviceId();
                            // The downloads block, so they run on a plain thread instead of on the
                            // Handler's main looper.
                            new Thread() {
                                public void run() {
                                    try {
                                        System.out.println("iffttbean开始下载");
                                        String dengpao = usdkUtil.downloadifftt("http://iot.example:8160/zigbeegw/IFTTTDownload.do", "mac=" + usdkUtil.netgate_mac);
                                        System.out.println("iffttbean下载==" + dengpao);
                                        // dounload_ifttt is set only when the first payload is
                                        // non-empty; the scene payload does not affect it.
                                        if (!TextUtils.isEmpty(dengpao)) {
                                            usdkUtil.dounload_ifttt = true;
                                            UsdkUtil.Iftttbean = usdkUtil.JsonToJava(dengpao);
                                            System.out.println("iffttbean下载ok");

                                        }
                                        String sahngdian = usdkUtil.downloadifftt("http://iot.example:8160/zigbeegw/SceneDownload.do", "mac=" + usdkUtil.netgate_mac);
                                        System.out.println("iffttbean_Scene下载==" + sahngdian);
                                        if (!TextUtils.isEmpty(sahngdian)) {
                                            UsdkUtil.Iftttbean_scene = usdkUtil.JsonToJava(sahngdian);
                                            System.out.println("iffttbean_Scene下载ok");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }
                            }.start();
                        }

                    }
                }
            }

        }, 2000);
    }

    /**
     * Renders monitorUnitList; the tile's type picks both how it is drawn and what a tap does.
     */
    private class MonitorAdapter extends RecyclerView.Adapter<MonitorViewHolder> {

        @Override
        public MonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.rv_monitor_list_item, parent, false);
            return new MonitorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MonitorViewHolder holder, int position) {
            final MonitorUnit monitorUnit = monitorUnitList.get(position);
            // Holders are reused, so the permission label is cleared first; only type 3 tiles set
            // it again.
            holder.tvMonitorPerm.setText("");
            String filePath;
            String sipFilePath;
            File file;
            File sipFile;
            Bitmap bm;
            Bitmap sipBitmap;
            // Type 1 shows a cached snapshot, type 2 shows a door-station snapshot and label, and
            // type 3 shows the node name and a permission label.
            switch (monitorUnit.getMonitorType()) {
                case 1:
                    // ubot camera: cached snapshot or default banner
                    holder.tvMonitorName.setText(monitorUnit.getName());
                    // The snapshot is looked for in the app's private files directory under the
                    // camera id, e.g. "<files>/ABC123.jpg"; if there is none, a default banner is
                    // shown.
                    filePath = getFilesDir().getAbsolutePath() + "/" + monitorUnit.getId() + ".jpg";
                    file = new File(filePath);
                    if (file.exists()) {
                        bm = BitmapFactory.decodeFile(filePath);
                        holder.ivMonitorPreview.setImageBitmap(bm);
                    } else {
                        holder.ivMonitorPreview.setImageResource(R.drawable.banner_1080);
                    }
                    break;
                case 2:
                    // sip men kou ji
                    sipFilePath = getFilesDir().getAbsolutePath() + "/sip" +
                            ContactManager.getMyBuzzer(
                                    monitorUnit.getCameranum_danyuan(),
                                    monitorUnit.getCameranum_bieshu(),
                                    monitorUnit.getRoomnum_str(),
                                    monitorUnit.getType()
                            ) +
                            ".jpg";
                    // The snapshot name uses the same getMyBuzzer result that the tap handler
                    // dials, so the picture and the call both refer to one door station.
                    sipFile = new File(sipFilePath);
                    // Type "1" gives the unit label; any other value, including null, gives the
                    // villa label.
                    holder.tvMonitorName.setText(String.format(Locale.CHINA, "%s门口机",
                            TextUtils.equals(monitorUnit.getType(), "1") ? "单元" : "别墅"));
                    // BitmapFactory.decodeFile returns null when the file can't be read, and the
                    // bitmap is only applied when the file exists.
                    sipBitmap = BitmapFactory.decodeFile(sipFilePath);
                    if (sipFile.exists()) {
                        holder.ivMonitorPreview.setImageBitmap(sipBitmap);
                    }
                    break;
                case 3:
                    // gong gong qu yu
                    holder.tvMonitorName.setText("公共监控-" + monitorUnit.getNodeInfo().getsNodeName());
                    // Status is a string code that starts at "0" when the tile is created and is
                    // later replaced by the server value: "0" not applied, "1" pending, "2"
                    // granted (no label), "3" rejected.
                    switch (monitorUnit.getStatus()) {
                        case "0":
                            holder.tvMonitorPerm.setText("未申请授权");
                            break;
                        case "1":
                            holder.tvMonitorPerm.setText("授权申请中");
                            break;
                        case "2":
                            holder.tvMonitorPerm.setText("");
                            break;
                        case "3":
                            holder.tvMonitorPerm.setText("申请已驳回");
                            break;
                        default:
                    }
                    break;
                default:
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The same type codes as in binding choose the action taken on a tap.
                    switch (monitorUnit.getMonitorType()) {
                        case 1:
                            // u bot

                            intent = new Intent(MonitorActivity.this, UbotControlActivity.class);
                            // The device id travels to the control screen under the "uuid" key.
                            intent.putExtra("uuid", monitorUnit.getId());
                            startActivity(intent);
                            break;
                        // Places an audio-video call to the door station, using the same buzzer id
                        // and label as the tile.
                        case 2:
                            // sip
                            CallSessionManager.showOutgoingCall(
                                    mContext,
                                    NctMediaType.AudioVideo,
                                    ContactManager.getMyBuzzer(
                                            monitorUnit.getCameranum_danyuan(),
                                            monitorUnit.getCameranum_bieshu(),
                                            monitorUnit.getRoomnum_str(),
                                            monitorUnit.getType()
                                    ),
                                    String.format(Locale.CHINA, "%s门口机",
                                            TextUtils.equals(monitorUnit.getType(), "1") ? "单元" : "别墅")
                            );
                            break;
                        case 3:
                            // general monitor
                            NodeInfo nodeInfo = monitorUnit.getNodeInfo();
                            // Not applied ("0") and rejected ("3") both offer to apply again,
                            // pending ("1") only shows a toast, and granted ("2") opens the
                            // player.
                            switch (monitorUnit.getStatus()) {
                                case "0":
                                    applyMonitorPermissionTips(monitorUnit);
                                    break;
                                case "1":
                                    ShowToast.shortToast("已提交授权申请");
                                    break;
                                case "2":
                                    // Expiry is checked before liveness, so an expired offline
                                    // camera reports expiry.
                                    if (nodeInfo.getbExpired()) {
                                        ShowToast.shortToast("服务到期");
                                        return;
                                    }
                                    if (!nodeInfo.getbIsAlive()) {
                                        ShowToast.shortToast("摄像头不在线");
                                        return;
                                    }
                                    intent = new Intent(mContext, PlayActivity.class);
                                    intent.putExtra("node", nodeInfo);
                                    startActivity(intent);
                                    break;
                                case "3":
                                    applyMonitorPermissionTips(monitorUnit);
                                    break;
                                default:
                            }
                            break;
                        default:
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return monitorUnitList.size();
        }
    }

    /**
     * Builds one type 2 tile for each door station counted in the SIP preferences. gatenum and
     * roomStr must be numeric strings, or parseInt throws; a count of 0 adds no tiles.
     */
    private void fetchAreaMonitor() {
        SharedPreferences s = mContext.getSharedPreferences("uhome_sipInfo", MODE_PRIVATE);
        int num = Integer.parseInt(s.getString("gatenum", "0"));
        int roomnum = Integer.parseInt(s.getString("roomStr", "0"));
        String type = s.getString("gatetype", "");
        for (int i = 0; i < num; i++) {
            // %4d pads with spaces, which are then turned into zeros; e.g. i = 0 and roomnum = 302
            // give danyuan "0001", bieshu "01" and room "0302". Longer numbers are not cut.
            String cameranum_danyuan = String.format(Locale.CHINA, "%4d", i + 1).replace(" ", "0");
            String cameranum_bieshu = String.format(Locale.CHINA, "%2d", i + 1).replace(" ", "0");
            String roomnum_str = String.format(Locale.CHINA, "%4d", roomnum).replace(" ", "0");
            MonitorUnit monitorUnit = new MonitorUnit();
            monitorUnit.setMonitorType(2);
            monitorUnit.setType(type);
            monitorUnit.setCameranum_danyuan(cameranum_danyuan);
            monitorUnit.setCameranum_bieshu(cameranum_bieshu);
            monitorUnit.setRoomnum_str(roomnum_str);
            monitorUnitList.add(monitorUnit);
        }
        sortAndRefreshMonitorList();
    }

    /**
     * One grid tile. Type 1 uses name and id, type 2 uses type and the three padded numbers, and
     * type 3 uses nodeInfo and status.
     */
    private class MonitorUnit {
        private int monitorType; //  1 ubot, 2 sip men kou ji, 3 common monitor
        /**
         * Door-station kind read from preferences: "1" selects the unit label, and the value is
         * also passed to getMyBuzzer.
         */
        private String type;
        private String cameranum_danyuan;
        private String cameranum_bieshu;
        private String roomnum_str;
        private String name;
        private String id;
        /**
         * Permission code for type 3 tiles, "0" to "3"; set to "0" on creation and overwritten by
         * the server reply or by a successful apply.
         */
        private String status;
        private NodeInfo nodeInfo;

        int getMonitorType() {
            return monitorType;
        }

        void setMonitorType(int monitorType) {
            this.monitorType = monitorType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        String getCameranum_danyuan() {
            return cameranum_danyuan;
        }

        void setCameranum_danyuan(String cameranum_danyuan) {
            this.cameranum_danyuan = cameranum_danyuan;
        }

        String getCameranum_bieshu() {
            return cameranum_bieshu;
        }

        void setCameranum_bieshu(String cameranum_bieshu) {
            this.cameranum_bieshu = cameranum_bieshu;
        }

        String getRoomnum_str() {
            return roomnum_str;
        }

        void setRoomnum_str(String roomnum_str) {
            this.roomnum_str = roomnum_str;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public NodeInfo getNodeInfo() {
            return nodeInfo;
        }

        public void setNodeInfo(NodeInfo nodeInfo) {
            this.nodeInfo = nodeInfo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Runs a chain of steps: register the SDK listener, fetch the monitoring account from the
     * server, log in with it, ask for all cameras, add a tile per node, then fetch the permission
     * status of every node. Each step starts inside the previous step's callback.
     */
    private void fetchCommonMonitor() {
        // set listener and login
        CmdDispose.getInstance().setCmdHandleListener(new CmdHandleListener() {
            @Override
            public void onLoginRet(final int nRet, LinkedList lNodeInfos, final String sError) {
                // The result is handled on the main thread because it shows a toast and starts the
                // next SDK request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nRet 1 means success: the full camera list is requested, and the logout
                        // flag is set.
                        if (nRet == 1) {
                            CmdDispose.getInstance().getAllCameraList();
                            commonMonitorLogin = true;
                        } else {
                            Toast.makeText(mContext, sError, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onGetCameraListRet(int nRet, LinkedList lNodeInfos, String sError) {

            }

            @Override
            public void onPlaybackRet(int nRet, PlaybackInfo playbackInfo, String sError) {

            }

            @Override
            public void onGetAllCameraListRet(final int nRet, final HashMap hashMapNode, String sError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the outgoing request list is cleared here; the new tiles are
                        // appended to monitorUnitList next to the existing ones.
                        needSendMonitorUnitList.clear();
                        // The raw HashMap is copied into a typed map, on the assumption that its
                        // values are LinkedLists of NodeInfo.
                        Map<String, LinkedList<NodeInfo>> mMapNode = new HashMap<>();
                        mMapNode.putAll(hashMapNode);
                        for (String nodeId : mMapNode.keySet()) {
                            for (NodeInfo nodeInfo : mMapNode.get(nodeId)) {
                                MonitorUnit monitorUnit = new MonitorUnit();
                                monitorUnit.setMonitorType(3);
                                monitorUnit.setNodeInfo(nodeInfo);
                                // Each tile counts as not applied until the permission reply
                                // arrives.
                                monitorUnit.setStatus("0");
                                monitorUnitList.add(monitorUnit);
                                NeedSendMonitorUnitResult.NeedSendMonitorUnit needSendMonitorUnit = new NeedSendMonitorUnitResult.NeedSendMonitorUnit();
                                needSendMonitorUnit.setMonitorId(nodeInfo.getsNodeId());
                                needSendMonitorUnit.setMonitorName(nodeInfo.getsNodeName());
                                needSendMonitorUnitList.add(needSendMonitorUnit);
                            }
                        }
                        // fetch permission
                        if (!needSendMonitorUnitList.isEmpty()) {
                            String needSendJson = new Gson().toJson(needSendMonitorUnitList);
                            // The dialog cannot be cancelled by the user; only the reply or the
                            // error closes it.
                            mProgressDialog = ProgressDialog.show(MonitorActivity.this, "权限", "正在获取监控权限...", true, false);
                            ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
                            Log.d("MonitorLog", "monitor:" +
                                    "userid=" + UserInfoUtil.getUser_id() +
                                    "  commid=" + UserInfoUtil.getCommunity_id() +
                                    "  json=" + needSendJson
                            );
                            RxhttpUtils
                                    .getInstance(mContext)
                                    .call(apiService.fetchMonitorAuthList(
                                            UserInfoUtil.getUser_id(),
                                            UserInfoUtil.getCommunity_id(),
                                            needSendJson
                                    ), new BaseSubscriber<NeedSendMonitorUnitResult>(mContext) {

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mProgressDialog.dismiss();
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ShowToast.shortToast("公共区域权限请求失败");
                                                    sortAndRefreshMonitorList();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNext(NeedSendMonitorUnitResult needSendMonitorUnitResult) {
                                            mProgressDialog.dismiss();
                                            needSendMonitorUnitList.clear();
                                            // The list is reused to hold the server's answer,
                                            // which gives a status for each monitor id.
                                            needSendMonitorUnitList.addAll(needSendMonitorUnitResult.getData());
                                            // Each type 3 tile takes the status of the first entry
                                            // with the same node id; tiles without a match keep
                                            // "0".
                                            for (MonitorUnit monitorUnit : monitorUnitList) {
                                                if (monitorUnit.getMonitorType() == 3) {
                                                    for (NeedSendMonitorUnitResult.NeedSendMonitorUnit needSendMonitorUnit : needSendMonitorUnitList) {
                                                        if (TextUtils.equals(monitorUnit.getNodeInfo().getsNodeId(), needSendMonitorUnit.getMonitorId())) {
                                                            monitorUnit.setStatus(needSendMonitorUnit.getMonitorStatus());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Posted to the main looper so the sort and redraw
                                            // happen on the UI thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sortAndRefreshMonitorList();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });

            }

            @Override
            public void onCameraInfoRet(int nRet, CameraInfo cameraInfo, String sError) {

            }
        });
        // This dialog stays until the account reply arrives; the last argument makes it
        // non-cancelable.
        mProgressDialog = ProgressDialog.show(this, "监控", "正在获取监控...", true, false);
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);

        RxhttpUtils
                .getInstance(mContext)
                .call(apiService.fetchMonitorAccount(
                        UserInfoUtil.getUser_id(),
                        UserInfoUtil.getCommunity_id()
                ), new BaseSubscriber<CommonMonitorAccountBean>(mContext) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.shortToast("公共区域请求失败");
                            }
                        });
                    }

                    @Override
                    public void onNext(CommonMonitorAccountBean accountBean) {
                        mProgressDialog.dismiss();
                        //获取返回数据
                        String monitorUser = accountBean.getData().getMonitor_user();
                        String monitorPass = accountBean.getData().getMonitor_password();
                        // Login starts only when both user and password are non-empty; the result
                        // comes back through onLoginRet.
                        if (!TextUtils.isEmpty(monitorUser) && !TextUtils.isEmpty(monitorPass)) {
                            CmdDispose.getInstance().userLogin(monitorUser, monitorPass);
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ShowToast.shortToast("公共区域监控信息为空");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Asks the user to confirm; declining does nothing, and confirming shows a cancelable progress
     * dialog and sends the request for this tile's node.
     */
    private void applyMonitorPermissionTips(final MonitorUnit monitorUnit) {
        ShowDialog.showConfirmDialog((MonitorActivity) mContext,
                "申请授权",
                "是否提交授权申请",
                "否", "是", new OnDialogConfirmClickListener() {
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        // This dialog replaces the activity's shared mProgressDialog reference,
                        // which sendRequestToApplyPermission later closes.
                        mProgressDialog = ProgressDialog.show(MonitorActivity.this, "权限", "正在申请授权...", true, true);
                        sendRequestToApplyPermission(monitorUnit.getNodeInfo().getsNodeId(), monitorUnit);
                    }
                });
    }

    /**
     * Sends the apply request for nodeId. A success code marks the tile pending ("1") and redraws,
     * any other code or an error shows a failure toast, and the progress dialog is closed when the
     * call completes.
     */
    private void sendRequestToApplyPermission(final String nodeId, final MonitorUnit monitorUnit) {
        ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        RxhttpUtils
                .getInstance(mContext)
                .call(apiService.applyMonitorPermission(
                        nodeId,
                        UserInfoUtil.getUser_id(),
                        UserInfoUtil.getCommunity_id()
                ), new BaseSubscriber<NoneBodyBean>(mContext) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // Checks for null and for showing so the close is harmless if the user has
                        // already cancelled the dialog.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ShowToast.shortToast("提交授权申请失败");
                            }
                        });
                    }

                    @Override
                    public void onNext(final NoneBodyBean noneBodyBean) {
                        // Success is judged by the reply's retCode matching HttpConstant.SucCode,
                        // not by the HTTP call alone.
                        if (noneBodyBean.getRetCode().equals(HttpConstant.SucCode)) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ShowToast.shortToast("已提交授权申请");
                                    // Changes the tile in place, so the next tap shows the pending
                                    // toast instead of asking again.
                                    monitorUnit.setStatus("1");
                                    rvMonitorList.getAdapter().notifyDataSetChanged();
                                }
                            });
                        } else {
                            ShowToast.shortToast("提交授权申请失败");
                        }
                    }
                });
    }

}
