/*
 * Shows one device's details (name, location, ID, version, model) and sends them to the cloud
 * through the shared UsdkUtil. It can bind a new device (from 0, sort 0), bind a batch of devices
 * one after another (from 0, other sort), rename a bound device (from 1) or unbind it. onCreate
 * reads the intent extras, and initView and initEvent then set which rows and buttons appear and
 * whether the ID can be edited, based on typeId, from and sort. Each successful bind, rename or
 * unbind, and the end of a batch, posts message 0 to handler_bunddevice. That refetches the user's
 * devices into UsdkUtil's global lists and finishes the activity. loadingDialog is built in
 * onResume, so the click handlers that show it rely on onResume having run.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupwindowLocationAdater;
import com.galdarix.ubot.base.BaseApiManager;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceAttribute;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceTypeInfo;
import com.galdarix.ubot.openapi.api.openapi.bean.RenameDeviceBeanReq;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.protocol.BaseResponse;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ScreenUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.TextWatcherUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.ListViewForScrollView;
import com.galdarix.ubot.widget.UniversalBottomPopupWindow;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductInfoActivity extends Activity implements View.OnClickListener{

    private EditText tvName;
    private TextView tvLocation;
    private TextView tvVersion;
    private ImageView iv_back_product;
    private ImageView iv_camerauuid;
    /**
     * Device ID shown in tvId and passed to bind, rename and unbind. For the first pair of type
     * IDs in initView it is replaced by the uuid extra when that is non-empty, and at bind time by
     * the decoded ID text.
     */
    private String mac;
    private String sName;
    /**
     * The "location$name" string built just before each cloud call; after an unbind it is also
     * used to find the camera name to remove.
     */
    private String name;
    private LinearLayout llLocation;
    private Button btn_save;
    private Button btn_cancel;
    private String typeId;
    /**
     * 1 means an already bound device is being renamed (cancel/unbind visible); 0 means a new
     * device is being bound.
     */
    private int from;
    /**
     * Initial location from the extras; initView calls equals on it, so the extra must be present.
     */
    private String sname;
    /**
     * Choices shown in the location popup: the five built-in names first, then the saved ones,
     * then any added in the popup.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private PopupwindowLocationAdater popupwindowLocationAdapter;
    private ACProgressFlower loadingDialog;
    private LinearLayout llProduce ,llId;
    private EditText etLocation;
    private ArrayList<String> list2 = new ArrayList<String>();
    private ArrayList<String> locations = new ArrayList<String>();
    private String mUserId = PreferencesUtils.getString(BaseApplication.getContext(),"home_user_id","");
    /**
     * Selected location; save is refused while it is null, which is the case until a location is
     * picked or a non-empty sname arrives.
     */
    private String Location;
    /**
     * In bind mode, 0 binds the single device on this screen; any other value binds every entry of
     * devices in turn.
     */
    private int sort;
    private String statusLock;
    private EditText tvId;
    private TextView tvcamerauuid;
    private String deviceType = "";
    private String UUID = "";
    private LinearLayout typeLl;
    private TextView typeTv;
    /**
     * Set only when a model is picked from the model popup; one type ID cannot be saved without
     * it.
     */
    private DeviceAttribute deviceAttribute;
    private Button deleteButton;
    private String version = "";
    private Button authorizeButton;
    private String model;
    /**
     * Devices for batch binding, taken from UsdkUtil.addDeciceOdd in onCreate; bindDevice rewrites
     * their names in place.
     */
    List<Device> devices = new ArrayList<Device>();
    private int num = 0;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Local SDK device for mac, looked up in onCreate and used by the authorize button, which is
     * shown only when this lookup succeeded.
     */
    private uSDKDevice uSDKDevice = null;
    private  uSDKDeviceManager uSDKDeviceMgr;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        // getExtras must not be null. Missing int extras read as 0, so an intent without "from" or
        // "sort" opens in single-bind mode.
        this.mac   = getIntent().getExtras().getString("mac");
        this.sName = getIntent().getExtras().getString("name");
        this.typeId  = getIntent().getExtras().getString("typeId");
        this.from = getIntent().getExtras().getInt("from");
        this.sname = getIntent().getExtras().getString("sname");
        this.statusLock = getIntent().getExtras().getString("statusLock");
        this.sort   = getIntent().getExtras().getInt("sort");
        this.UUID = getIntent().getExtras().getString("uuid","");
        this.version = getIntent().getExtras().getString("version");
        this.model = getIntent().getExtras().getString("model");
        this.which_activity =getIntent().getExtras().getInt("which_activity",0);
        // Reads the batch list before initView and initEvent, because the rest of setup and the
        // save path depend on it.
        devices = BaseApplication.getUsdkUtil().addDeciceOdd;
        LogUtil.d("多个设备同时绑定="+devices);
        // initView must run first: initEvent registers listeners on, and changes the visibility
        // of, views that initView looks up.
        initView();
        initEvent();
        list.add("客厅");
        list.add("卧室");
        list.add("厨房");
        list.add("洗漱间");
        list.add("阳台");
        // Saved locations are merged in, skipping the five built-in names, because the add dialog
        // saves the whole list including them. For example, saved [客厅, 卧室, 厨房, 洗漱间, 阳台, 书房] adds
        // only 书房.
        if(SharedPreferenceUtil.getSharedArrayListData(this,"locationAA")!=null ){
            locations = SharedPreferenceUtil.getSharedArrayListData(this,"locationAA");

            for(int i =0;i<locations.size();i++)
            {
                if(!locations.get(i).equals("客厅")&&!locations.get(i).equals("卧室")&&!locations.get(i).equals("厨房")&&!locations.get(i).equals("洗漱间")&&!locations.get(i).equals("阳台"))
                {
                    list.add(locations.get(i));
                }
            }
        }

        LogUtil.e("eeeeeeeeeeeeeeee1",""+list);
        uSDKDevice =BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac);
        if (uSDKDevice!=null){
            String softwareType = uSDKDevice.getSoftwareType();
            LogUtil.e("网关授权","getSoftwareType="+softwareType);
            // The authorize button appears only when the SDK device exists, its software type is
            // "mqttUGWAuth" and the caller passed which_activity 1.
            if (!TextUtils.isEmpty(softwareType) && uSDKDevice.getSoftwareType().equals("mqttUGWAuth") &&which_activity==1){
                authorizeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // A fresh progress dialog is built on every resume; a touch outside it does not close it,
        // so it stays until a callback dismisses it.
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Wires every click to onClick and adjusts the footer for the mode.
     */
    private void initEvent() {
        llLocation.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_back_product.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_camerauuid.setOnClickListener(this);
        typeLl.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        authorizeButton.setOnClickListener(this);
        // A from value other than 0 or 1 leaves btn_cancel as the layout defines it.
        if (from == 1) {
            btn_cancel.setVisibility(View.VISIBLE);
        }else if (from == 0){
            btn_cancel.setVisibility(View.INVISIBLE);
            // Batch binding hides the product and ID rows, since several devices are handled at
            // once. One type ID does not allow this: a toast says it cannot be bound with others,
            // and the screen closes.
            if (sort == 1){
                llProduce.setVisibility(View.GONE);
                llId.setVisibility(View.GONE);
                if (typeId.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")){
                    ToastUtil.showShort(this, "该设备不支持同时绑定多个");
                    finish();
                }
            }
        }

    }

    private void initView() {
        tvName = (EditText)findViewById(R.id.et_name);
        tvId = (EditText) findViewById(R.id.tv_id);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(version);
        iv_camerauuid = (ImageView) findViewById(R.id.IV_camerauuid);
        typeLl = (LinearLayout) findViewById(R.id.type_ll);
        typeTv = (TextView) findViewById(R.id.type_tv);
        tvName.setText(sName);
        tvName.addTextChangedListener(new TextWatcherUtil(tvName,8));
        // Places the cursor after the prefilled name.
        tvName.setSelection(tvName.getText().toString().length());
        tvLocation = (TextView)findViewById(R.id.tv_location);
        authorizeButton = (Button) findViewById(R.id.btn_authorize);
        btn_save = (Button)findViewById(R.id.btn_save);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        iv_back_product = (ImageView)findViewById(R.id.iv_back_product);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        llProduce = (LinearLayout) findViewById(R.id.ll_produce);
        llId = (LinearLayout) findViewById(R.id.ll_id);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // Sets edit rules by type ID. For the first pair, the ID field is editable, a uuid extra
        // replaces mac, and the scan icon appears when binding. For the next two IDs, the model
        // row shows and the ID is read-only. For the group of ten, the delete button appears only
        // for single binding. Every other type gets a read-only ID.
        if (typeId.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") || typeId.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
            if (!TextUtils.isEmpty(UUID)){
                mac = UUID;
            }
            tvId.setFocusable(true);
            tvId.setFocusableInTouchMode(true);
            if (from==0){
                iv_camerauuid.setVisibility(View.VISIBLE);
            }
        } else if (typeId.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")){
            typeLl.setVisibility(View.VISIBLE);
            tvId.setFocusable(false);
            tvId.setFocusableInTouchMode(false);
        }else if (typeId.equals("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40")){
            typeLl.setVisibility(View.VISIBLE);
            tvId.setFocusable(false);
            tvId.setFocusableInTouchMode(false);
        }else if (typeId.equals("201c80c70c50031c1106b97394238d2808d79185eeb603aa27b4e13947107d40")
                || typeId.equals("201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40")
                || typeId.equals("201c80c70c50031c1105b97394238d8e5770f6543e69d03db13c3e7a7442f740")
                || typeId.equals("201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40")
                || typeId.equals("201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640")
                || typeId.equals("201c80c70c50031c1104d45452eead494cad45f4e9906b4d4f1760061d15fc40")
                || typeId.equals("201c80c70c50031c1105b97394238d0ec887ac9437272fbf05c426a27346d940")
                || typeId.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")
                || typeId.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")
                || typeId.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")
                ){
            if(sort==0){
                deleteButton.setVisibility(View.VISIBLE);
            }
            tvId.setFocusable(false);
            tvId.setFocusableInTouchMode(false);
        }else{
            tvId.setFocusable(false);
            tvId.setFocusableInTouchMode(false);
        }

        // Runs after the type checks so that the uuid substitution above is what gets displayed.
        tvId.setText(mac);
        // An empty sname leaves Location null, so save will ask for a location.
        if(!sname.equals("")){
            tvLocation.setText(sname);
            Location = sname;
        }

        if(model != null){
            typeTv.setText(model);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Save checks run in order: location first, then the model for the type that needs one,
        // then dispatch by from and sort. With a from value other than 0 or 1 nothing is sent.
        if (id == R.id.btn_save) {
            if (Location!=null){
                if (typeId.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740") && deviceAttribute == null ){
                    ToastUtil.showShort(this,"请选择设备型号");
                }else {
                    if(from == 1){
                        renameDeviceq();
                    }else if(from == 0){
                        if (sort == 0 ){
                            boundDeviceIf();
                        }else {
                            boundDeviceIfOdd();
                        }
                    }
                }
            }else{
                ToastUtil.showShort(this, "请选择设备位置");
            }
        } else if (id == R.id.ll_location) {
            showPopupWindow();
        } else if (id == R.id.type_ll) {
            // Offers a model list for the two type IDs that show the model row. A pick wraps the
            // chosen string in a new DeviceAttribute and shows it.
            String[] types = null;
            if (typeId.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")){
                types = new String[]{"KJ410F-HY01A(B)","KJ600F-HY0*","KJ800F-HY0*","KJ1000F-HY0*"};
            }else if (typeId.equals("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40")){
                types = new String[]{"US-21Z1T","US-21Z2T"};
            }
            UniversalBottomPopupWindow window = new UniversalBottomPopupWindow(this, "型号", Arrays.asList(types));
            window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String s) {
                    deviceAttribute = new DeviceAttribute("Haier",s);
                    typeTv.setText(s);
                }
            });
            window.show();
        } else if (id == R.id.iv_back_product) {
            finish();
        } else if (id == R.id.btn_cancel) {
            unBundDeivce();
        } else if (id == R.id.IV_camerauuid) {
            // Hands the current type, name and location to the scan screen in bind mode, then
            // finishes so the scan screen replaces this one.
            Intent i = new Intent(this, QRcodeScanActivity.class);
            i.putExtra("typeId", typeId);
            i.putExtra("name", tvName.getText().toString());
            i.putExtra("from", 0);
            i.putExtra("sname", tvLocation.getText().toString());
            startActivity(i);
            finish();
        } else if (id == R.id.btn_delete) {
            // Writes attribute "remove" = "1" (with 5 as the third argument) to the local SDK
            // device. Only RET_USDK_OK shows the "同步成功" (sync succeeded) toast; any other result
            // just closes the dialog. No refresh follows.
            loadingDialog.show();
            uSDKDevice sdkDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(mac);
            if (sdkDevice == null) {
                loadingDialog.dismiss();
                return;
            }
            sdkDevice.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst ret) {
                    loadingDialog.dismiss();
                    if (ret == uSDKErrorConst.RET_USDK_OK) {
                        ToastUtil.showShort(ProductInfoActivity.this, "同步成功");
                    }
                }
            });
        } else if (id == R.id.btn_authorize) {
            // Asks the SDK device to authorize and reports success or failure by toast; nothing
            // else changes.
            uSDKDevice.authToDevice(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    LogUtil.e("网关授权","uSDKErrorConst="+uSDKErrorConst+"=="+uSDKErrorConst.getErrorId());
                    if (uSDKErrorConst==uSDKErrorConst.RET_USDK_OK){
                        ToastUtil.showShort(ProductInfoActivity.this,"授权成功");
                    }else {
                        ToastUtil.showShort(ProductInfoActivity.this,"授权失败");
                    }
                }
            });
        }
    }
    /**
     * Refetches the user's devices and closes the screen whether the fetch succeeds or fails.
     */
    private void GetUserDevices() {
        BaseApplication.getUsdkUtil().getDeviceList(new UpCloudResponseCallback<DeviceListReturnBean>() {
            @Override
            public void onFailure(final Throwable t) {
                String exception = t.toString();
                // Takes the five characters just before the last one of the throwable's text. For
                // example, text ending "…无数据返回]" yields "无数据返回" (no data returned), which means
                // the user has no devices left, so the global list is cleared.
                String code = exception.substring(exception.length() - 6, exception.length() - 1);
                LogUtil.d("返回的数据...........失败" + code);
                if (code.equals("无数据返回")) {
                    BaseApplication.getUsdkUtil().myDevice_global.clear();
                }
                loadingDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(DeviceListReturnBean downloadUserDevicesBeanResp) {
                // Keeps the raw cloud list in ex_myDevice_global and the list processed by
                // addMores in myDevice_global.
                BaseApplication.getUsdkUtil().ex_myDevice_global = downloadUserDevicesBeanResp.getDeviceinfos();
                BaseApplication.getUsdkUtil().myDevice_global = usdkUtil.addMores(BaseApplication.getContext(),downloadUserDevicesBeanResp.getDeviceinfos());
                loadingDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Sends the new nickname as location$name. For example, Location 卧室 and name 灯 give "卧室$灯". On
     * failure the screen stays open for another try; on success the refresh dismisses the dialog
     * and finishes.
     */
    private void renameDeviceq() {
        loadingDialog.show();
        name = Location + "$" + tvName.getText().toString();
        RenameDeviceBeanReq renameDeviceBeanReq = new RenameDeviceBeanReq(name);
        BaseApplication.getUsdkUtil().updateNickname(mac, renameDeviceBeanReq, new UpCloudResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(final Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showShort(ProductInfoActivity.this, "重命名失败");

            }

            @Override
            public void onSuccess(BaseResponse renameDeviceBeanResp) {
                ToastUtil.showShort(ProductInfoActivity.this, "重命名成功");

                // Raises UsdkUtil's isneeddowndevice flag after the change; each successful bind
                // and unbind does the same.
                usdkUtil.isneeddowndevice=true;

                Message message = new Message();
                message.what = 0;
                handler_bunddevice.sendMessage(message);
            }
        });
    }
    /**
     * Unbinds mac. The name is rebuilt from the current fields so that the matching camera name
     * can be removed afterwards.
     */
    private void unBundDeivce() {
        loadingDialog.show();
        name = "";
        name = Location  + "$" + tvName.getText().toString();
        BaseApplication.getUsdkUtil().unbindDevice(mac, new UpCloudResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(final Throwable t) {
                loadingDialog.dismiss();
                LogUtil.e("解除绑定设备回调失败");
                ToastUtil.showShort(ProductInfoActivity.this,"解绑失败");
            }

            @Override
            public void onSuccess(BaseResponse unbindDeviceBeanResp) {
                usdkUtil.isneeddowndevice=true;

                // A successful unbind of the device stored as netgate_mac clears that value.
                if(TextUtils.equals(mac, BaseApplication.getUsdkUtil().netgate_mac)) {
                    BaseApplication.getUsdkUtil().netgate_mac ="";

                }
                LogUtil.e("成功------------------" + unbindDeviceBeanResp);

                // Drops this device ID from the shared camera list.
                for (int i = 0; i < usdkUtil.cameralist.size(); i++) {
                    if (mac.equals(usdkUtil.cameralist.get(i).getDeviceId())) {
                        usdkUtil.cameralist.remove(i);
                    }
                }
                // Camera names are stored with "-" in place of "$", the same form boundDeviceIf
                // adds on success.
                usdkUtil.cameraname.remove(name.replace("$","-"));

                ToastUtil.showShort(ProductInfoActivity.this,"解绑成功");
                Message message = new Message();
                message.what = 0;
                handler_bunddevice.sendMessage(message);
            }
        });
    }
    /**
     * Binds the single device on this screen. The Device object built here is used only to add it
     * to cameralist on success; the cloud call receives just mac and name.
     */
    private void boundDeviceIf() {
        loadingDialog.show();

        name = "";
        name = Location + "$" + tvName.getText().toString();
        DeviceTypeInfo typeInfo = new DeviceTypeInfo();
        typeInfo.setTypeId(typeId);
        typeInfo.setDeviceType(deviceType);
        final Device device = new Device();
        uSDKDeviceMgr = BaseApplication.getUsdkUtil().uSDKDeviceMgr;
        // For the first pair of type IDs, the ID field holds a uuid that is decoded into the
        // device ID; if decoding returns null, the raw text is used.
        if (typeId.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") || typeId.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
            mac = Util.decodeUuid(tvId.getText().toString());
            if (mac == null){
                LogUtil.e("uws", "摄像头uuid解密失败");
                mac = tvId.getText().toString();
            }
        }
        LogUtil.d("成功------------------成功" + mac);
        device.setDeviceId(mac);
        device.setDeviceName(name);

        device.setTypeInfo(typeInfo);
        device.attrs = deviceAttribute;
        // Copies into final locals because the anonymous callback needs them.
        final String typeid  = typeInfo.getTypeId();
        final String deviceName = name;
        BaseApplication.getUsdkUtil().bindDevice(mac, name, new UpCloudResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(final Throwable t) {
                loadingDialog.dismiss();
                LogUtil.e("成功------------------成功"+t.getCause()+"--ddkfj--"+t.getStackTrace()+"--throwble--"+t.fillInStackTrace()+"--fillint--33");
                LogUtil.d("成功------------------成功" + t);
                // The message "设备没有通过检查" (device did not pass the check) gets its own failure
                // toast; every other failure gets the generic one.
                if ("设备没有通过检查".equals(t.getMessage())) {
                    ToastUtil.showShort(ProductInfoActivity.this, "绑定设备失败");
                } else {
                    ToastUtil.showShort(ProductInfoActivity.this, "绑定失败");
                }
            }

            @Override
            public void onSuccess(BaseResponse bindDevicesBeanResp) {
                usdkUtil.isneeddowndevice=true;

                ToastUtil.showShort(ProductInfoActivity.this, "绑定成功");
                if (typeid.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340") || typeId.equals("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540")) {
                    usdkUtil.cameralist.add(device);
                    usdkUtil.cameraname.add(deviceName.replace("$","-"));
                }else{
                    // Devices that are not added to the camera list are registered with the
                    // gateway connection. This uses the token saved under "EaccessToken_lgsus" and
                    // a one-entry list of uSDKDeviceInfo(mac, typeId, true).
                    String mToken = PreferencesUtils.getString(BaseApplication.getContext(),"EaccessToken_lgsus","");

                    List<uSDKDeviceInfo> remotedCtrledDeviceCollection  = new ArrayList<uSDKDeviceInfo>();
                    uSDKDeviceInfo  remoteCtrledDeviceInfo = new uSDKDeviceInfo(mac,typeId,true);

                    remotedCtrledDeviceCollection.add(remoteCtrledDeviceInfo);

                    usdkUtil.connectToGateway(mToken, remotedCtrledDeviceCollection);
                }


                usdkUtil.delete(usdkUtil.Camera_activityList);

                Message message = new Message();
                message.what = 0;
                handler_bunddevice.sendMessage(message);
            }
        });
    }

    /**
     * Starts the batch chain at bindNum. An empty list sends nothing, and a null list only shows
     * the failure toast.
     */
    private void boundDeviceIfOdd() {
        loadingDialog.show();

        if (devices == null){
            ToastUtil.showShort(this, "绑定失败");
        }else if (devices.size()>0){
            bindDevice(devices.get(bindNum));
        }
    }

    /**
     * Index of the next device in the batch; reset to 0 after the last one, so a later save starts
     * over from the first.
     */
    int bindNum = 0;
    /**
     * Binds one batch device, then calls itself from the callback for the next one, so requests
     * never overlap. Success and failure both advance. With three devices, bindNum goes 0, 1, 2,
     * 3, and 3 >= 3 ends the chain and triggers the refresh; failed devices are passed over
     * without a message.
     */
    private void bindDevice(Device device) {

        // Adds the location prefix only once: a name that already contains "$" is kept. For
        // example, "灯" with Location 阳台 becomes "阳台$灯".
        if (!device.getDeviceName().contains("$")){
            device.setDeviceName(Location + "$" + device.getDeviceName());
        }

        final String mac = device.getDeviceId();
        String name = device.getDeviceName();
        BaseApplication.getUsdkUtil().bindDevice(mac, name, new UpCloudResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(Throwable throwable) {
                bindNum++;
                if (bindNum>=devices.size()) {
                    loadingDialog.dismiss();
                    Message message = new Message();
                    message.what = 0;
                    handler_bunddevice.sendMessage(message);
                    bindNum = 0;
                }else {
                    bindDevice(devices.get(bindNum));
                }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                usdkUtil.isneeddowndevice=true;
                bindNum++;
                if (bindNum>=devices.size()) {
                    loadingDialog.dismiss();
                    Message message = new Message();
                    message.what = 0;
                    handler_bunddevice.sendMessage(message);
                    bindNum = 0;
                }else {
                    bindDevice(devices.get(bindNum));
                }
            }
        });
    }

    /**
     * 1 is the only value that can reveal the authorize button; it is read from the
     * "which_activity" extra.
     */
    private int which_activity = 0;
    private String str_binddevice = "/uds/v1/protected/bindDevice";
    private String str_url = "https://api.example";
    final BaseApiManager baseApiManager = new BaseApiManager(this);
    /**
     * Created with no looper argument during construction, so messages are handled on that
     * thread's looper. Message 0 runs the device refresh there; other codes are ignored.
     */
    private Handler handler_bunddevice = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    GetUserDevices();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new popup and adapter on each open, both over the shared list, so names added
     * earlier are still shown.
     */
    private void showPopupWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.product_location_popupwindow,null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListViewForScrollView lvLocation = (ListViewForScrollView) contentView.findViewById(R.id.list_location);
        TextView tvAdd = (TextView) contentView.findViewById(R.id.tv_add);
        TextView tvClose =(TextView)contentView.findViewById(R.id.pop_close);
        TextView tvComplete = (TextView)contentView.findViewById(R.id.pop_complete);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close and complete both just dismiss; the location is chosen only by tapping a
                // row.
                popupWindow.dismiss();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText inputServer = new EditText(ProductInfoActivity.this);
                etLocation = inputServer;
                // New location names are cut off at 6 characters.
                inputServer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductInfoActivity.this);
                builder.setTitle("请输入位置名称").setIcon(
                        android.R.drawable.ic_dialog_info).setView(
                        inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) ProductInfoActivity.this.getSystemService(ProductInfoActivity.this.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(inputServer.getWindowToken(), 0);
                                String location = inputServer.getText().toString().trim();
                                // Blank or whitespace-only input is ignored. Otherwise the trimmed
                                // name is appended, with no duplicate check, and the whole list is
                                // saved under "locationAA", which onCreate reads back.
                                if (!TextUtils.isEmpty(location)) {
                                    list.add(location);
                                    SharedPreferenceUtil.setSharedArrayListData(ProductInfoActivity.this,"locationAA",list);
                                    LogUtil.e("yyyyyyyyyyyyyyy"    );
                                }

                                LogUtil.e("eeeeeeeeeeeeeeee2",""+ String.valueOf(list));
                                // Refreshes the open popup so that the new name appears at once.
                                popupwindowLocationAdapter.notifyDataSetChanged();
                            }
                        });
                builder.show();
            }
        });


        popupwindowLocationAdapter = new PopupwindowLocationAdater(this,list);
        lvLocation.setAdapter(popupwindowLocationAdapter);
        popupwindowLocationAdapter.notifyDataSetChanged();

        LogUtil.e("eeeeeeeeeeeeeeee3",""+list    );
        lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a row sets Location, which save requires, and closes the popup.
                Location = list.get(i).toString();
                tvLocation.setText(Location);
                popupWindow.dismiss();
            }
        });


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width, one third of the screen height, anchored to the bottom centre.
        popupWindow.setHeight(ScreenUtils.getScreenHeight(this)/3);
        popupWindow.showAtLocation(llLocation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

    }
}
