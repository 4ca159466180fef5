/*
 * Opens a door over Bluetooth for the logged-in user. openDoor fetches the user's door list from
 * the server, checks that the phone's Bluetooth is on, and scans for nearby devices whose MAC is
 * in that list and whose signal is strong enough. Each match is then opened by a route chosen by
 * its entry's type: a GATT write of a packet built from an MD5 of the account, a SmartLockSDK
 * session, a bound BleService that polls for a matching serial, or a BleApi subclass when isDNK is
 * set. mHandler serializes the shared static progress dialog, and resetStatus ends the attempt by
 * clearing the scan flag and releasing the service binding. Door entries and their upper-case MACs
 * sit in two parallel lists that tryOpenDoor indexes together, so both must be filled in the same
 * order.
 */
package com.galdarix.intelligent_community.models.opendoor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.channel.ChannelActivity;
import com.galdarix.intelligent_community.models.communityservice.CommunityServiceActivity;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.models.opendoor.widget.OpenBlueToothDialog;
import com.galdarix.intelligent_community.models.opendoor.widget.OpenDoorDialog;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.BleApi;
import com.galdarix.intelligent_community.utils.FileLog;
import com.galdarix.intelligent_community.utils.SecretUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.openapi.util.TextUtils;
import com.galdarix.ubot.utils.ToastUtil;
import com.zaltarex.bluelock.OpenCallback;
import com.zaltarex.bluelock.SmartLockSDK;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one door-opening attempt at a time. isScanning blocks a second search until
 * resetStatus clears it, while the dialog, the adapter and the scan timing are static and shared
 * by every instance.
 */
public class OpenDoorModule {
    private static final String TAG = OpenDoorModule.class.getSimpleName();
    /**
     * Ten seconds, passed to SmartLockSDK.setTimeout as the lock-opening timeout.
     */
    private static final int TIME_OPEN_DOOR_TOTAL = 1000 * 10;
    /**
     * Message code for handlerRfBleKey's polling loop, which looks for cubeSerial among
     * BleService's discovered devices.
     */
    private static final int WHAT_LIFANG = 101;

    /**
     * Message codes for mHandler. Each show code first cancels any dialog that is showing, so at
     * most one progress dialog is on screen.
     */
    private static final int WHAT_SHOW_PROGRESS_DIALOG_LOAD_DATA = 1001;
    private static final int WHAT_SHOW_PROGRESS_DIALOG_SEARCH = 1002;
    private static final int WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR = 1003;
    private static final int WHAT_CANCEL_PROGRESS_DIALOG = 1009;
    private Activity mContext;
    /**
     * Poll counter for the WHAT_LIFANG loop. It returns to zero after 100 misses or when
     * RfBleKeyOnCompletedListener reports any result.
     */
    private int tryCount = 0;

    //蓝牙
    private boolean isScanning = false;
    /**
     * Static and set by checkOpenPhoneBluetooth. resetStatus frees rfBleKey and unbinds the
     * service only when this is non-null.
     */
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * Stays true while no in-range door has been found in the current scan. Single mode uses it to
     * decide whether to show the nothing-found toast.
     */
    private Boolean searchFinish = true;
    /**
     * Chooses between single mode, which opens the first in-range door at once, and batch mode,
     * which collects every in-range door and acts when the scan ends.
     */
    private Boolean isSingle = false;
    /**
     * Guards batch-mode onScanFinished so the collected list is acted on once per search.
     * startSearchBluetoothDevice sets it and onScanFinished clears it.
     */
    private static Boolean isScanf = false;
    /**
     * Scan timeout in milliseconds, fed to setScanRule. Batch mode lowers it to 1000 before each
     * search.
     */
    private static int scanfTime = 8 * 1000; //扫描时间

    /**
     * Static, so a dialog shown for one Activity can be cancelled from any instance or callback.
     * mHandler replaces it on every show message.
     */
    private static ProgressDialog progressDialog;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the module, and that
     * thread must have a Looper. BLE callbacks send messages here to change the dialog.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_PROGRESS_DIALOG_LOAD_DATA:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // Shown indeterminate and not cancelable, so the user cannot dismiss it. Only
                    // a cancel message or a direct cancel closes it.
                    progressDialog = ProgressDialog.show(mContext, "开门", "正在加载蓝牙门禁数据", true, false);
                    break;
                case WHAT_SHOW_PROGRESS_DIALOG_SEARCH:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    progressDialog = ProgressDialog.show(mContext, "开门", "正在搜索蓝牙设备", true, false);
                    break;
                case WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // The try-open dialog is shown only while the chooser activity exists and is
                    // not finishing, or, when there is no chooser, when the module runs from
                    // MainActivity. Otherwise nothing is shown. msg.obj carries the text.
                    if (OpenDoorWayChooseActivity.mInstance != null) {
                        if (!OpenDoorWayChooseActivity.mInstance.isFinishing()) {
                            progressDialog = ProgressDialog.show(mContext, "开门", String.valueOf(msg.obj), true, false);
                        }
                    } else if (mContext instanceof MainActivity) {
                        progressDialog = ProgressDialog.show(mContext, "开门", String.valueOf(msg.obj), true, false);
                    }

