/*
 * Sets the clock of the currently selected smart lock and shows the chosen time. On every resume
 * it reads the lock's location and MAC from the shared UsdkUtil and checks the connection. It
 * keeps the connected device in currentDevice and attaches a listener that later refreshes it.
 * Confirming a time in the picker, or switching the slide switch on, builds a date argument and a
 * time argument and sends the set_lock_daytime operation to currentDevice. Nothing reaches the
 * lock until onResume or a listener callback has filled that field.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.utils.DateUtils;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.SlideSwitch;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SetDateTimeActivity extends AppCompatActivity implements HaierSmartLockCommand{
    /**
     * Set to this activity in onCreate so the device listener can pass it to Util.
     */
    public Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.switch_time)
    SlideSwitch switchTime;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.ll_date)
    LinearLayout llDate;
    /**
     * Built in initData; its confirm callback is the only place a user-chosen time is sent to the
     * lock.
     */
    private TimePickerView timePickerView;

    private boolean connected;
    /**
     * Device looked up by MAC in onResume; the device listener is attached to it.
     */
    private uSDKDevice selecteduSDKDevice;
    private  String selectedDeviceName = null ;
    /**
     * Target of every set_lock_daytime send, filled in onResume and replaced on each attribute
     * change; while it is null the sends are skipped.
     */
    private uSDKDevice currentDevice;
    List<uSDKDeviceAttribute> currentproperties;

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Lock location copied from UsdkUtil in onResume and sent as the first argument of each
     * time-setting operation; it stays empty until then.
     */
    private String smartLocation = "";
    /**
     * Same SlideSwitch view as switchTime, looked up again by id in initData.
     */
    private SlideSwitch slideListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);
        ButterKnife.bind(this);
        context = this;
        initData();
    }
    private void initData() {
        slideListener = (SlideSwitch) findViewById(R.id.switch_time);
        //初始化状态  参数false 为关 参数true为开  默认关
        slideListener.moveToDest(false);



        //控件
        //时间选择器
        timePickerView = new TimePickerView(this,TimePickerView.Type.ALL);
        //设置可选时间范围
        timePickerView.setRange(2017, 2080);
        timePickerView.setTime(null);
        //点击确定后的回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Turns every slash in the formatted date into a colon, so the date and time parts
                // use colons.
                String datetime = DateUtils.getDateTimeToString(date).replace("/", ":");

                // The first ten characters are taken as the date and everything after index 10 as
                // the time, so the formatted string needs at least 11 characters or substring
                // throws.
                String begindate = datetime.substring(0, 10);

          String begintime = datetime.substring(11, datetime.length());

                LogUtil.d("示例新门锁=设置门锁时间"+begindate+begintime);
                List<uSDKArgument> send_Argument = new ArrayList<>();
                // The three argument names are used in order: location, then date, then time.
                send_Argument.add(new uSDKArgument(set_lock_daytime[0], smartLocation));
                send_Argument.add(new uSDKArgument(set_lock_daytime[1], begindate));
                send_Argument.add(new uSDKArgument(set_lock_daytime[2], begintime));

                // With no connected device nothing is sent, yet the label below is still updated.
                if (currentDevice != null) {
                    currentDevice.execOperation("set_lock_daytime", send_Argument, 10, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.e("openButton", "发送设置密码: ok" + result.toString());

                            } else {
                                LogUtil.e("openButton", "发送设置密码: fail" + result.toString());

                            }
                        }
                    });
                }
                // The label shows the picker's value in its slash form, not the colon form that
                // was sent.
                tvDate.setText(DateUtils.getDateTimeToString(date));
            }
        });

        //点击时间切换滑动按钮时的回调
        slideListener.setSlideListener(new SlideSwitch.SlideListener()
        {
            @Override
            public void open()
            {
                // Used only to rebuild a Date for the label after the send.
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                Calendar cale = Calendar.getInstance();
                cale.setTimeInMillis(System.currentTimeMillis());
                int year = cale.get(Calendar.YEAR); // 年：四位数

                int month = cale.get(Calendar.MONTH) + 1; // 月：0开始

                int day = cale.get(Calendar.DAY_OF_MONTH);
                int hours = cale.get(Calendar.HOUR_OF_DAY);
                int minute= cale.get(Calendar.MINUTE);
                int second= cale.get(Calendar.SECOND);

                String str_year = String.valueOf(year);
                // Keeps the last two digits of the year and zero-pads month and day, so the date
                // becomes yy:MM:dd; month 3 and day 5 become 03 and 05.
                String begindate = str_year.substring(str_year.length() - 2, str_year.length())+":"+ String.format("%02d", month)+":"+String.format("%02d", day);

                // Each part is padded to two digits, so 9 hours, 7 minutes and 2 seconds give
                // 09:07:02.
                String begintime = String.format("%02d", hours)+":"+String.format("%02d", minute)+":"+String.format("%02d", second);
                LogUtil.d("示例新门锁=设置门锁时间"+begindate+begintime);
                List<uSDKArgument> send_Argument = new ArrayList<>();
                send_Argument.add(new uSDKArgument(set_lock_daytime[0], smartLocation));
                send_Argument.add(new uSDKArgument(set_lock_daytime[1], begindate));
                send_Argument.add(new uSDKArgument(set_lock_daytime[2], begintime));

                if (currentDevice != null) {
                    currentDevice.execOperation("set_lock_daytime", send_Argument, 10, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                LogUtil.e("openButton", "发送设置密码: ok" + result.toString());
                                // On success the label shows an unpadded year/month/day. This can
                                // run after the label is set below and replace that text.
                                tvDate.setText( year + "/" + month + "/" + day);


                            } else {
                                LogUtil.e("openButton", "发送设置密码: fail" + result.toString());
                            }
                        }
                    });
                }


                try {
                    // SimpleDateFormat parsing accepts the unpadded numbers built here, and
                    // seconds are dropped. Any parse failure is swallowed and leaves the label as
                    // it was.
                    Date date  = format.parse(""+ year + "/" + month + "/" + day+ " " + hours + ":" + minute);
                    tvDate.setText(DateUtils.getDateTimeToString(date));
                } catch (Exception e) {
                }

            }

            // Turning the switch off sends nothing to the lock.
            @Override
            public void close()
            {
            }
        });

    }


    @OnClick({R.id.iv_back, R.id.ll_date })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow only closes the screen; the date rows do nothing here.
                finish();
                break;
            case R.id.ll_date:
                break;
            case R.id.ll_time:
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        /**获取智能门锁物理地址*/
         smartLocation = usdkUtil.SmartLocation;
        // Read again on every resume, so a change of the selected lock in UsdkUtil is picked up.
        String selectedDeviceMac = usdkUtil.SelectedDeviceMac;
        selectedDeviceName = usdkUtil.SelectedDeviceName;
        /**0:门锁未连接*/
        if (UsdkUtil.step_type == 0) {
            if (selectedDeviceMac != null) {
                Devicestutas devicestutas = usdkUtil.connect_status(context, selectedDeviceMac);
                // Only a connected lock is looked up; otherwise currentDevice keeps whatever it
                // held before.
                connected = devicestutas.connect;
                if (connected) {
                    /**获取智能门锁连结实例*/
                    selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceMac);
                    if (selecteduSDKDevice != null) {
                        /**智能门锁状态属性*/
                       currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selecteduSDKDevice);
                        LogUtil.d("currentpropertiestongue" + currentproperties);
                        currentDevice = selecteduSDKDevice;
                        if(currentproperties == null||currentproperties.size()==0){
                        }
                    }
                }

            }
            // Runs whenever step_type is 0, even without a MAC. It attaches a listener only if
            // selecteduSDKDevice is non-null, and that value may be left from an earlier resume.
            receiveSmartDevciesProperties();
        }
    }
    /**接受智能门锁更改*/
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            // These callbacks keep this screen's device state current; attribute changes replace
            // currentDevice and currentproperties.
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status,
                                                       int statusCode) {
                    Util.getuSDKDeviceStatus(context,selecteduSDKDevice);

                    // Once the lock reports connected, its properties are queried again.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status ) {
                        Util.querySmartDeviceProperties(device);

                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List< uSDKDeviceAlarm > alarms ) {
                    for (uSDKDeviceAlarm alarm : alarms) {
                        // 处理报警.

                    }
                    /**如果不需要报警.不需要此方法*/
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList< uSDKDevice > alarms) {
                    /**子设备通知,这里是Wifi网关子设备列表的变更,暂不使用.*/
                }
                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List< uSDKDeviceAttribute > propertiesChanged) {

                    LogUtil.d("示例新门锁：", "指纹状态改变");
                    // Re-reads the full property list instead of using only propertiesChanged.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("示例新门锁", "示例新门锁属性" + deviceProperties);
                    /** 判断密码是否设置成功*/
                    if (usdkUtil.SetPwd_sucess(smartLocation, propertiesChanged)) {
                    }

                    // From here on, time-setting sends go to the device that reported the change.
                    currentDevice = device;
                    currentproperties = deviceProperties;

                }


                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                    /**设备基本信息变更,暂不使用.*/
                }

            });
        }
    }

}
