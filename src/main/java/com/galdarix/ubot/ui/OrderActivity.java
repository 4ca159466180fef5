/*
 * Lets the user name a custom scene, pick an icon for it and review its actions, then uploads the
 * whole scene list and, on success, updates a device and caches the list locally. Most state lives
 * in the shared UsdkUtil from BaseApplication. onResume lists Ifttt_scene's actions in the static
 * adapter. The save click fills Ifttt_scene, appends it to ifttt_global_scene, stores that list in
 * Iftttbean_scene and starts a background thread that calls setFile with the handler. The
 * handler's case 1 completes the save and leaves the screen, and its case -1 takes the appended
 * scene back out. Choosing the condition row opens ExecuteOrderActivity with step_type set to 2.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.OrderActivityAdapter;
import com.galdarix.ubot.adapter.PopupWindowMusicAdapter;
import com.galdarix.ubot.adapter.SceneListAdapter;
import com.galdarix.ubot.bean.DateTrigger;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.NetConnectUtil;
import com.galdarix.ubot.utils.OneControlUtil;
import com.galdarix.ubot.utils.TextWatcherUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 定制场景
 */

public class OrderActivity extends Activity implements View.OnClickListener {
    public OrderActivityAdapter adapter = new OrderActivityAdapter(null);
    private ImageView im_order_back;
    private TextView tv_order_save;
    private EditText et_order_name;
    private ListView lvOrderList;
    private ImageView ivOrderImage;
    private RelativeLayout rlSelecPic;
    private GridView lvPopupList;
    private PopupWindowMusicAdapter popupAdapter;
    private RelativeLayout rl_condition;
    /**
     * Shared UsdkUtil from BaseApplication; the scene being built, the global scene and action
     * lists and the gateway address are all read and written through this one object.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Icon name that goes after the '$' in the saved scene name; it stays "icon_22" unless an icon
     * is chosen in the popup.
     */
    private String picname = "icon_22";
    /**
     * Grid position of the chosen icon; it is 1000 until one is picked.
     */
    private int pos = 1000;