                    break;
                case WHAT_CANCEL_PROGRESS_DIALOG:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
            // Calls the base handleMessage after the switch; the base Handler implementation does
            // nothing.
            super.handleMessage(msg);
        }
    };

    /**
     * Polls BleService every 100 ms after binding until the configured serial appears. It gives up
     * after 100 misses, roughly 100 × 100 ms = 10 seconds.
     */
    private Handler handlerRfBleKey = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_LIFANG:
                    System.out.println("hjw 1 tryCount="+tryCount);
                    ArrayList<BleDevContext> lst = rfBleKey.getDiscoveredDevices();
                    // An empty or null list counts as a miss. The loop reschedules itself instead
                    // of blocking, so the handler's thread stays free between polls.
                    if(lst == null ||lst.isEmpty())
                    {
                        tryCount++;
                                System.out.println("hjw 1.1 lst空 tryCount="+tryCount);
                        // At 100 misses it cancels the dialog, toasts, and posts a reset, which
                        // frees rfBleKey and unbinds the service.
                        if(tryCount>=100){
                            tryCount=0;
                            System.out.println("hjw 1.2 tryCount大于100");
                            mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                            ShowToast.shortToast("连接立方设备失败");
                            mHandler.post(ResetStatusRunnable);
                        }else{
                            handlerRfBleKey.sendEmptyMessageDelayed(WHAT_LIFANG, 100);
                        }
                        return;
                    }
                    boolean isFind = false;
                    for (BleDevContext dev : lst)
                    {

                        // Builds an 18-digit hex string from the first nine mac entries, two
                        // digits each; for example entries 1 and 0xAB start it with "01ab".
                        // bytePadLeft trims or pads each entry to two digits.
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(bytePadLeft(Integer.toHexString(dev.mac[0]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[1]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[2]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[3]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[4]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[5]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[6]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[7]), 2))
                                .append(bytePadLeft(Integer.toHexString(dev.mac[8]), 2));
                        System.out.println("hjw 2 stringBuffer="+stringBuffer.toString()+"   cubeSerial="+cubeSerial);
                        // Compared without regard to case, because toHexString produces lower case
                        // while the server number may not.
                        if (stringBuffer.toString().equalsIgnoreCase(cubeSerial))
                        {
                            isFind = true;
                            System.out.println("hjw 3 开门");
                            // Turns the matched hex string back into nine signed bytes with
                            // stringToBytes and sends them with 5 and the entry's password. The
                            // outcome arrives in RfBleKeyOnCompletedListener.
                            rfBleKey.openDoor(stringToBytes(stringBuffer.toString()),Integer.decode("5"),cubePass);
                            break;
                        }
                    }
                    // No discovered device matched the serial, so this counts as a miss, exactly
                    // like an empty list.
                    if (!isFind)
                    {
                        System.out.println("hjw 4 未发现设备");
                        tryCount++;
                        if(tryCount>=100){
                            tryCount=0;
                            mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                            ShowToast.shortToast("连接立方设备失败");
                            mHandler.post(ResetStatusRunnable);
                        }else{
                            handlerRfBleKey.sendEmptyMessageDelayed(WHAT_LIFANG, 100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Copied from the selected door entry in tryOpenDoor before BleService is bound. The polling
     * loop reads both fields.
     */
    private String cubeSerial;
    private String cubePass;
    /**
     * Null until onServiceConnected runs. resetStatus calls free on it when it is set.
     */
    private BleService.RfBleKey rfBleKey = null;

    /**
     * True while bound to BleService, so resetStatus calls unbindService once per bind.
     */
    private boolean isBindLifang;
    private boolean isRegisterUnitDoor;
    /**
     * Parallel lists: entry i of bluetoothDoorUnitList has its upper-cased MAC at index i of
     * macAddressList. tryOpenDoor depends on this to map a scanned MAC back to its entry.
     */
    private List<BluetoothDoorResult.DataEntity> bluetoothDoorUnitList = new ArrayList<>();
    private List<String> macAddressList = new ArrayList<>();

    /**
     * RSSI threshold in dBm. A device counts as in range only when its RSSI is strictly above it.
     * onScanning overwrites it from the saved preference; a stored "45" gives 45 - 120 = -75.
     */
    public static int bleDb = -80;
    /**
     * Receives BleService's open result. Result 0 shows the success dialog and results 1 to 3
     * toast different errors; every case resets the poll count and the module.
     */
    OnCompletedListener RfBleKeyOnCompletedListener = new OnCompletedListener()
    {
        public void OnCompleted(byte[] bytes,final int result)
        {
            switch (result){
                case 0:
                    // The callback may run off the main thread, so UI work is posted to a Handler
                    // on the activity's main Looper.
                    new Handler(mContext.getMainLooper()).post(
                            new Runnable() {
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                    OpenDoorDialog.getInstance(mContext).showDialog();
                                }
                            }
                    );
                    break;
                case 1:
                    new Handler(mContext.getMainLooper()).post(
                            new Runnable() {
                                public void run() {
                                    ShowToast.shortToast("密码错误");
                                }
                            }
                    );
                    break;
                case 2:
                    // Unlike the other cases, this toast is not posted to the main Looper.
                    ShowToast.shortToast("开门错误");
                    break;
                case 3:
                    new Handler(mContext.getMainLooper()).post(
                            new Runnable() {
                                public void run() {
                                    ShowToast.shortToast("开门超时");
                                }
                            }
                    );
                    break;
            }
            tryCount = 0;
            // Drops any pending forced-timeout reset before posting the normal reset.
            mHandler.removeCallbacks(ResetStatusForceRunnable);
            mHandler.post(ResetStatusRunnable);
        }
    };
    /**
     * Binding completes asynchronously. The key is fetched, initialized and given the listener
     * here, and only then does polling start.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            rfBleKey = ((BleService.LocalBinder) rawBinder).getService().getRfBleKey();
            rfBleKey.init(null);
            rfBleKey.setOnCompletedListener(RfBleKeyOnCompletedListener);
            // Starts the polling loop; without it no device is ever matched against cubeSerial.
            handlerRfBleKey.sendEmptyMessage(WHAT_LIFANG);
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
        }
    };

    /**
     * Posted to mHandler so that resetStatus runs on that handler's thread, after any dialog
     * messages already queued.
     */
    private Runnable ResetStatusRunnable = new Runnable() {
        @Override
        public void run() {
            resetStatus();
        }
    };
    /**
     * Reset variant that also toasts a timeout. The open-result paths remove it before posting the
     * normal reset.
     */
    private Runnable ResetStatusForceRunnable = new Runnable() {
        @Override
        public void run() {
            resetStatus();
            ShowToast.shortToast("开门已超时");
        }
    };
    /**
     * Batch-mode collection of in-range door devices found during one scan. It is cleared at the
     * start of each batch search.
     */
    private ArrayList<com.clj.fastble.data.BleDevice> tmpBleList = new ArrayList<>();

    /**
     * Connection callback used for the second attempt after the first connect in tryOpenDoor
     * fails. A failure here cancels the dialog and toasts.
     */
    BleGattCallback callback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleException exception) {
            FileLog.e(TAG,"开门失败");
            mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
            ShowToast.shortToast("开门失败");
        }

        // On success it shows the try-open dialog and opens the door through openUnitDoor.
        @Override
        public void onConnectSuccess(com.clj.fastble.data.BleDevice bleDevice, BluetoothGatt gatt, int status) {
            FileLog.e(TAG,bleDevice.getMac() + "连接成功1");
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
            msg.obj = "正在尝试开门";
            mHandler.sendMessage(msg);
            openUnitDoor(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, com.clj.fastble.data.BleDevice bleDevice, BluetoothGatt gatt, int status) {

        }
    };

    /**
     * Entry point. It keeps the Activity for dialogs, preferences and binding, then starts the
     * fetch; call it on the thread that created the module.
     */
    public void openDoor(Activity context) {
        mContext = context;
        fetchBluetooth();
    }


    //STEP 1 下载数据
    private void fetchBluetooth() {
        // Step 1. The loading dialog is shown first, and both onError and onNext cancel it.
        mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS_DIALOG_LOAD_DATA);

        // finalUrl is only logged. The request itself goes through ApiService.getBluetoothDoor
        // with the same user id.
        String finalUrl = HttpConstant.ANZHUSERVER + "minjApi/getMinNewDoor.json?user_id=" + UserInfoUtil.getUser_id();
        FileLog.e(TAG,"开始服务器请求：" + finalUrl);

        try {
            ApiService apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
            RxhttpUtils.getInstance(mContext)
                    .call(apiService.getBluetoothDoor(UserInfoUtil.getUser_id()), new BaseSubscriber<BluetoothDoorResult>(mContext) {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // A failure ends the flow here: the dialog is cancelled and no scan
                        // starts.
                        @Override
                        public void onError(Throwable e) {
                                mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                                ShowToast.shortToast("获取蓝牙门禁失败");
                                FileLog.i(TAG,"服务器请求失败");
                        }

                        // Moves on to scanning only when the response holds door entries and the
                        // phone's Bluetooth is already on.
                        @Override
                        public void onNext(BluetoothDoorResult bluetoothDoorUnit) {
                            mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                            FileLog.i(TAG,"服务器请求成功 " + bluetoothDoorUnit.toString());
                            if (saveLoadDataToList(bluetoothDoorUnit)) {
                                if (checkOpenPhoneBluetooth()) {
                                    isDNK = false;
                                    // isDNK is recomputed on every response and becomes true if
                                    // any entry has that type. It switches batch handling in
                                    // onScanFinished to mControl instead of tryOpenDoor.
                                    for (int i = 0; i < bluetoothDoorUnit.getData().size(); i++) {
                                        if (bluetoothDoorUnit.getData().get(i).getType().equals("狄耐克")) {
                                            isDNK = true;
                                        }
                                    }
                                    startSearchBluetoothDevice();
                                }
                            }
                        }
                    });
        } catch (Exception e1) {
            // Only exceptions thrown while building or starting the call land here; asynchronous
            // failures go to onError.
            ShowToast.shortToast("网络出错");
            Log.d(TAG, "hjw [fetchBluetooth] 网络出错");
        }
    }

    /**
     * Returns true only for a success retCode with a non-empty data list, and in that case
     * rebuilds both lists from it. Otherwise it toasts and leaves the old lists untouched.
     */
    private boolean saveLoadDataToList(BluetoothDoorResult bluetoothDoorUnit){
        boolean hasOpenBluetooth = false;
        if(bluetoothDoorUnit.getRetCode().equals(HttpConstant.SucCode) && bluetoothDoorUnit.getData()!=null
                && bluetoothDoorUnit.getData().size()!=0 ){
            // Cleared before refilling so indexes from an earlier fetch never mix with the new
            // ones.
            bluetoothDoorUnitList.clear();
            macAddressList.clear();
            bluetoothDoorUnitList.addAll(bluetoothDoorUnit.getData());

            if(bluetoothDoorUnitList.isEmpty()){
                ShowToast.shortToast("对不起，您还未在小区管理端配置门口机");
                FileLog.i(TAG,"对不起，您还未在小区管理端配置门口机");
                hasOpenBluetooth = false;
                return hasOpenBluetooth;
            }

            for(BluetoothDoorResult.DataEntity bluetoothDoorUnit1 : bluetoothDoorUnitList){
                // Upper-cased to match the MAC form checked by onScanning's contains call.
                macAddressList.add(bluetoothDoorUnit1.getMac().toUpperCase());
                FileLog.i(TAG,"服务器返回Mac "+bluetoothDoorUnit1.getMac());
            }
            hasOpenBluetooth = true;
        }else{
            hasOpenBluetooth = false;
            ShowToast.shortToast("对不起，您还未在小区管理端配置门口机");
            FileLog.i(TAG,"对不起，您还未在小区管理端配置门口机");
        }
        return hasOpenBluetooth;
    }

    //STEP 2 检测手机是否打开蓝牙
    public boolean checkOpenPhoneBluetooth() {
        // Step 2. Returns true only when an adapter exists and is enabled. When Bluetooth is
        // disabled it shows OpenBlueToothDialog and returns false, so the user must start the flow
        // again after turning Bluetooth on.
        boolean hasOpenBluetooth = false;
        //1.获取蓝牙适配器
        final BluetoothManager manager = (BluetoothManager) App.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        // Also stores the adapter in the static field that resetStatus checks.
        bluetoothAdapter = manager.getAdapter();

        //2.判断是手机是否打开蓝牙
        if (bluetoothAdapter == null) {//手机没有蓝牙适配器
            FileLog.i(TAG,"hjw [checkOpenPhoneBluetooth]:蓝牙适配器不存在");
        } else if (bluetoothAdapter.isEnabled()) {//手机蓝牙已经打开
            hasOpenBluetooth = true;
            Log.d(TAG, "hjw [checkOpenPhoneBluetooth]:蓝牙已打开");
        } else {
            // The dialog offers cancel, a jump to the system Bluetooth settings, and a toggle for
            // the shake-to-open option.
            final OpenBlueToothDialog openBlueToothDialog = new OpenBlueToothDialog(mContext);
            openBlueToothDialog.show();

            openBlueToothDialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBlueToothDialog.dismiss();
                }
            });
            openBlueToothDialog.tv_gotoSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBlueToothDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // NEW_TASK is set on the settings intent. A missing settings activity is
                    // caught and only printed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "hjw [checkOpenPhoneBluetooth]:打开蓝牙设置界面");
                }
            });

            openBlueToothDialog.ll_open_rockToOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle: flips isOpenRock, stores "yes" or "no" under "blueOpen", swaps the
                    // check image, and broadcasts the new boolean locally as the rockOpenDoor
                    // extra.
                    if (openBlueToothDialog.isOpenRock) {
                        ShequSPUtil.setString(mContext, "blueOpen", "no");
                        openBlueToothDialog.isOpenRock = false;
                        Glide.with(mContext).load(R.mipmap.bg_selection_frame).dontAnimate().into(openBlueToothDialog.iv_openDoor);

                        //摇一摇开门
                        Intent intent = new Intent("com.galdarix.rockOpenDoor");
                        intent.putExtra("rockOpenDoor", false);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    } else {
                        ShequSPUtil.setString(mContext, "blueOpen", "yes");
                        openBlueToothDialog.isOpenRock = true;
                        Glide.with(mContext).load(R.mipmap.bg_selection_check).dontAnimate().into(openBlueToothDialog.iv_openDoor);

                        //摇一摇开门
                        Intent intent = new Intent("com.galdarix.rockOpenDoor");
                        intent.putExtra("rockOpenDoor", true);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            });

        }
        return hasOpenBluetooth;
    }

    //STEP 3 搜索该用户权限之内的蓝牙设备
    private boolean isDNK = false;

    /**
     * Step 3. isScanning prevents overlapping searches and stays true until resetStatus. Batch
     * mode clears the previous results and cuts the scan time to 1000 ms.
     */
    private void startSearchBluetoothDevice() {
        if (isScanning) {
            Log.d(TAG, "hjw [startSearchBluetoothDevice] 重复调用搜索蓝牙设备，返回");
        } else {
            isScanning = true;
            searchFinish = true;
            if (!isSingle) {
                tmpBleList.clear();
                isScanf = true;
                scanfTime=1000;
            }
            // The scan rule is set before scanning because it carries scanfTime as the timeout.
            setScanRule();
            startScan();
        }
    }

    /**
     * Opens one scanned device by the type of its server entry: SmartLockSDK, a GATT connect and
     * write, or a BleService binding. An unknown type returns without any dialog.
     */
    private void tryOpenDoor(final com.clj.fastble.data.BleDevice connectedDevice){
        Log.d(TAG, "hjw [tryOpenDoor] address=" + connectedDevice.getMac());
        // The index is valid only because callers pass devices whose MAC passed
        // macAddressList.contains. The same index selects the entry in bluetoothDoorUnitList.
        int index = macAddressList.indexOf(connectedDevice.getMac());

        if (TextUtils.equals(bluetoothDoorUnitList.get(index).getType(), "业主宝")) {
            Log.d(TAG, "hjw [tryOpenDoor] 业主宝");
            List<String> hashMacs = new ArrayList<>();
            // The SDK receives the MD5 hex of the MAC, not the raw MAC.
            String m1 = getMD5(connectedDevice.getMac());
            hashMacs.add(m1);
            // The SDK instance is shared. init, the timeout and the callback are set before start,
            // and both result callbacks stop and release it on the main Looper.
            final SmartLockSDK sdk = SmartLockSDK.getInstance();
            sdk.init(mContext, hashMacs);

            //设置开锁超时时间
            sdk.setTimeout(TIME_OPEN_DOOR_TOTAL);
            //设置开门结果回调
            sdk.setOpenCallback(new OpenCallback() {
                @Override
                public void onSuccess() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            sdk.stop();
                            sdk.release();
                            ShowToast.shortToast("开门成功");
                            // Removes any pending forced-timeout reset and posts the normal reset,
                            // so the next search can run.
                            mHandler.removeCallbacks(ResetStatusForceRunnable);
                            mHandler.post(ResetStatusRunnable);
                        }
                    });
                }

                @Override
                public void onFail() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            sdk.stop();
                            sdk.release();
                            ShowToast.shortToast("开门超时");
                            mHandler.removeCallbacks(ResetStatusForceRunnable);
                            mHandler.post(ResetStatusRunnable);
                        }
                    });
                }
            });
            //开始扫描连接锁
            sdk.start();

        } else if(TextUtils.equals(bluetoothDoorUnitList.get(index).getType(), "单元门口机")){
            Log.d(TAG, "hjw [tryOpenDoor] 单元门口机");
            FileLog.e(TAG,"发现设备：" + connectedDevice.getMac());
            // Connects only when the device is not already connected. An already-connected device
            // goes straight to openUnitDoor.
            if (!BleManager.getInstance().isConnected(connectedDevice)) { //判断设备是否连接
                //连接设备
                connect(connectedDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {

                    }

                    @Override
                    public void onConnectFail(BleException e) {
                        // The first connect failed, so it retries once with the shared callback
                        // field.
                        connect(connectedDevice,callback);
                    }

                    @Override
                    public void onConnectSuccess(com.clj.fastble.data.BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                        FileLog.i(TAG,bleDevice.getMac()+"连接成功");
                        Message msg = mHandler.obtainMessage();
                        msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
                        msg.obj = "正在尝试开门";
                        mHandler.sendMessage(msg);
                        openUnitDoor(bleDevice);
                    }

                    @Override
                    public void onDisConnected(boolean b, com.clj.fastble.data.BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                    }
                });
                // Shows the try-open dialog at once, while the connection is still in progress.
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
                msg.obj = "正在尝试开门";
                mHandler.sendMessage(msg);
                Log.e(TAG, connectedDevice.getMac() + " 断开连接 重新连接");
            } else { //已经连接
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
                msg.obj = "正在尝试开门";
                mHandler.sendMessage(msg);
                openUnitDoor(connectedDevice);
                Log.e(TAG, connectedDevice.getMac() + " 没断开连接");
            }
        } else if(TextUtils.equals(bluetoothDoorUnitList.get(index).getType(), "立方")){
            Log.d(TAG, "hjw [tryOpenDoor] 立方");
            // Number and password come from the server entry. The WHAT_LIFANG polling loop matches
            // and sends them once the service connects.
            cubeSerial = bluetoothDoorUnitList.get(index).getNumber();
            cubePass = bluetoothDoorUnitList.get(index).getPassword();
            Intent bindIntent =new Intent(mContext, BleService.class);
            // BIND_AUTO_CREATE creates the service if needed. The result arrives in
            // mServiceConnection.onServiceConnected.
            mContext.bindService(bindIntent, mServiceConnection,Context.BIND_AUTO_CREATE );
            isBindLifang = true;
        } else{
            Log.d(TAG, "hjw [tryOpenDoor] 不是目标蓝牙设备类型，返回");
            return;
        }

        // Every known type ends here, so this message replaces the one sent just above with text
        // naming the entry's type.
        Message msg = mHandler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
        msg.obj = "正在尝试开" + bluetoothDoorUnitList.get(index).getType() + "门";
        mHandler.sendMessage(msg);
    }

    /**
     * Searches the connected GATT for the service and characteristic that writeData targets, and
     * writes once per matching characteristic. If nothing matches, it cancels the dialog and
     * toasts failure. A null GATT leaves the dialog as it is.
     */
    private void openUnitDoor(com.clj.fastble.data.BleDevice connectedDevice) {

        isRegisterUnitDoor = true;
        boolean cancleDialog = true;
        //  检索到支持开门的设备。
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(connectedDevice);
        if (gatt != null) {
            for (BluetoothGattService gattService : gatt.getServices()) {
                if (TextUtils.equals(gattService.getUuid().toString(), "0000ff12-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        if (TextUtils.equals(gattCharacteristic.getUuid().toString(), "0000ff01-0000-1000-8000-00805f9b34fb")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
                            msg.obj = "正在开门";
                            mHandler.sendMessage(msg);
                            // Cleared once a matching characteristic is found, so the failure
                            // branch below is skipped.
                            cancleDialog = false;
                            writeData(connectedDevice);
                        }
                    }
                }
            }
            if (cancleDialog) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_CANCEL_PROGRESS_DIALOG;
                msg.obj = "正在开门";
                mHandler.sendMessage(msg);
                ShowToast.shortToast("开门失败");
            }
        }
    }

    /**
     * Ends an attempt. It clears isScanning so searches can start again and cancels the dialog;
     * rfBleKey.free and unbinding happen only when the static adapter is set.
     */
    private void resetStatus(){
        Log.d(TAG, "hjw [resetStatus] ");
        isScanning = false;
        mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
        if (bluetoothAdapter != null)
        {
            if(rfBleKey!=null){
                rfBleKey.free();
            }
            if(isRegisterUnitDoor){
                isRegisterUnitDoor = false;
            }

            // The flag is checked and cleared before unbinding, because unbindService throws
            // IllegalArgumentException for a connection that is not bound.
            if(isBindLifang){
                isBindLifang = false;
                mContext.unbindService(mServiceConnection);
            }
        }
    }

    /**
     * Returns the MD5 of the string's bytes, taken in the platform default charset, as lower-case
     * hex. BigInteger drops leading zeros, so the result can be shorter than 32 digits.
     */
    public static String getMD5(String str) {

        MessageDigest md = null;

        try {
            //1.创建一个提供信息摘要算法的对象，初始化为md5算法对象
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        //2.将消息变成byte数组
        byte[] input = str.getBytes();

        //3.计算后获得字节数组
        byte[] buff = md.digest(input);
        // Signum 1 makes the digest read as a non-negative number, so the hex carries no minus
        // sign.
        BigInteger bigInteger = new BigInteger(1, buff);
        str = bigInteger.toString(16);
        //4.返回字符串
        return str;
    }


    /**
     * Keeps the last two characters of the input, then left-pads with zeros to nLen when nLen is
     * larger than the length and at most 16. For example, "ffffffab" from a negative int becomes
     * "ab", and "5" becomes "05".
     */
    public static String bytePadLeft(String uIn, int nLen) {

        if(uIn.length()>2){
                uIn=uIn.substring(uIn.length()-2);
        }
        String zeros = "0000000000000000";
        // When nLen is not larger than the length, or falls outside 0..16, the trimmed input comes
        // back unchanged.
        return ((nLen > uIn.length()) && (nLen <= 16) && (nLen >= 0)) ? (zeros.substring(0, nLen - uIn.length()) + uIn) : uIn;
    }
    /**
     * Parses 18 hex digits into nine bytes; any other length returns null. Values above 127 are
     * shifted down by 256 into signed byte range, so "ff" gives 255 - 256 = -1 while "7f" stays
     * 127.
     */
    public static byte[] stringToBytes(String outStr){
        if(outStr.length()!=18){
            return null;
        }
        byte[]mac = new byte[outStr.length()/2];
        for(int i=0;i<mac.length;i++){
            String sTemp = outStr.substring(2*i,2*i+2);
            if(Integer.valueOf(sTemp, 16)>127){
                mac[i]=(byte) (Integer.valueOf(sTemp, 16)-255-1);
            }else{
                // Byte.valueOf accepts only -128..127, which is why larger values take the branch
                // above.
                mac[i]= Byte.valueOf(sTemp, 16);
            }
        }
        return mac;
    }


    /**
     * autoConnect false asks for a direct connection attempt. The timeout ends the scan and
     * triggers onScanFinished.
     */
    private void setScanRule() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(scanfTime)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void startScan() {

        FileLog.i(TAG,"开始搜索蓝牙设备");
        // The search dialog replaces whatever dialog is showing.
        mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS_DIALOG_SEARCH);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(com.clj.fastble.data.BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(com.clj.fastble.data.BleDevice bleDevice) {
                Log.e("here", bleDevice.getMac());
                // Only MACs in the server list count. The threshold is reloaded from preferences
                // on every match and keeps its previous value when the preference is empty.
                if(macAddressList.contains(bleDevice.getMac())) {
                    String ble = ShequSPUtil.getString(mContext, SharedPreferenceConstant.ble);
                    if (!android.text.TextUtils.isEmpty(ble)) {
                        bleDb = Integer.parseInt(ble) - 120;
                    }

                    // Single mode stops the scan and opens the first device above the threshold.
                    // Batch mode collects all such devices for onScanFinished.
                    if(isSingle){
                        if (bleDevice.getRssi() > bleDb) {
                            searchFinish = false;
                            BleManager.getInstance().cancelScan();
                            tryOpenDoor(bleDevice);
                        }
                    }else{
                        // Setting searchFinish to false records that something in range was found.
                        if (bleDevice.getRssi() > bleDb) {
                            searchFinish = false;
                            tmpBleList.add(bleDevice);
                        }
                    }
                }
            }

            // Batch mode acts only while isScanf is set. An empty list gives the nothing-found
            // toast. Otherwise, when isDNK is set, all MACs go to mControl; if not, tryOpenDoor
            // runs for each collected device in order.
            @Override
            public void onScanFinished(List<com.clj.fastble.data.BleDevice> scanResultList) {
                if (isSingle) {
                    FileLog.e(TAG,"扫描结束");
                    mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                    if (searchFinish) {
                        ToastUtil.showShort(mContext, "周围没有发现蓝牙门锁，请靠近门口机重试");
                    }
                } else {
                    if (isScanf) {
                        if (tmpBleList.size() == 0) {
                            FileLog.e(TAG,"扫描结束");
                            mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                            ToastUtil.showShort(mContext, "周围没有发现蓝牙门锁，请靠近门口机重试");
                        } else {
                            BleManager.getInstance().cancelScan();
                            if (isDNK) {
                                mDeviceList.clear();
                                // mControl is started with the activity before unlock receives the
                                // full MAC list. Results come back through
                                // BleControl.onGattResult.
                                mControl.start(mContext);
                                for (int num = 0; num < tmpBleList.size(); num++) {
                                    BleApi.BleDevice dev = new BleApi.BleDevice();
                                    dev.mac = tmpBleList.get(num).getMac();
                                    mDeviceList.add(dev);
                                }
                                mControl.unlock(mDeviceList);
                            } else {
                                // Each device runs tryOpenDoor in turn, and their dialogs replace
                                // one another.
                                for (com.clj.fastble.data.BleDevice bleDevice : tmpBleList) {
                                    tryOpenDoor(bleDevice);
                                }
                            }
                        }
                        // Cleared in both outcomes, so a repeated finish callback does nothing
                        // until the next search.
                        isScanf = false;
                    }
                }
            }
        });
    }

    /**
     * Wrapper so both connect attempts use the same BleManager call.
     */
    private void connect(com.clj.fastble.data.BleDevice bleDevice, BleGattCallback callback) {
        BleManager.getInstance().connect(bleDevice, callback);
    }

    private boolean mBleConnected = false;
    /**
     * Writes the packet from sendData to the service and characteristic that openUnitDoor matched.
     * Success and failure both cancel the dialog, disconnect and reset.
     */
    private void writeData(final com.clj.fastble.data.BleDevice bleDevice) {
        FileLog.e(TAG,bleDevice.getMac() + "发送数据");
        BleManager.getInstance().write(
                bleDevice,
                "0000ff12-0000-1000-8000-00805f9b34fb",
                "0000ff01-0000-1000-8000-00805f9b34fb",
                sendData(),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Closes the chooser screen, then shows the success dialog on each of the
                        // three activities whose static instance is set.
                        if (OpenDoorWayChooseActivity.mInstance != null) {
                            OpenDoorWayChooseActivity.mInstance.finish();
                        }
                        FileLog.i(TAG,bleDevice.getMac()+"发送数据成功");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        if (MainActivity.sMainActivity != null) {
                            OpenDoorDialog.getInstance(MainActivity.sMainActivity).showDialog();
                        }
                        if (ChannelActivity.mInstance != null) {
                            OpenDoorDialog.getInstance(ChannelActivity.mInstance).showDialog();
                        }
                        if (CommunityServiceActivity.mInstance != null) {
                            OpenDoorDialog.getInstance(CommunityServiceActivity.mInstance).showDialog();
                        }

                        // Disconnects only if the device is still connected, so the next attempt
                        // starts with a fresh connection.
                        if (BleManager.getInstance().isConnected(bleDevice)) {
                            BleManager.getInstance().disconnect(bleDevice);
                        }
                        resetStatus();
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        FileLog.i(TAG,bleDevice.getMac()+"发送数据失败");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        if (BleManager.getInstance().isConnected(bleDevice)) {
                            BleManager.getInstance().disconnect(bleDevice);
                        }
                        // Failure shows no toast; the dialog is cancelled and the module reset.
                        resetStatus();
                    }
                });
    }

    /**
     * The BleApi route used when isDNK is set. mDeviceList is cleared and rebuilt from tmpBleList
     * before each unlock.
     */
    private BleApi mControl = new BleControl();
    private List<BleApi.BleDevice> mDeviceList = new ArrayList<>();

    public class BleControl extends BleApi {
        /**
         * Code 0 finishes the chooser, shows the success dialog and resets. Code 1 shows the
         * try-open dialog again. Any other code cancels the dialog and toasts failure.
         */
        public void onGattResult(int code) {
            Log.e("BleApi", "BleControl.onGattResult: " + code);
            if (code == 0) {
                if (OpenDoorWayChooseActivity.mInstance != null) {
                    OpenDoorWayChooseActivity.mInstance.finish();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (MainActivity.sMainActivity != null) {
                    OpenDoorDialog.getInstance(MainActivity.sMainActivity).showDialog();
                }
                if (ChannelActivity.mInstance != null) {
                    OpenDoorDialog.getInstance(ChannelActivity.mInstance).showDialog();
                }
                if (CommunityServiceActivity.mInstance != null) {
                    OpenDoorDialog.getInstance(CommunityServiceActivity.mInstance).showDialog();
                }

                resetStatus();
            } else if(code == 1){
                // Code 1 only refreshes the try-open dialog and leaves the attempt running.
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_SHOW_PROGRESS_DIALOG_TRY_OPEN_DOOR;
                msg.obj = "正在尝试开门";
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(WHAT_CANCEL_PROGRESS_DIALOG);
                ShowToast.shortToast("开门失败");
                mBleConnected = false;
            }
        }
    }

    /**
     * Builds the open packet. The account comes from the "sipaccount" preference or, when that is
     * empty, from the first item SecretUtil.saveInfo returns; an empty account gives a zero-length
     * array.
     */
    private byte[] sendData() {
        SharedPreferences info = mContext.getSharedPreferences("uhome_sipInfo", Activity.MODE_PRIVATE);
        String account = "";
        if (info.getString("sipaccount", "").equals("")) {
            List<String> data = SecretUtil.saveInfo(mContext, UserInfoUtil.getCommunity_sn(), UserInfoUtil.getCommunityName(), false);
            account = data.get(0);
        } else {
            account = info.getString("sipaccount", "");
        }
        byte[] bs;
        if (android.text.TextUtils.isEmpty(account)) {
            bs = new byte[0];
        } else {
            // Keeps the last six hex digits of the account's MD5; a digest ending in ...3fa9c1
            // yields "3fa9c1".
            account = getMD5(account).substring(getMD5(account).length() - 6, getMD5(account).length());
            byte[] srtByte = account.getBytes();
            // Twelve bytes: a fixed four-byte header, the six ASCII characters, and a fixed
            // two-byte trailer.
            bs = new byte[]{(byte) 0x55, (byte) 0xfd, (byte) 0x01, (byte) 0x06, srtByte[0],
                    srtByte[1], srtByte[2], srtByte[3], srtByte[4], srtByte[5], (byte) 0xfd, (byte) 0x55
            };
        }
        return bs;
    }

    /**
     * Server response for the door list. BaseResult supplies the retCode that saveLoadDataToList
     * checks.
     */
    public static class BluetoothDoorResult extends BaseResult {
        private List<DataEntity> data;

        public List<DataEntity> getData() {
            return data;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        /**
         * One door entry. mac is upper-cased into macAddressList, type chooses the open route in
         * tryOpenDoor, and number and password feed the BleService route.
         */
        public static class DataEntity {
            private String ifvisitant;
            private String mac;
            private String name;
            private String number;
            private String password;
            private String type;
            public String getIfvisitant() {
                return ifvisitant;
            }

            public void setIfvisitant(String ifvisitant) {
                this.ifvisitant = ifvisitant;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }


        }
    }
}
