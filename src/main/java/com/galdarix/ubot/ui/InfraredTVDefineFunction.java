/*
 * Lists the infrared buttons that can be learned for one appliance type, chosen by the
 * `study_type` intent extra, and sends the tapped button's code to the current device. `initView`
 * binds the views before `initData` reads the device and its connection state and builds
 * `StudyBean` rows from paired code and name arrays. A row tap goes through `study` to
 * `BaseControl` with `handler`, which closes the progress dialog and reports the result. On
 * success it shows a prompt that closes itself after three seconds. The back icon and the back key
 * both leave through `exitStudyMode`.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.StudyModeAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.StudyBean;
import com.galdarix.ubot.control.BaseControl;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/*
电视频道（TV）
1、开机
2、信号源
3、静音
4、音量增
5、音量减
6、频道增
7、频道减
8、上
9、下
10、左
11、右
12、菜单
13、关机
14、确定
15、返回
*/
/*
DVD（12）
1、开机
2、出仓
3、音量增
4、音量减
5、静音
6、播放
7、暂停
8、停止
9、上一首
10、下一首
11、快进
12、快退
13、关机
14、上
15、下
16、左
17、右
*/

public class InfraredTVDefineFunction extends Activity implements View.OnClickListener {

    private String deviceId;
    private StudyModeAdapter adapter;
    private Context context;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TextView add;

    private ImageView back;
    private ListView listView;
    /**
     * Key of the int extra that picks the appliance. The tags 11 to 14 below are matched in
     * `initData`.
     */
    public static final String STUDY_TYPE = "study_type";
    public static final int TV_TAG = 11;
    public static final int DVD_TAG = 12;
    public static final int PROJECTOR_TAG = 13;
    public static final int SOUND_TAG = 14;
    private int fromActivity;
    private Handler handler;
    private uSDKDevice device;

    private List<StudyBean> list;
    private AlertDialog alertDialog;

    /**
     * Each code array pairs by index with the name array below it, and the loop in `initData` runs
     * over the name array's length, so each pair must stay the same length. The counts are TV
     * 15/15, DVD 17/17, sound 12/12 and projector 14/14. A code is the 1-based row position as a
     * string, so the third TV row, "静音", sends "3".
     */
    private String[] values_TV = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",};
    private String[] value_name_TV = {"开机", "信号源", "静音", "音量+", "音量-", "频道+", "频道-", "上", "下", "左", "右", "菜单", "关机", "确定", "返回",};

    private String[] values_DVD = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",};
    private String[] value_name_DVD = {"开机", "出仓", "音量+", "音量-", "静音", "播放", "暂停", "停止", "上一首", "下一首", "快进", "快退", "关机", "上", "下", "左", "右",};

    private String[] values_SOUND = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",};
    private String[] value_name_SOUND = {"开机", "待机", "音响CD", "音响DVD", "音响A5_1", "音响AUX", "音响OPT", "音响CO", "音量+", "音量-", "静音", "关机",};

    private String[] values_PROJECTOR = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",};
    private String[] value_name_PROJECTOR = {"投影仪开", "投影仪关", "模式", "信号源", "4/3", "16/9", "LBX", "Native", "HDMI1", "HDMI2", "Video", "DVI", "YpbPr", "VGA",};

