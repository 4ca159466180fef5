/*
 * Shows the door cards held in the shared member record of the app-wide UsdkUtil and deletes a
 * card through the lock device. Each resume fills the list from member_global.getCardpwd() and,
 * when UsdkUtil.step_type is 0, looks up the selected lock by MAC, reads its card count and
 * registers a device listener. Tapping the red swipe button sends a "delete_lock_card" operation
 * and, once the send is acknowledged, queues a 30-second timeout message. When an attribute report
 * passes SetPwd_sucess, the timeout is cancelled and the pending card is removed from the shared
 * list and the view. onDestroy detaches the listener.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.LockFingerCardPwdListAdapter;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Card;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.sdlv.Menu;
import com.galdarix.ubot.widget.sdlv.MenuItem;
import com.galdarix.ubot.widget.sdlv.SlideAndDragListView;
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

public class CardListActivity extends AppCompatActivity implements HaierSmartLockCommand, SlideAndDragListView.OnItemDeleteListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {
    @BindView(R.id.tv_prompt)
    TextView promptTv;
    @BindView(R.id.lv_content)
    SlideAndDragListView contentLv;
    public Context context;
    private LockFingerCardPwdListAdapter adapter;
    /**
     * Taken once from BaseApplication when the activity is constructed; member_global,
     * SmartLocation and SelectedDeviceMac are read from it, and deletions change member_global's
     * card list in place.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    List<uSDKDeviceAttribute> attributeList;
    private uSDKDevice lockDevice;
    /**
     * Filled by GetPwdNumber; index 1 is logged as the number of cards added, so 100 - int_num[1]
     * is logged as the number remaining. It stays {0, 0} if no device, no attributes or a location
     * other than "1" or "2" is found.
     */
    private int int_num[] = {0, 0};
    private int count = 0;
    private boolean isConnected;
    private int choosePos;
    private int cardSize;
    /**
     * The card whose delete command is pending; deleteLocalCard removes the entry with the same
     * card number and then clears this field.
     */
    private Card tempCard;
    List<String> card_data = new ArrayList<>();
    List<String> card_num = new ArrayList<>();
    /**
     * Only what == 2 is handled: the timeout queued after a delete send is acknowledged, which
     * closes the progress dialog and shows a "timed out, please retry" toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://执行操作超时
                    // context is nulled in onDestroy, so a timeout that fires after the screen has
                    // closed shows nothing.
                    if (context != null) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(context, "超时了，请重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新门卡界面
        if (usdkUtil.member_global != null && usdkUtil.member_global.getCardpwd() != null && !usdkUtil.member_global.getCardpwd().isEmpty()) {
            LogUtil.e("members_global数量 = " + usdkUtil.member_global.getCardpwd().size());
            promptTv.setVisibility(View.GONE);
            contentLv.setVisibility(View.VISIBLE);
            adapter.setCardList(usdkUtil.member_global.getCardpwd());
        } else {
            promptTv.setVisibility(View.VISIBLE);
            contentLv.setVisibility(View.GONE);
        }

        // With any other step_type, lockDevice keeps its earlier value (null on first resume), and
        // a delete then only closes the dialog without sending.
        if (UsdkUtil.step_type == 0) {
            lockDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(usdkUtil.SelectedDeviceMac);
            if (lockDevice != null) {
                attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(lockDevice);
                isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), lockDevice).connect;
                if ((attributeList != null) && (attributeList.size() != 0)) {
                    // The location picks which card-count attribute is read.
                    if (usdkUtil.SmartLocation.equals("1")) {
                        int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock1_sum_card, attributeList, true);
                    } else if (usdkUtil.SmartLocation.equals("2")) {
                        int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock2_sum_card, attributeList, true);
                    }
                    LogUtil.e("已添加" + int_num[1] + "条," + "剩余" + (100 - int_num[1]) + "条");
                }
                initDeviceListener();
            }
        }
        // Rebuilt as parallel lists: index i holds the card and the card number of the i-th entry.
        if (usdkUtil.member_global != null && usdkUtil.member_global.getCardpwd() != null) {
            card_data.clear();
            card_num.clear();
            for (int i = 0; i < usdkUtil.member_global.getCardpwd().size(); i++) {
                card_data.add(usdkUtil.member_global.getCardpwd().get(i).getCard());
                card_num.add(usdkUtil.member_global.getCardpwd().get(i).getCardnum());
            }
        }

    }

    private void initDeviceListener() {
        lockDevice.setDeviceListener(new IuSDKDeviceListener() {

            @Override
            public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> list) {
                if (device != null) {
                    // Keeps the newest device reference, so later delete commands go to the device
                    // object that last reported.
                    lockDevice = device;
                    attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), device).connect;
                    if (attributeList != null && attributeList.size() != 0) {
                        // Only a report judged successful for the current location cancels the
                        // timeout and removes the local card.
                        if (usdkUtil.SetPwd_sucess(usdkUtil.SmartLocation, attributeList)) {
                            if (handler.hasMessages(2)) {
                                handler.removeMessages(2);
                            }
                            deleteLocalCard();
                        }
                    }
                }
                // Closes the dialog on every attribute report, including ones that do not pass
                // SetPwd_sucess, so the spinner can end before the timeout without the card being
                // removed.
                ProcessUtil.closeProcessDialog();
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice device) {

            }

            @Override
            public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList) {

            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int i) {
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                    // Requests the properties again once the lock reports itself connected.
                    Util.querySmartDeviceProperties(device);
                }
            }

            @Override
            public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

            }
        });
    }

    private void initView() {
        SlideAndDragListView.OnMenuItemClickListener onMenuItemClickListener = this;
        Menu menu = initMenu();
        contentLv.setMenu(menu);
        adapter = new LockFingerCardPwdListAdapter(this);
        contentLv.setAdapter(adapter);
        contentLv.setOnItemDeleteListener(this);
        contentLv.setOnListItemClickListener(this);
        contentLv.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @NonNull
    private Menu initMenu() {
        // One item with direction -1, which matches case -1 and buttonPosition 0 in
        // onMenuItemClick.
        Menu menu = new Menu(false, false, 0);
        menu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.action_button_min_width)).setBackground(new ColorDrawable(Color.RED)).setText(getString(R.string.delete)).setDirection(-1).setTextColor(Color.WHITE).setTextSize(15).build());
        return menu;
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                startActivity(new Intent(context, CardAddResultActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops device callbacks from touching this activity's views after
        // it is gone.
        super.onDestroy();
        if (lockDevice != null) {
            lockDevice.setDeviceListener(null);
        }
        context = null;
    }

    @Override
    public void onItemDelete(View view, int position) {

    }

    @Override
    public void onListItemClick(View v, int position) {

    }

    //删除按钮
    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0://删除
                        ProcessUtil.showProcessDialog(this, "");
                        // Snapshots the current card count and resets the send counter before each
                        // delete.
                        cardSize = int_num[1];
                        count = 0;
                        // itemPosition indexes straight into member_global.getCardpwd(), the same
                        // list handed to the adapter, so the two must stay in the same order.
                        // Example: tapping delete on the third row sends the card number of entry
                        // 2 and stores entry 2 in tempCard.
                        deleteCard(usdkUtil.member_global.getCardpwd().get(itemPosition).getCardnum());
                        tempCard = usdkUtil.member_global.getCardpwd().get(itemPosition);
                        return 1;
                }
        }
        // 1 is returned only for the delete button; every other direction or button gives 0.
        return 0;
    }

    private void deleteCard(String num) {
        count++;
        List<uSDKArgument> send_Argument = new ArrayList<uSDKArgument>();
        // Arguments go in the order of delete_lock_card: index 0 carries the lock location, index
        // 1 the card number.
        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_card[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_card[1], num));

        if (lockDevice != null) {
            lockDevice.execOperation("delete_lock_card", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst arg0) {
                    // Only an OK result starts the 30000 ms timeout; any other result closes the
                    // dialog and logs the error, leaving tempCard set.
                    if (arg0 == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除门卡: ok" + arg0.toString());
                        handler.sendEmptyMessageDelayed(2, 30000);
                    } else {
                        ProcessUtil.closeProcessDialog();
                        LogUtil.e("发送删除门卡: fail" + arg0.toString());
                    }
                }
            });
        } else {
            // With no device nothing is sent and the dialog is closed at once.
            ProcessUtil.closeProcessDialog();
        }
    }

    //删除本地门卡数据并刷新列表
    private void deleteLocalCard() {
        LogUtil.e("删除本地门卡");
        if(tempCard != null){
            // Removes only the first entry whose card number matches, then stops; if none matches,
            // tempCard stays set.
            for(int i=0;i<usdkUtil.member_global.getCardpwd().size();i++){
                if(tempCard.getCardnum().equals(usdkUtil.member_global.getCardpwd().get(i).getCardnum())){
                    usdkUtil.member_global.getCardpwd().remove(i);
                    tempCard = null;
                    break;
                }
            }
        }
        // Shows the empty prompt instead of the list once the last card is gone.
        if (usdkUtil.member_global.getCardpwd().isEmpty()) {
            promptTv.setVisibility(View.VISIBLE);
            contentLv.setVisibility(View.GONE);
        } else {
            promptTv.setVisibility(View.GONE);
            contentLv.setVisibility(View.VISIBLE);
        }
        ProcessUtil.closeProcessDialog();
        // The adapter is given the same shared list again so the deleted row disappears.
        adapter.setCardList(usdkUtil.member_global.getCardpwd());
    }
}