    private ACProgressFlower loadingDialog;
    private ArrayList<String> key = new ArrayList<String>();
    private ArrayList<String> name = new ArrayList<String>();
    private List<HashMap<String, String>> infos;
    public List<Ifttt> ifttt_scene = new ArrayList<Ifttt>();
    List<Device> deleteMore = new ArrayList<Device>();
    /**
     * Static, so every OrderActivity shares this one adapter; onResume refills it and sets it on
     * the list each time.
     */
    public static SceneListAdapter actionadapter = new SceneListAdapter();
    private List<String> actname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Keeps the keyboard closed when the screen opens, even though the name field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // Taps outside the spinner must not close it; it stays up until the handler handles case 1
        // or -1.
        loadingDialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        im_order_back = (ImageView) findViewById(R.id.im_order_back);
        tv_order_save = (TextView) findViewById(R.id.tv_order_save);
        et_order_name = (EditText) findViewById(R.id.et_order_name);
        et_order_name.addTextChangedListener(new TextWatcherUtil(et_order_name, 4));
        lvOrderList = (ListView) findViewById(R.id.lv_order_list);
        ivOrderImage = (ImageView) findViewById(R.id.im_order_image);
        rlSelecPic = (RelativeLayout) findViewById(R.id.rl_select_pic);
        rl_condition = (RelativeLayout) findViewById(R.id.rl_condition);
        rlSelecPic.setOnClickListener(this);
        tv_order_save.setOnClickListener(this);
        im_order_back.setOnClickListener(this);
        rl_condition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_order_back:
                finish();
                break;
            // Checks run in order: empty name, no network, unknown gateway address, then no
            // actions. The first that fails shows its message, and nothing is uploaded.
            case R.id.tv_order_save:
                if (et_order_name.getText().toString().equals("")) {
                    Toast.makeText(OrderActivity.this, "请设置场景名称", Toast.LENGTH_SHORT).show();
                } else if (!NetConnectUtil.isConn(getApplicationContext())) {
                    NetConnectUtil.showDialog(this);
                } else if (usdkUtil.uhome_ip == null || usdkUtil.uhome_ip.isEmpty()) {
                    // The gateway address lookup runs off the main thread and this click does not
                    // wait for it, so the user is asked to save again.
                    new Thread() {
                        @Override
                        public void run() {
                            usdkUtil.uhome_ip = usdkUtil.ip();
                        }
                    }.start();
                    Toast.makeText(OrderActivity.this, "网络异常,请重新保存", Toast.LENGTH_SHORT).show();
                } else {
                    if (usdkUtil.Action_global_scene.size() > 0) {
                        loadingDialog.show();
                        DateTrigger dateTrigger = new DateTrigger();
                        dateTrigger.setStart("");
                        dateTrigger.setEnd("");
                        ifttt_scene.clear();
                        // The scene name packs the user text and the icon name, e.g. "Home" with
                        // icon_22 gives "Home$icon_22".
                        usdkUtil.Ifttt_scene.setName(et_order_name.getText().toString() + "$" + picname);
                        usdkUtil.Ifttt_scene.setId(usdkUtil.getId());
                        usdkUtil.Ifttt_scene.setActive("true");
                        usdkUtil.Ifttt_scene.setSeasonTrigger(usdkUtil.seasonTrigger);
                        usdkUtil.Ifttt_scene.setDateTrigger(dateTrigger);
                        usdkUtil.Ifttt_scene.setMaxRunTimes("11");
                        usdkUtil.Ifttt_scene.setMinIntervalMinutes("16");
                        usdkUtil.Ifttt_scene.setRunConditionRemainMinutes("15");
                        // Staged through ifttt_scene so the existing entries survive the clear of
                        // ifttt_global_scene below, even when getIfttts returns that same list
                        // object.
                        for (int i = 0; i < usdkUtil.Iftttbean_scene.getIfttts().size(); i++) {
                            ifttt_scene.add(usdkUtil.Iftttbean_scene.getIfttts().get(i));
                        }
                        usdkUtil.ifttt_global_scene.clear();
                        for (int i = 0; i < ifttt_scene.size(); i++) {
                            usdkUtil.ifttt_global_scene.add(ifttt_scene.get(i));
                        }
                        // The scene being saved goes last, after all earlier scenes; the -1 case
                        // in the handler removes it again.
                        usdkUtil.ifttt_global_scene.add(usdkUtil.Ifttt_scene);
                        usdkUtil.Iftttbean_scene.setIfttts(usdkUtil.ifttt_global_scene);
                        usdkUtil.Iftttbean_scene.setCreator("111111");
                        // One timestamp serves as both the creation date and the last-modified
                        // date.
                        Date date1 = new Date();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time1 = sdf1.format(date1);
                        usdkUtil.Iftttbean_scene.setCreateDate(time1);
                        usdkUtil.Iftttbean_scene.setLastEditor("111111");
                        usdkUtil.Iftttbean_scene.setLastModifyDate(time1);
                        usdkUtil.Iftttbean_scene.setDescription("智能场景");
                        usdkUtil.Iftttbean_scene.setExecuteTimes("0");

                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        LogUtil.d("Scene文件上传=" + gson.toJson(usdkUtil.Iftttbean_scene));
                        // The upload is network I/O, so it runs off the main thread; setFile is
                        // handed the handler, whose cases 1 and -1 finish the save on the main
                        // thread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    usdkUtil.setFile(handler, OrderActivity.this, usdkUtil.Iftttbean_scene, "http://gateway.example:8160/zigbeegw/SceneUpload.do");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        Toast.makeText(OrderActivity.this, "请设置执行命令", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_select_pic:
                showModePopupWindow();
                break;
            case R.id.rl_condition:
                // step_type is a static on UsdkUtil, set to 2 before startActivity so the value is
                // in place once ExecuteOrderActivity is created.
                UsdkUtil.step_type = 2;
                startActivity(new Intent(OrderActivity.this, ExecuteOrderActivity.class));
                break;
        }
    }

