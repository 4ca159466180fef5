/*
 * Enrolls a new door card on the selected smart lock and then lets the user name it. onResume
 * reads the selected lock, its location and its current card count, registers a device listener
 * and calls SetCardOrder, which sends set_lock_card and starts a 15 second failure timeout. When
 * the listener sees properties that SetPwd_sucess accepts, card_add_sucess is set and the Handler
 * runs message 0 and then message 1, which send the card's date range and then its time range.
 * After that the same button saves the named card into member_global and closes the screen; before
 * success it resends the add command.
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
import com.galdarix.ubot.hr_lock.bean.Card;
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
 * Implements HaierSmartLockCommand to reach the argument key arrays used without qualification
 * below (set_lock_card, set_lock_card_date, set_lock_card_time and the two sum_card keys).
 */
public class CardAddResultActivity extends AppCompatActivity implements HaierSmartLockCommand {

    public Context context;
    /**
     * Link state taken from connect_status in onResume; SetCardOrder uses it to choose between
     * sending the command and showing the connection-failed view directly.
     */
    private boolean connected;
    /**
     * Lock location copied from usdkUtil in onResume; it is the first argument of every lock
     * command, and "1" or "2" picks which card-count key is read.
     */
    private String smartLocation = "";
    /**
     * Device resolved by MAC in onResume and the only object that gets the listener; commands go
     * to currentDevice instead, which each attribute callback replaces.
     */
    private uSDKDevice selecteduSDKDevice;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_air_title)
    TextView tvAirTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.et_cardname)
    EditText etCardname;
    @BindView(R.id.tv_cardnum)
    TextView tvCardnum;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.activity_card_sucess)
    LinearLayout activityCardSucess;
    @BindView(R.id.card_name_ll)
    LinearLayout cardNameLl;
    /**
     * Written back to member_global on completion; onResume replaces it with member_global's list
     * when that list is non-empty, so the new card is appended after the existing ones.
     */
    private List<Card> cards = new ArrayList<Card>();

    private Card card = new Card();
    /**
     * Set only by the attribute listener once the lock reports the card; afterwards back is
     * ignored, the button saves the name, the timeout stays silent and onResume stops resending
     * the add command.
     */
    private boolean card_add_sucess = false;
    /**
     * Filled by GetPwdNumber: index 0 becomes the card number sent to the lock, index 1 is the
     * count shown and compared with 100. It stays {0, 0} when the lock is not connected or reports
     * no properties, so card number "0" is then sent.
     */
    private int[] int_num = {0, 0};
    /**
     * Fixed in SetCardOrder and reused by the date step, the time step and the saved Card, so all
     * of them carry the number the lock was asked to enroll.
     */
    private String cardNum;
    private uSDKDevice currentDevice;
    List<uSDKDeviceAttribute> currentproperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_add_result);
        ButterKnife.bind(this);
        context = this;
        // The Handler has to exist before onResume runs, because the SetCardOrder callbacks post
        // to it.
        initHandler();
    }

    @OnClick({R.id.iv_back, R.id.tv_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_retry:

                // One button serves as "Done" after enrollment and as "Retry" before it.
                if (card_add_sucess) {
                    String name = etCardname.getText().toString().trim();
                    // The name is checked after trimming; an empty name or one longer than 12
                    // characters is rejected with a toast and the screen stays open.
                    if (TextUtils.isEmpty(name) || name.length() > 12) {
                        Toast.makeText(context, "请输入名称，1-12个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        // Linear scan of the existing card names; an exact match shows a toast and
                        // returns without saving.
                        for (int i = 0; i < usdkUtil.member_global.getCardpwd().size(); i++) {
                            if (name.equals(usdkUtil.member_global.getCardpwd().get(i).getCard())) {
                                Toast.makeText(context, "与已有名称重复，请重新输入", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        card.setCard(etCardname.getText().toString());
                        card.setCardnum(cardNum);
                        cards.add(card);
                        // Saving happens only on this path; the card number stored is the one that
                        // SetCardOrder sent.
                        usdkUtil.member_global.setCardpwd(cards);
                        finish();

                    }
                } else {
                    // Hidden while the resend is pending; message 3 or the 15 second timeout shows
                    // it again.
                    tvRetry.setVisibility(View.GONE);
                    tvState.setText("设备连接中...");
                    SetCardOrder(connected);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only before enrollment; once the lock holds the card, the user has to leave
        // through the name form.
        if (!card_add_sucess) {
            //取消添加卡
            super.onBackPressed();
            finish();
        }
    }

    private Handler handler;

    private void initHandler() {
        // new Handler() binds to the looper of the thread running onCreate, so these view updates
        // run on the UI thread even when they are posted from SDK callbacks.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Enrollment succeeded: switch to the naming form, then push this card's
                    // validity dates to the lock.
                    case 0:
                        ivBack.setVisibility(View.GONE);
                        tvState.setText("门卡录入成功");
                        ivCard.setImageResource(R.drawable.card_add_success);
                        tvMsg.setVisibility(View.GONE);
                        cardNameLl.setVisibility(View.VISIBLE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("完成");
                        List<uSDKArgument> send_Argument = new ArrayList<>();
                        // The arguments are the location, the card number, then member_global's
                        // start and end dates, keyed by set_lock_card_date in that order.
                        send_Argument.add(new uSDKArgument(set_lock_card_date[0], smartLocation));
                        send_Argument.add(new uSDKArgument(set_lock_card_date[1], cardNum));
                        send_Argument.add(new uSDKArgument(set_lock_card_date[2], usdkUtil.member_global.getDatebegin()));
                        send_Argument.add(new uSDKArgument(set_lock_card_date[3], usdkUtil.member_global.getDateend()));
                        if (currentDevice != null) {
                            currentDevice.execOperation("set_lock_card_date", send_Argument, 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst errorCode) {
                                    if (errorCode == uSDKErrorConst.RET_USDK_OK) {
                                        //发送成功
                                        LogUtil.e("openButton", "发送卡日期: ok" + errorCode.toString());
                                        // The time range is sent one second after the dates
                                        // succeed; on failure the chain stops here and the time
                                        // range is never sent.
                                        handler.sendEmptyMessageDelayed(1, 1000);

                                    } else {
                                        // 发送失败
                                        LogUtil.e("openButton", "发送卡日期: fail" + errorCode.toString());
                                        ProcessUtil.closeProcessDialog();
                                    }
                                }
                            });
                        } else {
                            // With no device nothing is sent, but the progress dialog still has to
                            // be closed.
                            ProcessUtil.closeProcessDialog();
                        }
                        break;
                    // Second step: the time window from member_global, with the same argument
                    // order as the dates.
                    case 1:
                        List<uSDKArgument> send_Time_Argument = new ArrayList<>();
                        send_Time_Argument.add(new uSDKArgument(set_lock_card_time[0], smartLocation));
                        send_Time_Argument.add(new uSDKArgument(set_lock_card_time[1], cardNum));
                        send_Time_Argument.add(new uSDKArgument(set_lock_card_time[2], usdkUtil.member_global.getTimebegin()));
                        send_Time_Argument.add(new uSDKArgument(set_lock_card_time[3], usdkUtil.member_global.getTimeend()));
                        if (currentDevice != null) {
                            currentDevice.execOperation("set_lock_card_time", send_Time_Argument, 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst errorCode) {
                                    // The dialog closes here whatever the result, ending the
                                    // progress shown since SetCardOrder.
                                    ProcessUtil.closeProcessDialog();
                                    if (errorCode == uSDKErrorConst.RET_USDK_OK) {
                                        //发送成功
                                        LogUtil.e("openButton", "发送卡时间: ok" + errorCode.toString());
                                    } else {
                                        // 发送失败
                                        LogUtil.e("openButton", "发送卡时间: fail" + errorCode.toString());
                                    }
                                }
                            });
                        } else {
                            ProcessUtil.closeProcessDialog();
                        }
                        break;
                    // Add command accepted: prompt the user to present the card, with back still
                    // available.
                    case 2:
                        ivBack.setVisibility(View.VISIBLE);
                        tvState.setText("设备连接成功");
                        ivCard.setImageResource(R.drawable.card_link_success);
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText("请将门卡放置在感应区");
                        cardNameLl.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.GONE);
                        break;
                    // Add command refused: show the failure view with a Retry button that resends
                    // through onClick.
                    case 3:
                        ivBack.setVisibility(View.VISIBLE);
                        tvState.setText("设备连接失败");
                        ivCard.setImageResource(R.drawable.card_link_fail);
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText("请检查网络连接后重新连接");
                        cardNameLl.setVisibility(View.GONE);
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("重试");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        smartLocation = usdkUtil.SmartLocation;
        String selected_mac = usdkUtil.SelectedDeviceMac;
        // Only step_type 0 connects to the lock and reads counts; other values go straight to the
        // card list and send logic with whatever state is already held.
        if (usdkUtil.step_type == 0) {
            //连接门锁
            if (selected_mac != null) {
                Devicestutas devicestutas = usdkUtil.connect_status(context, selected_mac);
                connected = devicestutas.connect;
                if (connected) {
                    selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selected_mac);
                    if (selecteduSDKDevice != null) {
                        currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(
                                selecteduSDKDevice);
                        LogUtil.d("currentpropertiestongue" + currentproperties);
                        currentDevice = selecteduSDKDevice;
                        if (currentproperties == null || currentproperties.size() == 0) {

                        } else {
                            // The location picks the count key; any other location leaves int_num
                            // unchanged.
                            if (smartLocation.equals("1")) {
                                int_num = usdkUtil.GetPwdNumber(haier_lock1_sum_card, currentproperties, true);
                            } else if (smartLocation.equals("2")) {
                                int_num = usdkUtil.GetPwdNumber(haier_lock2_sum_card, currentproperties, true);
                            }
                            // Example: int_num[1] = 3 shows 3 added and 97 remaining, with 100
                            // taken as the lock's capacity.
                            tvCardnum.setText("已添加" + int_num[1] + "条," + "剩余" + (100 - int_num[1]) + "条");
                        }
                    }
                }
            }
            //绑定原始数据回调
            receiveSmartDevciesProperties();

        }
        // cards is replaced only when member_global holds at least one card; otherwise the empty
        // list created with the field is used.
        if (usdkUtil.member_global != null && usdkUtil.member_global.getCardpwd().size() > 0)
            cards = usdkUtil.member_global.getCardpwd();
        // At 100 cards, or once the card is enrolled, no add command is sent.
        if (int_num[1] == 100) {
            Toast.makeText(context, "已达设置卡最大值", Toast.LENGTH_SHORT).show();
        } else if (!card_add_sucess) {
            // Runs on every resume until success, so coming back to this screen resends the add
            // command.
            SetCardOrder(connected);
        }


    }

    /**
     * 绑定设备状态监听进行设备原始数据
     */
    private void receiveSmartDevciesProperties() {
        // Nothing is attached when no device was resolved.
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                // 智能设备相关属性值改变通知
                @Override
                public void onDeviceAttributeChange(uSDKDevice updatedevice,
                                                    List<uSDKDeviceAttribute> propertiesChanged) {
                    LogUtil.e("海尔新门锁：", "指纹状态改变");
                    currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(
                            updatedevice);
                    if (currentproperties == null || currentproperties.size() == 0) {

                    } else {
                        // SetPwd_sucess judges the full property list for this location; the flag
                        // is set before message 0 is queued, so a timeout firing in between stays
                        // silent.
                        if (usdkUtil.SetPwd_sucess(smartLocation, currentproperties)) {
                            card_add_sucess = true;
                            handler.sendEmptyMessageDelayed(0, 100);
                        }
                    }
                    // Later date and time commands go to the device object reported here.
                    currentDevice = updatedevice;
                }

                // 设备通知告警
                @Override
                public void onDeviceAlarm(uSDKDevice alarmdevice, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {
                    }
                }


                @Override
                public void onSubDeviceListChange(uSDKDevice mainDevice, ArrayList<uSDKDevice> listUh) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice mainDevice, uSDKDeviceStatusConst status,
                                                       int errorcode) {
                    // On every online status change the status is refreshed; on reconnection the
                    // device properties are queried again.
                    Util.getuSDKDeviceStatus(context, selecteduSDKDevice);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {

                        Util.querySmartDeviceProperties(mainDevice);
                    }
                }
            });
        }
    }

    //发送添加门卡指令到门锁
    public void SetCardOrder(boolean connected) {
        //发送指令
        if (connected) {
            // The dialog is closed when the lock refuses the command, by the 15 second timeout or
            // at the end of the date and time steps.
            ProcessUtil.showProcessDialog(context, "");
            // Add command arguments: the location, the card number from int_num[0], and the
            // constant "1".
            List<uSDKArgument> send_Argument = new ArrayList<>();
            send_Argument.add(new uSDKArgument(set_lock_card[0], smartLocation));
            cardNum = String.valueOf(int_num[0]);
            send_Argument.add(new uSDKArgument(set_lock_card[1], cardNum));
            send_Argument.add(new uSDKArgument(set_lock_card[2], "1"));
            LogUtil.d("设备属性值门卡==" + cardNum);
            if (currentDevice != null) {
                currentDevice.execOperation("set_lock_card", send_Argument, 5, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst errorCode) {
                        if (errorCode == uSDKErrorConst.RET_USDK_OK) {
                            //发送成功
                            LogUtil.e("卡设置: ok" + errorCode.toString());
                            // Message 2 updates the views on the UI thread; closeDialog then arms
                            // the 15 second failure timeout and leaves the progress dialog open
                            // while the user presents the card.
                            handler.sendEmptyMessage(2);
                            closeDialog(context);
                        } else {
                            // 发送失败
                            LogUtil.e("卡: fail" + errorCode.toString());
                            ProcessUtil.closeProcessDialog();
                            handler.sendEmptyMessage(3);
                        }
                    }
                });
            }
        } else {
            // Not connected: shows the same failure view as message 3 directly, sending no command
            // and opening no dialog.
            ivBack.setVisibility(View.VISIBLE);
            tvState.setText("设备连接失败");
            ivCard.setImageResource(R.drawable.card_link_fail);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText("请检查网络连接后重新连接");
            cardNameLl.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            tvRetry.setText("重试");
        }
    }

    //等待15秒提示不成功
    public void closeDialog(final Context ct) {
        // A local Handler separate from the field, and the runnable is never removed, so only a
        // success before it fires keeps it silent.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Checked when the timer fires, not when it is armed: success at any point within
                // 15000 ms suppresses the failure view. Each resend arms one more timer.
                if (!card_add_sucess) {
                    ivBack.setVisibility(View.VISIBLE);
                    tvState.setText("门卡录入失败");
                    ivCard.setImageResource(R.drawable.card_add_fail);
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText("请检查网络连接或门锁供电情况");
                    cardNameLl.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                    tvRetry.setText("重试");
                    ProcessUtil.closeProcessDialog();
                }

            }
        }, 15000);// 15秒
    }

}