    private String[] values;
    private String[] values_names;
    /**
     * Attribute name that `study` passes to `BaseControl` along with the tapped row's code.
     */
    private static final String ATTR="modeValue";
    /**
     * Read once in `initData` and never refreshed. `study` and `exitStudyMode` both depend on this
     * snapshot.
     */
    private boolean isConnected;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_tv_function);
        // Must run after `initView`, because `initData` sets the adapter and listener on
        // `listView`.
        initView();
        initData();

    }

    private void initData() {
        context = this;
        device = usdkUtil.gasvalueCurrentDevice;
        deviceId = getIntent().getStringExtra("deviceId");
        // A missing extra gives 0, and so does any tag other than 11 to 14. No case matches,
        // `values` stays null, and the list is shown empty.
        fromActivity = getIntent().getIntExtra(STUDY_TYPE, 0);
        Devicestutas devicestutaied=usdkUtil.connect_status(context,deviceId);
        isConnected=devicestutaied.connect;
        LogUtil.d("ffffffffff",(isConnected)+"");

        list = new ArrayList<>();
        switch (fromActivity) {
            case TV_TAG:
                values = values_TV;
                values_names = value_name_TV;
                break;
            case DVD_TAG:
                values = values_DVD;
                values_names = value_name_DVD;
                break;
            case PROJECTOR_TAG:
                values = values_PROJECTOR;
                values_names = value_name_PROJECTOR;
                break;
            case SOUND_TAG:
                values = values_SOUND;
                values_names = value_name_SOUND;
                break;
        }

        // Skips building rows when no appliance tag matched.
        if (values != null) {
            for (int i = 0; i < values_names.length; i++) {
                StudyBean bean = new StudyBean();
                bean.setAttr(values_names[i]);
                bean.setValue(values[i]);
                list.add(bean);
            }


        }

        adapter = new StudyModeAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudyBean bean = (StudyBean) adapter.getItem(position);
                // The `handler` field is read when the row is tapped. So it is the instance
                // assigned below, even though this listener is set before that assignment.
                study(device,ATTR, bean.getValue(), handler);
                LogUtil.d("ooooooooo", bean.getValue());
            }
        });


        // The progress dialog is closed for every message. Only `what == 1` counts as success and
        // leads to the three-second prompt. Any other value shows the retry toast.
        handler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                ProcessUtil.closeProcessDialog();
                if(msg.what == 1){
                    ToastUtil.showShort(context,"发送成功");
                    showDialog();
                }else{
                    ToastUtil.showShort(context,"发送失败，请重试");
                }
            }
        };

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        add = (TextView) findViewById(R.id.tv_add);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_study_list);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            exitStudyMode();
        }
    }

    private void exitStudyMode() {
        // Writes the exit command only when step_type is 0 and the device was connected at start.
        // Otherwise the activity just finishes.
        if (usdkUtil.step_type==0&&isConnected) {
            // When there is no transfer device, the activity stays open and only shows a toast
            // asking the user to add a matching infrared converter.
            if (usdkUtil.transferDevice!= null) {
                ProcessUtil.showProcessDialog(context,"退出学习模式……");
                // Writes `studyStatus` = "3". Both the OK and the error result close the dialog,
                // finish, and show the same toast.
                usdkUtil.transferDevice.writeAttribute("studyStatus", "3", new IuSDKCallback() {

                    @Override
                    public void onCallback(uSDKErrorConst errorConst) {
                        ProcessUtil.closeProcessDialog();
                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                            finish();
                            ToastUtil.showShort(context, "退出成功");
                        } else {
                            finish();
                            ToastUtil.showShort(context, "退出成功");
                        }
                    }
                });
            } else {
                ToastUtil.showShort(context, "请先添加匹配的红外转换器");
            }
        } else {
            finish();
        }
    }
    /**
     * Each call builds a new dialog and overwrites the `alertDialog` field.
     */
    private void showDialog() {
        alertDialog = new AlertDialog(context);
        alertDialog.builder()
                .setTitle("提示")
                .setMsg("请按遥控器上对应的按钮")
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
        // 3 * 1000 = 3000 ms before the dismiss runs.
        delay_operation(3 * 1000);
    }
    public void delay_operation(long delay_time ){
        // The runnable reads `alertDialog` when it fires, so it dismisses whichever dialog the
        // field holds at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                alertDialog.dismiss();
            }
        }, delay_time);
    }
    private void study(uSDKDevice device, String attr, String value,Handler handler) {
        // Any `step_type` other than 0 makes a tap do nothing, with no message.
        if(usdkUtil.step_type==0){
            if(isConnected){
                ProcessUtil.showProcessDialog(context,"命令发送中……");
                ProcessUtil.DelaycloseDialog();
                // The handler is passed along so the send result comes back to the `handleMessage`
                // set up in `initData`.
                BaseControl.controlNormalDevice(device,attr,value,handler);
            }else{
                ToastUtil.showShort(this,"设备断开连接");
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press of back runs the exit path and consumes the event. Repeats
                // from a held key go to the default handling.
                if (event.getRepeatCount() == 0) {
                    exitStudyMode();
                    intercepted = true;
                } else {
                    intercepted = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                intercepted = super.onKeyDown(keyCode, event);
                break;
        }
        return intercepted;
    }
}