    private Thread upload = new Thread() {
        @Override
        public void run() {
            try {
                usdkUtil.setFile(handler, OrderActivity.this, usdkUtil.Iftttbean_scene, "http://gateway.example:8160/zigbeegw/SceneUpload.do");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper and
     * its cases may touch views, dialogs and toasts.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // send_IftttAttrs may return null. In that case the device call is skipped,
                    // but the save still completes locally below.
                    uSDKDevice mdev = usdkUtil.send_IftttAttrs(OrderActivity.this);
                    if (mdev != null) {
                        LogUtil.e("updateSceneDescription", "onCallback");
                        // The device call is asynchronous, with 10 passed as its third argument.
                        // Its callback only logs, so its outcome does not change the rest of this
                        // case.
                        mdev.execOperation("updateSceneDescription", usdkUtil.Argument_Scene(), 10, new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK)
                                    LogUtil.e("updateSceneDescription", "onCallback: ok");
                                else
                                    LogUtil.e("updateSceneDescription", "onCallback: error");
                            }
                        });
                    }
                    loadingDialog.dismiss();
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // The whole scene list is cached as JSON in a file named by gateway MAC, e.g.
                    // MAC AABBCC gives "Scene$AABBCC.txt".
                    usdkUtil.writeFileData("Scene$" + usdkUtil.netgate_mac + ".txt", gson.toJson(usdkUtil.Iftttbean_scene), OrderActivity.this);
                    Toast.makeText(OrderActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Goes to HomeMoreActivity and finishes, so Back does not return to this
                    // editor.
                    Intent intent1 = new Intent(OrderActivity.this, HomeMoreActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
                case -1:
                    loadingDialog.dismiss();
                    // Undoes the append from the save click. remove(Object) drops the first entry
                    // equal to Ifttt_scene, and the shortened list is set back on Iftttbean_scene,
                    // so the user can retry from the earlier list.
                    usdkUtil.ifttt_global_scene.remove(usdkUtil.Ifttt_scene);
                    usdkUtil.Iftttbean_scene.setIfttts(usdkUtil.ifttt_global_scene);
                    Toast.makeText(OrderActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        usdkUtil.iftttorscene = true;
        // Rebuilt on every resume so actions added on ExecuteOrderActivity show up when the user
        // comes back. Each row is the device name followed by the action name, e.g. "Lamp" and
        // "On" give "LampOn".
        actname = new ArrayList<>();
        for (int i = 0; i < usdkUtil.Ifttt_scene.getActions().size(); i++) {
            actname.add(usdkUtil.Ifttt_scene.getActions().get(i).getDevName() + usdkUtil.Ifttt_scene.getActions().get(i).getActionName());
        }
        actionadapter.setDataSource(actname);
        lvOrderList.setAdapter(actionadapter);
    }

    /**
     * Groups the actions in Action_global_scene into a single map keyed by device type id and
     * returns it as a one-element list. A null or empty action list gives an empty list.
     */
    public List<HashMap<String, String>> getinfo() {
        List<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
        if (usdkUtil.Action_global_scene != null && usdkUtil.Action_global_scene.size() > 0) {
            String Light = "";
            String curtain = "";
            String Light_20 = "";
            String curtain_20 = "";
            String screen = "";
            String rollinggate = "";
            String fan = "";
            String window = "";
            String twentysence = "";
            boolean bl_light = false;
            boolean bl_curtain = false;
            boolean bl_light_20 = false;
            boolean bl_curtain_20 = false;
            boolean bl_screen = false;
            boolean bl_rollinggate = false;
            boolean bl_fan = false;
            boolean bl_window = false;
            boolean bl_twentysence = false;
            // For the nine type ids checked below, the name and action of every matching entry are
            // joined in order under that id, e.g. "Lamp1On" then "Lamp2Off" gives
            // "Lamp1OnLamp2Off".
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.clear();
            for (int i = 0; i < usdkUtil.Action_global_scene.size(); i++) {
                if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c120024000810140100000000000000000000000000000000000000000040")) {
                    Light = Light + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_light = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c120024000810140200000000000000000000000000000000000000000040")) {
                    curtain = curtain + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_curtain = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
                    Light_20 = Light_20 + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_light_20 = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")) {
                    curtain_20 = curtain_20 + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_curtain_20 = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
                    screen = screen + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_screen = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
                    rollinggate = rollinggate + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_rollinggate = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")) {
                    fan = fan + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_fan = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")) {
                    window = window + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_window = true;
                } else if (usdkUtil.Action_global_scene.get(i).getDevTypeId().equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
                    twentysence = twentysence + usdkUtil.Action_global_scene.get(i).getDevName() + usdkUtil.Action_global_scene.get(i).getActionName();
                    bl_twentysence = true;
                } else {
                    // Any other type keeps only its last action, since each put replaces the
                    // earlier value. The value is the action name, then "$$", then the MAC.
                    hashMap.put(usdkUtil.Action_global_scene.get(i).getDevTypeId(), usdkUtil.Action_global_scene.get(i).getActionName() + "$$" + usdkUtil.Action_global_scene.get(i).getMac());
                }
            }
            // Each flag gives a known type a key only when at least one of its actions was seen,
            // even if its joined text is empty.
            if (bl_light) {
                hashMap.put("201c120024000810140100000000000000000000000000000000000000000040", Light);
            }
            if (bl_curtain) {
                hashMap.put("201c120024000810140200000000000000000000000000000000000000000040", curtain);
            }
            if (bl_light_20) {
                hashMap.put("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40", Light_20);
            }
            if (bl_curtain_20) {
                hashMap.put("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440", curtain_20);
            }
            if (bl_screen) {
                hashMap.put("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40", screen);
            }
            if (bl_rollinggate) {
                hashMap.put("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440", rollinggate);
            }
            if (bl_fan) {
                hashMap.put("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940", fan);
            }
            if (bl_window) {
                hashMap.put("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40", window);
            }
            if (bl_twentysence) {
                hashMap.put("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540", twentysence);
            }
            info.add(hashMap);
            LogUtil.d("Action_global_scene===" + info);
        }
        return info;
    }

    /**
     * Returns the shared myDevice_global list after removing the first device whose wifi type
     * equals the id below. The shared list itself is changed, and a null list is returned as null.
     */
    public List<Device> delnetgate() {
        List<Device> devices = usdkUtil.myDevice_global == null ? null : usdkUtil.myDevice_global;
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getWifiType().equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")) {
                    devices.remove(i);
                    // Stopping after one removal keeps the loop off the indexes that shifted down
                    // after remove(i).
                    break;
                }
            }
            return devices;
        } else {
            return devices;
        }
    }

    /**
     * 显示图标选择的popupWindow
     */
    private void showModePopupWindow() {
        // Builds the icon grid afresh on every call, five columns wide, and shows it below the
        // picker row while the activity window is dimmed.
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // A click reads icon, icon2 and icon_name at the same position, so the three arrays must
        // keep the same length and order.
        popupAdapter = new PopupWindowMusicAdapter(OrderActivity.this, OneControlUtil.icon, OneControlUtil.icon2);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(5);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bg_bg_air));
        popupWindow.showAsDropDown(rlSelecPic);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open. The dismiss listener sets it
        // back to 1, whether the popup closes by a pick or by an outside tap.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ivOrderImage.setImageResource(OneControlUtil.icon[position]);
                ivOrderImage.setBackgroundResource(OneControlUtil.icon2[position]);
                // The picked name is only stored here; it is used when the scene is saved.
                picname = OneControlUtil.icon_name[position];
                pos = position;
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }
}
