/*
 * Drives infrared learning for an air conditioner's remote. Tapping one of nine fixed function
 * rows, or a row in the custom list, writes a "modeValue" code to currentDevice, but only when
 * UsdkUtil.step_type is 0 and connected is true. On success it shows a prompt to press the
 * matching remote button and closes that prompt after 3 seconds. Custom button names are held in
 * buttons, saved under the "order" preference and shown in a swipe-to-delete list. Leaving through
 * the back icon or the hardware back key writes studyStatus "3" to UsdkUtil.transferDevice, then
 * returns result code 1 with the names added ("btnnew") and the positions deleted ("btnremove").
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.InfraredStudyListAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.ubot.widget.AlertDialogOrderStudy;
import com.galdarix.ubot.widget.swiplistview.SwipeMenu;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuCreator;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuItem;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

public class InfraredACDefineFunction extends Activity implements View.OnClickListener{
    private ImageView back;
    private ImageView add;
    private RelativeLayout rlOn;
    private RelativeLayout rlOff;
    private RelativeLayout rlCold;
    private RelativeLayout rlHot;
    private RelativeLayout rlWet;
    private RelativeLayout rlWind;
    private RelativeLayout rlAuto;
    private RelativeLayout rlLRWind;
    private RelativeLayout rlUDWind;
    private SwipeMenuListView lvStudy;
    private InfraredStudyListAdapter infraredStudyListAdapter;
    /**
     * Backing list handed to the list adapter; adds and deletes change it in place, call
     * notifyDataSetChanged, and save the whole list under "order".
     */
    private ArrayList<String> buttons=new ArrayList<>();
    /**
     * Holds the list read from the "order" preference in onCreate; it is used only to seed
     * buttons.
     */
    private ArrayList<String> orders=new ArrayList<>();
    /**
     * Names added during this visit, returned to the caller as the "btnnew" extra.
     */
    private ArrayList<String> btnNew=new ArrayList<>();
    /**
     * Positions deleted during this visit, in deletion order, each relative to the list as it
     * stood at that moment; deleting position 1 twice from [a,b,c] records [1,1] and removes b,
     * then c.
     */
    private ArrayList<Integer> btnRemove=new ArrayList<>();
    private AlertDialog alertDialog;
    private EditText editText;
    private uSDKDevice currentDevice;
    private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
    /**
     * Read once from connect_status in onCreate and never refreshed; together with
     * UsdkUtil.step_type == 0 it gates every device write on this screen.
     */
    private boolean	connected;
    /**
     * Device id taken from the "curuSDKDeviceId" intent extra; it is used here only to look up the
     * connection state.
     */
    private String selected_deviceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_ac_function);
        btnRemove.clear();
        // The device that receives "modeValue" writes comes from the static
        // UsdkUtil.gasvalueCurrentDevice, not from the id in the intent.
        currentDevice=UsdkUtil.gasvalueCurrentDevice;
        Intent intent=getIntent();
        selected_deviceId=intent.getStringExtra("curuSDKDeviceId");
        Devicestutas devicestuta=usdkUtil.connect_status(this,selected_deviceId);
        connected=devicestuta.connect;
        initView();
        // A null result means no list was saved, so buttons stays empty and the list view shows no
        // custom rows.
        if (SharedPreferenceUtil.getSharedArrayListData(this,"order")!=null){
            orders=SharedPreferenceUtil.getSharedArrayListData(this,"order");
            // Copies each saved name into buttons, which remains a separate list object from
            // orders.
            for (int i=0;i<orders.size();i++){
                buttons.add(orders.get(i));
            }
        }
        infraredStudyListAdapter=new InfraredStudyListAdapter(this,buttons);
        lvStudy.setAdapter(infraredStudyListAdapter);
        infraredStudyListAdapter.notifyDataSetChanged();
        // The swipe menu is set up after the adapter, and its delete handler calls
        // notifyDataSetChanged on that adapter.
        initMenuListView();
    }

    /**
     * Binds every view and registers this activity as the click listener for the back icon, the
     * add icon and the nine fixed rows; taps on the custom list are handled by the item listener
     * set here.
     */
    private void initView(){
        back= (ImageView) findViewById(R.id.iv_back);
        add= (ImageView) findViewById(R.id.tv_add);
        rlOn= (RelativeLayout) findViewById(R.id.rl_on);
        rlOff= (RelativeLayout) findViewById(R.id.rl_off);
        rlCold= (RelativeLayout) findViewById(R.id.rl_cold);
        rlHot= (RelativeLayout) findViewById(R.id.rl_hot);
        rlWet= (RelativeLayout) findViewById(R.id.rl_wet);
        rlWind= (RelativeLayout) findViewById(R.id.rl_wind);
        rlAuto= (RelativeLayout) findViewById(R.id.rl_auto);
        rlLRWind= (RelativeLayout) findViewById(R.id.rl_lr_wind);
        rlUDWind= (RelativeLayout) findViewById(R.id.rl_ud_wind);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        rlOn.setOnClickListener(this);
        rlOff.setOnClickListener(this);
        rlCold.setOnClickListener(this);
        rlHot.setOnClickListener(this);
        rlWet.setOnClickListener(this);
        rlWind.setOnClickListener(this);
        rlAuto.setOnClickListener(this);
        rlLRWind.setOnClickListener(this);
        rlUDWind.setOnClickListener(this);
        lvStudy= (SwipeMenuListView) findViewById(R.id.lv_study_list);
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Custom rows send their list position plus 10, after the fixed codes 1 to 9, e.g.
                // the row at position 2 sends "12". Deleting an earlier row shifts the code sent by
                // every row after it.
                if (UsdkUtil.step_type==0 && connected){
                    // The write is asynchronous, and the prompt appears only from the callback.
                    currentDevice.writeAttribute("modeValue",String.valueOf(position+10),
                            new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                    if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                        LogUtil.d("openButton"+uSDKErrorConst);
                                        // Only an OK result shows the prompt; any other result is
                                        // logged and the user sees nothing.
                                        showDialog();
                                    }else{
                                        LogUtil.e("openButton", "onCallback: error");
                                    }
                                }
                            });
                }
            }
        });
    }

    /*
	 * 创建滑动菜单
	 */
    private void initMenuListView() {
        // The creator adds a single delete item to each row's swipe menu, so the index passed to
        // the menu click handler is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" Item
                SwipeMenuItem deleteItem = new SwipeMenuItem(InfraredACDefineFunction.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lvStudy.setMenuCreator(creator);
        // step 2. listener item click event
        lvStudy.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is the list row; index is the menu item within that row.
                LogUtil.d("positionacdfunction---" + position);
                LogUtil.d("positionacdfunction--" + index);
                // ArrayList.remove(int) removes by index, not by value; rows below it move up one
                // place, and so do their position+10 codes.
                buttons.remove(position);
                btnRemove.add(position);
                // The shortened list is saved at once, so a deletion survives even if the user
                // leaves without the studyStatus write succeeding.
                SharedPreferenceUtil.setSharedArrayListData(InfraredACDefineFunction.this, "order", buttons);
                infraredStudyListAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels by truncating the scaled float.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The nine fixed rows send codes 1 to 9 in this order: on, off, cold, hot, wet, wind,
        // auto, left-right wind, up-down wind.
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Leaving the screen writes studyStatus "3" to the transfer device. If step_type is
            // not 0 or the device is not connected, the back icon just finishes.
            if(UsdkUtil.step_type==0 && connected){
                // With no transfer device, the user sees a toast and stays on the screen; nothing
                // is written and no result is set.
                if(UsdkUtil.transferDevice!=null){
                    // The progress dialog stays up until the write callback closes it, whatever
                    // the result.
                    ProcessUtil.showProcessDialog(InfraredACDefineFunction.this,"退出学习模式……");
                    UsdkUtil.transferDevice.writeAttribute("studyStatus", "3",
                            new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                    ProcessUtil.closeProcessDialog();
                                    Intent intent=new Intent();
                                    // btnNew is created with the field and never reassigned, so
                                    // "btnnew" is always attached, possibly as an empty list.
                                    if (btnNew!=null){
                                        intent.putStringArrayListExtra("btnnew",btnNew);
                                    }
                                    // "btnremove" is attached only after at least one deletion, so
                                    // the caller finds the extra absent when nothing was deleted.
                                    if (btnRemove.size()==0)
                                        ;
                                    else {
                                        // An ArrayList<Integer> resolves to the Serializable
                                        // overload of putExtra.
                                        intent.putExtra("btnremove",btnRemove);
                                    }
                                    // The result is set before either branch finishes, so the
                                    // caller receives both lists whether the write succeeded or
                                    // not.
                                    setResult(1,intent);
                                    // Both branches finish the activity and show the same toast; a
                                    // failed write differs only by the error log.
                                    if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                        finish();
                                        ToastUtil.showShort(InfraredACDefineFunction.this,"退出成功");
                                    }else{
                                        finish();
                                        ToastUtil.showShort(InfraredACDefineFunction.this,"退出成功");
                                        LogUtil.e("openButton", "onCallback: error");
                                    }
                                }
                            });
                }else {
                    ToastUtil.showShort(InfraredACDefineFunction.this,"请先添加匹配的红外转换器");
                }
            }else{
                finish();
            }
        } else if (id == R.id.tv_add) {
            // Asks for a name for a new custom button; cancelling does nothing.
            final AlertDialogOrderStudy alertDialogOrderStudy=new AlertDialogOrderStudy(InfraredACDefineFunction.this);
            alertDialogOrderStudy.builder().setTitle("请输入添加按钮的名称").setHint("").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is allowed only while the adapter reports 6 rows or fewer, so this
                    // dialog can grow the list to at most 7; beyond that, confirm closes with no
                    // change and no message.
                    if (infraredStudyListAdapter.getCount()<=6){
                        // The same text goes into buttons for display and into btnNew for the
                        // caller, and the full list is saved straight away.
                        buttons.add(alertDialogOrderStudy.getString());
                        btnNew.add(alertDialogOrderStudy.getString());
                        SharedPreferenceUtil.setSharedArrayListData(InfraredACDefineFunction.this, "order", buttons);
                        infraredStudyListAdapter.notifyDataSetChanged();
                    }
                }
            }).show();
        } else if (id == R.id.rl_on) {
            if(UsdkUtil.step_type==0 && connected){
                // Unlike the other fixed rows, this callback also logs the raw result before
                // checking it.
                currentDevice.writeAttribute("modeValue","1",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                LogUtil.d("uSDKErrorConstofffon-----"+uSDKErrorConst);
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_off) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","2",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_cold) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","3",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_hot) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","4",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_wet) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","5",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_wind) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","6",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_auto) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","7",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_lr_wind) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","8",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        } else if (id == R.id.rl_ud_wind) {
            if(UsdkUtil.step_type==0 && connected){
                currentDevice.writeAttribute("modeValue","9",
                        new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                    LogUtil.d("openButton"+uSDKErrorConst);
                                    showDialog();
                                }else{
                                    LogUtil.e("openButton", "onCallback: error");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds a fresh dialog on every call and stores it in alertDialog, then schedules its
     * dismissal.
     */
    private void showDialog(){
        alertDialog=new AlertDialog(InfraredACDefineFunction.this);
        alertDialog.builder().setTitle("提示").setMsg("请按遥控器上对应的按钮").setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
        // 3 * 1000 = 3000 ms, so the prompt closes itself after 3 seconds unless cancel is pressed
        // first.
        delay_operation(3 * 1000);
    }

    //延时关闭dialog
    public void delay_operation(long timer)
    {
        // Handler() with no arguments binds to the looper of the thread running this method, and
        // the dismissal runs on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Dismisses whatever alertDialog refers to when the timer fires; if showDialog ran
                // again within the 3 seconds, the earlier timer closes the newer dialog.
                alertDialog.dismiss();
            }
        }, timer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same exit path as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(UsdkUtil.step_type==0 && connected){
                if(UsdkUtil.transferDevice!=null){
                    ProcessUtil.showProcessDialog(InfraredACDefineFunction.this,"退出学习模式……");
                    UsdkUtil.transferDevice.writeAttribute("studyStatus", "3",
                            new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                    ProcessUtil.closeProcessDialog();
                                    Intent intent=new Intent();
                                    if (btnNew!=null){
                                        intent.putStringArrayListExtra("btnnew",btnNew);
                                    }
                                    if (btnRemove.size()==0)
                                        ;
                                    else {
                                        intent.putExtra("btnremove",btnRemove);
                                    }
                                    setResult(1,intent);
                                    if(uSDKErrorConst == uSDKErrorConst.RET_USDK_OK){
                                        finish();
                                        ToastUtil.showShort(InfraredACDefineFunction.this,"退出成功");
                                    }else{
                                        finish();
                                        ToastUtil.showShort(InfraredACDefineFunction.this,"退出成功");
                                        LogUtil.e("openButton", "onCallback: error");
                                    }
                                }
                            });
                }else {
                    ToastUtil.showShort(InfraredACDefineFunction.this,"请先添加匹配的红外转换器");
                }
            }else{
                // Outside step 0 or when not connected, default back handling finishes the
                // activity.
                return super.onKeyDown(keyCode, event);
            }
        }
        // Returning false here covers the back key while the exit write is pending, and also every
        // other key, since none of them are passed on to the superclass.
        return false;
    }
}
