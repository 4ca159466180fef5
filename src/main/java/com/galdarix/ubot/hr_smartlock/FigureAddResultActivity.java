/*
 * Runs the fingerprint enrollment screen for a selected lock. onResume reads the device, its
 * properties and the slot count, then SetFigureOrder sends the enrollment command with the next
 * slot number. Device callbacks and the attribute listener post numbered messages to a main-thread
 * Handler, which switches the screen between its connected, failed and success states. Once an
 * attribute change reports success, message 0 sends the slot's date range. One second after that
 * is accepted, message 1 sends the slot's time range. The user then names the fingerprint, and
 * onClick appends it to the shared member record's normal or warning list before finishing.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Warningfigure;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加指纹界面
 */
public class FigureAddResultActivity extends AppCompatActivity implements HaierSmartLockCommand {

    /**
     * Holds this activity; it is set in onCreate and used for toasts, dialogs and the connection
     * check.
     */
    public Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_air_title)
    TextView tvAirTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_figure)
    ImageView ivFigure;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.activity_card_sucess)
    LinearLayout activityCardSucess;
    @BindView(R.id.et_figurename)
    EditText etFigurename;
    @BindView(R.id.tv_figurenum)
    TextView tvFigurenum;
    @BindView(R.id.finger_name_ll)
    LinearLayout fingerNameLl;
    private String selectedDeviceName = null;
    /**
     * Lock position, read from the shared SDK helper on each resume. The values "1" and "2" choose
     * which slot-count attribute is read, and the position is sent as the first argument of every
     * lock command.
     */
    private String smartLocation = "";
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();


    private List<Figure> figures = new ArrayList<>();
    private List<Warningfigure> warningFigures = new ArrayList<>();
    private Figure figure = new Figure();
    private Warningfigure warningFigure = new Warningfigure();

    private uSDKDevice selecteduSDKDevice;
    /**
     * Set only by the attribute listener when the lock reports enrollment success. It switches the
     * retry button to naming mode, blocks Back, and stops onResume and the 15 second timer from
     * acting.
     */
    private boolean figure_add_sucess = false;//指纹是否添加成功
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Filled by GetPwdNumber. Index 0 becomes the slot number sent with the command, and index 1
     * is the count already added, shown against a limit of 100. It stays {0, 0} when no properties
     * are read or the position is neither "1" nor "2".
     */
    private int[] int_num = {0, 0};
    /**
     * Connection state from the last onResume; the retry button reuses it without checking the
     * connection again.
     */
    private boolean connected;
    /**
     * Created in onCreate on the main thread, so SDK callbacks that post to it update views on
     * that thread.
     */
    private Handler handler;
    /**
     * Device the commands go to. It is taken from the selection on resume and replaced by the
     * device passed to each attribute change.
     */
    private uSDKDevice currentDevice;
    private boolean isWarning = false;
    /**
     * Slot number as text. It is fixed when the enrollment command is sent and reused for the date
     * command, the time command and the saved record.
     */
    private String fingerNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_figure_add_result);
        ButterKnife.bind(this);
        context = this;
        // The caller chooses warning or normal enrollment with the "warning" extra. This picks the
        // title here and the list the name is saved into.
        isWarning = getIntent().getBooleanExtra("warning", false);

        if (isWarning){
            tvAirTitle.setText("添加报警指纹");
        }else {
            tvAirTitle.setText("添加普通指纹");
        }
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message codes: 0 means success and sends the date command, 1 sends the time
                // command, 2 means the device accepted the enrollment command, and 3 means the
                // command was refused.
                switch (msg.what) {
                    case 0:
                        ivBack.setVisibility(View.GONE);
                        tvState.setText("指纹录入成功");
                        ivFigure.setImageResource(R.drawable.figure_set_sucess);
                        tvMsg.setVisibility(View.GONE);
                        fingerNameLl.setVisibility(View.VISIBLE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("完成");
                        // Success shows the name field and turns the retry button into the finish
                        // button, which onClick uses to save.
                        ProcessUtil.delayCloseDialog(30);
                        List<uSDKArgument> send_Argument = new ArrayList<>();
                        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_date[0], smartLocation));
                        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_date[1], fingerNum));
                        // Date bounds come from the shared member record, as do the time bounds in
                        // case 1, so the slot gets that member's validity window.
                        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_date[2], usdkUtil.member_global.getDatebegin()));
                        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_date[3], usdkUtil.member_global.getDateend()));
                        if (currentDevice != null) {
                            currentDevice.execOperation("set_lock_fingerprint_date", send_Argument, 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst errorConst) {
                                    if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        LogUtil.e("openButton", "发送指纹日期: ok" + errorConst.toString());

                                        // The time command waits until the date command is
                                        // accepted and one more second has passed. On failure the
                                        // chain stops here and the time range is never sent.
                                        handler.sendEmptyMessageDelayed(1, 1000);
                                    } else {
                                        LogUtil.e("openButton", "发送指纹日期: fail" + errorConst.toString());
                                    }
                                }
                            });
                        }else {
                            // Without a device neither command can run, so the dialog opened by
                            // SetFigureOrder is closed now.
                            ProcessUtil.closeProcessDialog();
                        }

                        break;
                    case 1:
                        List<uSDKArgument> sendArgumentTime = new ArrayList<>();
                        sendArgumentTime.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_time[0], smartLocation));
                        sendArgumentTime.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_time[1], fingerNum));
                        sendArgumentTime.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_time[2], usdkUtil.member_global.getTimebegin()));
                        sendArgumentTime.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint_time[3], usdkUtil.member_global.getTimeend()));
                        if (currentDevice != null) {
                            currentDevice.execOperation("set_lock_fingerprint_time", sendArgumentTime, 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst errorConst) {
                                    // End of the chain: the dialog closes whatever the result, and
                                    // a failure is only logged.
                                    ProcessUtil.closeProcessDialog();
                                    if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        LogUtil.e("openButton", "发送指纹时间: ok" + errorConst.toString());
                                    } else {
                                        LogUtil.e("openButton", "发送指纹时间: fail" + errorConst.toString());
                                    }
                                }
                            });

                        }else {
                            ProcessUtil.closeProcessDialog();
                        }

                        break;
                    case 2:
                        ivBack.setVisibility(View.VISIBLE);
                        tvState.setText("设备连接成功");
                        ivFigure.setImageResource(R.drawable.figure_connected);
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText("请将手指放置在指纹传感器上录指纹，并重复放置手指");
                        fingerNameLl.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.GONE);
                        break;
                    case 3:
                        ivBack.setVisibility(View.VISIBLE);
                        tvState.setText("设备连接失败");
                        ivFigure.setImageResource(R.drawable.figure_connecting);
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText("请检查网络连接后重新连接");
                        fingerNameLl.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("重试");
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler also call its own handleMessage, which does nothing
                // here.
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_retry})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_retry:
                // After success the button acts as finish and saves the name; before success it
                // acts as retry.
                if (figure_add_sucess){
                    String name = etFigurename.getText().toString().trim();
                    // The trimmed name must be 1 to 12 characters. For example, "  front  "
                    // becomes "front", which is 5 characters and passes, while a 13-character name
                    // is rejected.
                    if (TextUtils.isEmpty(name) || name.length() > 12) {
                        Toast.makeText(context, "请输入名称，1-12个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        // Names must be unique across both the normal and the warning lists,
                        // whichever kind is being added.
                        for (int i = 0; i < usdkUtil.member_global.getFigures().size(); i++) {
                            if (name.equals(usdkUtil.member_global.getFigures().get(i).getFigure())) {
                                Toast.makeText(context, "与已有名称重复，请重新输入", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        for (int i = 0; i < usdkUtil.member_global.getWarningfigures().size(); i++) {
                            if (name.equals(usdkUtil.member_global.getWarningfigures().get(i).getWarningfigure())) {
                                Toast.makeText(context, "与已有名称重复，请重新输入", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The list used here is the one taken from the member record in onResume
                        // when that list was non-empty. The new entry is appended to the existing
                        // ones before the list is stored back.
                        if (isWarning){
                            warningFigure.setWarningfigure(name);
                            warningFigure.setWarningfigurenum(fingerNum);
                            warningFigures.add(warningFigure);
                            usdkUtil.member_global.setWarningfigures(warningFigures);
                        }else {
                            figure.setFigure(name);
                            figure.setFigurenum(fingerNum);
                            figures.add(figure);
                            usdkUtil.member_global.setFigures(figures);
                        }

                        // The screen closes only after a valid, unique name is stored; invalid
                        // input keeps it open.
                        finish();
                    }
                }else {
                    // Retry resends using the connection flag from the last resume. If that flag
                    // was false, SetFigureOrder shows the failure view again at once.
                    tvRetry.setVisibility(View.GONE);
                    tvState.setText("设备连接中...");
                    SetFigureOrder(connected);
                }


                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume. Until enrollment succeeds, the slot count is read again and
        // the enrollment command is resent each time the screen returns to the foreground.
        smartLocation = usdkUtil.SmartLocation;
        String selectedDeviceMac = usdkUtil.SelectedDeviceMac;
        selectedDeviceName = usdkUtil.SelectedDeviceName;

        // step_type is shared through UsdkUtil, and only the value 0 lets this screen refresh the
        // device and attach the listener.
        if (UsdkUtil.step_type == 0 && !figure_add_sucess) {
            if (selectedDeviceMac != null) {
                // Because the checks are nested, int_num keeps its earlier value if the device is
                // offline, missing or has no properties.
                Devicestutas devicestutas = usdkUtil.connect_status(context, selectedDeviceMac);
                connected = devicestutas.connect;
                if (connected) {
                    selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceMac);
                    if (null != selecteduSDKDevice) {
                        currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selecteduSDKDevice);
                        LogUtil.d("currentpropertiestongue" + currentproperties);
                        currentDevice = selecteduSDKDevice;

                        if (null != currentproperties) {
                            if (currentproperties.size() != 0) {
                                if (smartLocation.equals("1")) {
                                    int_num = usdkUtil.GetPwdNumber(haier_lock1_sum_fingerprint, currentproperties, false);
                                } else if (smartLocation.equals("2")) {
                                    int_num = usdkUtil.GetPwdNumber(haier_lock2_sum_fingerprint, currentproperties, false);
                                }
                                // Example: int_num[1] = 37 shows 37 added and 63 remaining, since
                                // the limit is 100.
                                tvFigurenum.setText("已添加" + int_num[1] + "条,剩余" + (100 - int_num[1]) + "条");
                            }
                        }
                    }
                }
            }
            // The listener is only attached when selecteduSDKDevice is non-null, which this block
            // may leave unset.
            receiveSmartDevciesProperties();
        }
        // Adopting the member's existing list keeps earlier fingerprints when onClick stores the
        // list back. An empty member list leaves the local new list in use.
        if (usdkUtil.member_global != null) {
            if (isWarning) {
                if (usdkUtil.member_global.getWarningfigures().size() > 0) {
                    warningFigures = usdkUtil.member_global.getWarningfigures();
                }
            }else {
                if (usdkUtil.member_global.getFigures().size() > 0) {
                    figures = usdkUtil.member_global.getFigures();
                }
            }

        }

        // At 100 enrolled fingerprints no command is sent. Otherwise enrollment starts on every
        // resume until success.
        if ((int_num[1]) == 100) {
            Toast.makeText(context, "已达设置指纹最大值", Toast.LENGTH_SHORT).show();
        } else if (!figure_add_sucess) {
            SetFigureOrder(connected);
        }
    }

    @Override
    public void onBackPressed() {
        // After success Back does nothing, so the screen can only close through naming and the
        // finish button.
        if (figure_add_sucess) {
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * 监听设备属性值的信息
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            // 创建监听
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAlarm(uSDKDevice dev, List<uSDKDeviceAlarm> alarms) {
                    //当前消息报警
                    for (uSDKDeviceAlarm alarm : alarms) {


                    }
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice dev, List<uSDKDeviceAttribute> props) {
                    //当前设备属性变化
                    LogUtil.d("海尔新门锁：", "指纹状态改变");

                    // Reads the whole current property set, not only the changed props, before
                    // asking SetPwd_sucess whether the lock at this position reports success.
                    currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(dev);
                    boolean sucess = usdkUtil.SetPwd_sucess(smartLocation, currentproperties);
                    if (sucess) {
                        // The flag is set before the message is posted, so if the 15 second timer
                        // in closeDialog fires in the 100 ms gap it does not show failure.
                        figure_add_sucess = true;
                        handler.sendEmptyMessageDelayed(0, 100);

                    }

                    currentDevice = dev;
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice arg0) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice dev, uSDKDeviceStatusConst status, int statedetial) {
                    // When the link comes back, properties are queried again. That can lead to an
                    // attribute change and another success check.
                    Util.getuSDKDeviceStatus(context, selecteduSDKDevice);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(dev);
                    }

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKdevice, ArrayList<uSDKDevice> arrayList) {
                    //当前子设备变化
                }
            });
        }
    }

    /**
     * 发送设置指令添加指纹
     */
    public void SetFigureOrder(boolean connected) {
        // Order matters: int_num must already hold the slot from onResume, because its index 0
        // becomes fingerNum here.
        if (connected) {
            // This dialog is closed later, when the lock refuses the command, by the closeDialog
            // timeout or at the end of the date/time chain.
            ProcessUtil.showProcessDialog(context, "");
            List<uSDKArgument> send_Argument = new ArrayList<>();
            send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint[0], smartLocation));

            // Example: int_num = {5, 37} sends slot "5" now and later saves "5" with the name.
            fingerNum = String.valueOf(int_num[0]);

            send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint[1], fingerNum));
            send_Argument.add(new uSDKArgument(HaierSmartLockCommand.set_lock_fingerprint[2], "1"));
            LogUtil.d("设备属性值int_num[0]==" + fingerNum);

            if (currentDevice != null) {
                // Acceptance only means the lock is waiting for a finger; success arrives later
                // through the attribute listener.
                currentDevice.execOperation("set_lock_fingerprint", send_Argument, 10, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst errorConst) {
                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                            LogUtil.e("openButton", "指纹设置: ok" + errorConst.toString());
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            // Starts the 15 second window for the finger to be scanned. The dialog
                            // stays open until success or until that window ends.
                            closeDialog(context);
                        } else {
                            LogUtil.e("openButton", "指纹: fail" + errorConst.toString());
                            ProcessUtil.closeProcessDialog();
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                });

            }

        } else {
            // Not connected: this shows the same failure view as message 3, but no dialog was
            // opened, so none is closed.
            ivBack.setVisibility(View.VISIBLE);
            tvState.setText("设备连接失败");
            ivFigure.setImageResource(R.drawable.figure_connecting);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText("请检查网络连接后重新连接");
            fingerNameLl.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText("重试");
        }
    }

    /**
     * Uses a new Handler on each call, so each accepted command starts its own timer of 15 * 1000
     * ms.
     */
    public void closeDialog(Context ct) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reports failure only if no success arrived within the window; after success the
                // runnable does nothing.
                if (!figure_add_sucess) {
                    ivBack.setVisibility(View.VISIBLE);
                    tvState.setText("指纹录入失败");
                    ivFigure.setImageResource(R.drawable.figure_add_fail);
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText("手指沾水或者异物都会影响指纹采集，请重试或者尝试其他手指");
                    fingerNameLl.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                    tvRetry.setText("重试");
                    ProcessUtil.closeProcessDialog();
                }
            }
        };
        handler.postDelayed(runnable, 15 * 1000);
    }
}
