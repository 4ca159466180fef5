/*
 * Shows the current member's fingerprint and warning-fingerprint entries, which are held in the
 * shared UsdkUtil.member_global, and lets the user add one through a popup or delete one by
 * swiping its row. onResume refreshes the list, looks up the selected lock device, reads its
 * fingerprint count into int_num and sets a device listener. A swipe-delete sends a
 * delete_lock_fingerprint operation to the device and arms a 30-second timeout message. The local
 * entry is removed only when a later attribute change passes SetPwd_sucess, which also cancels
 * that timeout. tempFigure and tempWarningfigure carry the pending entry between the send and that
 * confirmation.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.LockFingerCardPwdListAdapter;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Warningfigure;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.utils.WindowUtils;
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

/**
 * Of the list callbacks, only onMenuItemClick does anything: onItemDelete and onListItemClick are
 * empty, so a row is deleted only through its swipe button.
 */
public class FigureListManagerActivity extends AppCompatActivity implements View.OnClickListener, SlideAndDragListView.OnItemDeleteListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {

    /**
     * promptTv and contentLv are filled by ButterKnife.bind in onCreate. promptTv is shown when
     * the member has no entries, and contentLv is shown otherwise.
     */
    @BindView(R.id.prompt_tv)
    TextView promptTv;
    @BindView(R.id.content_lv)
    SlideAndDragListView contentLv;
    private LockFingerCardPwdListAdapter adapter;
    private FigureListManagerActivity context;
    private ImageView iv_back;
    private ImageView ivAdd;
    private PopupWindow popupWindow;
    /**
     * Null unless step_type was 0 and the lookup by SelectedDeviceMac succeeded. While it is null,
     * deleteFinger closes the dialog without sending anything.
     */
    private uSDKDevice lockDevice;
    private List<uSDKDeviceAttribute> attributeList;
    /**
     * Fetched once when the activity is constructed. Its member_global, SmartLocation and
     * SelectedDeviceMac are state shared with the rest of the app.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private boolean isConnected = false;
    /**
     * Holds the result of GetPwdNumber, and index 1 is used as the number of fingerprints already
     * added. It stays {0, 0} until onResume reads the device attributes.
     */
    private int int_num[] = {0, 0};
    private int fingerSize;
    private int count = 0;
    /**
     * At most one of tempFigure and tempWarningfigure is non-null: the entry whose deletion is
     * waiting for device confirmation.
     */
    private Figure tempFigure;
    private Warningfigure tempWarningfigure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_figure_list_manager);
        // Must run before initView, which dereferences contentLv.
        ButterKnife.bind(this);
        // onDestroy sets this to null, which stops the timeout handler from showing a toast after
        // the activity is gone.
        context = this;
        initView();
    }

    private void initView() {
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ivAdd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        Menu deleteMenu = initMenu();
        contentLv.setMenu(deleteMenu);
        adapter = new LockFingerCardPwdListAdapter(this);
        contentLv.setAdapter(adapter);
        contentLv.setOnItemDeleteListener(this);
        contentLv.setOnListItemClickListener(this);
        contentLv.setOnMenuItemClickListener(this);
        initPop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // && binds tighter than ||, so the list shows when member_global exists and either list is
        // non-null and non-empty on its own. For example, no figures but one warning figure still
        // shows the list.
        if (usdkUtil.member_global != null && (usdkUtil.member_global.getFigures() != null && !usdkUtil.member_global.getFigures().isEmpty() || usdkUtil.member_global.getWarningfigures() != null && !usdkUtil.member_global.getWarningfigures().isEmpty())) {
            promptTv.setVisibility(View.GONE);
            contentLv.setVisibility(View.VISIBLE);
            // onMenuItemClick maps positions below the figure count to figures and the remaining
            // positions to warning figures, in the same order as these two arguments.
            adapter.setItemList(usdkUtil.member_global.getFigures(), usdkUtil.member_global.getWarningfigures());
        } else {
            promptTv.setVisibility(View.VISIBLE);
            contentLv.setVisibility(View.GONE);
        }
        if (UsdkUtil.step_type == 0) {
            lockDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(usdkUtil.SelectedDeviceMac);
            if (lockDevice != null) {
                attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(lockDevice);
                isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), lockDevice).connect;
                if (null != attributeList && attributeList.size() != 0) {
                    // SmartLocation "1" or "2" selects which lock's fingerprint-sum attribute is
                    // read. Any other value leaves int_num unchanged.
                    if (usdkUtil.SmartLocation.equals("1")) {
                        int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock1_sum_fingerprint, attributeList, false);
                    } else if (usdkUtil.SmartLocation.equals("2")) {
                        int_num = usdkUtil.GetPwdNumber(HaierSmartLockCommand.haier_lock2_sum_fingerprint, attributeList, false);
                    }
                    // Logs the number added and the number remaining out of 100. For example,
                    // int_num[1] = 7 logs 7 added and 93 remaining.
                    LogUtil.e("已添加" + int_num[1] + "条,剩余" + (100 - int_num[1]) + "条");
                }
                // The listener is set on every resume that finds a device, so confirmations keep
                // arriving while this screen is shown.
                initDeviceListener();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @NonNull
    private Menu initMenu() {
        // A single red delete button with direction -1, the value that onMenuItemClick matches.
        Menu deleteMenu = new Menu(false, false, 0);
        deleteMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.action_button_min_width)).setBackground(new ColorDrawable(Color.RED)).setText(getString(R.string.delete)).setDirection(-1).setTextColor(Color.WHITE).setTextSize(15).build());
        return deleteMenu;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                // Closes any row left slid open before the add popup covers the list.
                contentLv.closeSlidedItem();
                showPop();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemDelete(View view, int position) {
    }

    @Override
    public void onListItemClick(View v, int position) {
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        ProcessUtil.showProcessDialog(FigureListManagerActivity.this, "");
                        fingerSize = int_num[1];
                        count = 0;
                        // A null figure list counts as 0. With 3 figures and 2 warning figures,
                        // itemPosition 4 gives 4 - 3 = 1, the second warning figure.
                        int figureCount = usdkUtil.member_global.getFigures() == null ? 0 : usdkUtil.member_global.getFigures().size();
                        if (itemPosition < figureCount) {
                            // Clearing the other temp field makes deleteLocalFinger's if/else
                            // search the right list.
                            tempWarningfigure = null;
                            deleteFinger(usdkUtil.member_global.getFigures().get(itemPosition).getFigurenum());
                            tempFigure = usdkUtil.member_global.getFigures().get(itemPosition);
                        } else {
                            tempFigure = null;
                            deleteFinger(usdkUtil.member_global.getWarningfigures().get(itemPosition - figureCount).getWarningfigurenum());
                            tempWarningfigure = usdkUtil.member_global.getWarningfigures().get(itemPosition - figureCount);
                        }
                        return 1;
                }
                break;
        }
        return 0;
    }

    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_finger_add, null, false);
        TextView fingerTextView = (TextView) contentView.findViewById(R.id.finger_tv);
        TextView warningTextView = (TextView) contentView.findViewById(R.id.warning_tv);
        // The popup is focusable, and its transparent background lets a touch outside it dismiss
        // it.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the window that showPop dimmed, whichever way the popup closed.
                WindowUtils.getInstance().brightWindow(FigureListManagerActivity.this);
            }
        });
        fingerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FigureListManagerActivity.this, FigureAddResultActivity.class);
                // The "warning" extra tells FigureAddResultActivity whether to add a normal
                // fingerprint (false) or a warning fingerprint (true).
                intent.putExtra("warning", false);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        warningTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FigureListManagerActivity.this, FigureAddResultActivity.class);
                intent.putExtra("warning", true);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    private void showPop() {
        WindowUtils.getInstance().darkWindow(this);
        popupWindow.showAsDropDown(ivAdd, 0, 0);
    }

    /**
     * Sends the lock location and the entry number as the two named arguments of
     * delete_lock_fingerprint. On an OK result, message 2 is queued for 30000 ms later. On a
     * failed result, or with no device, the progress dialog is closed and nothing is removed
     * locally.
     */
    private void deleteFinger(String num) {
        count++;
        List<uSDKArgument> send_Argument = new ArrayList<uSDKArgument>();
        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_fingerprint[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(HaierSmartLockCommand.delete_lock_fingerprint[1], num));
        if (null != lockDevice) {
            lockDevice.execOperation("delete_lock_fingerprint", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除指纹: ok" + result.toString());
                        // RET_USDK_OK only means the command was sent. If no confirming attribute
                        // change arrives within 30 s, the handler reports a timeout.
                        handler.sendEmptyMessageDelayed(2, 30000);
                    } else {
                        ProcessUtil.closeProcessDialog();
                        LogUtil.e("发送删除指纹: " + "fail" + result.toString());
                    }
                }
            });

        } else {
            ProcessUtil.closeProcessDialog();
        }
    }

    /**
     * Message 2 is the delete timeout: it closes the dialog and shows a short toast, but only
     * while context is still set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (context != null) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(context, "超时了，请重试");
                    }
                    break;
            }

        }
    };

    /**
     * Removes the first entry whose number equals the pending one, clears the temp field, then
     * redoes the visibility and adapter refresh that onResume performs. If nothing is pending,
     * only the refresh runs.
     */
    private void deleteLocalFinger() {
        LogUtil.e("删除本地指纹");
        if (null != tempFigure) {
            for (int i = 0; i < usdkUtil.member_global.getFigures().size(); i++) {
                if (tempFigure.getFigurenum().equals(usdkUtil.member_global.getFigures().get(i).getFigurenum())) {
                    usdkUtil.member_global.getFigures().remove(i);
                    tempFigure = null;
                    break;
                }
            }
        } else if (null != tempWarningfigure) {
            for (int i = 0; i < usdkUtil.member_global.getWarningfigures().size(); i++) {
                if (tempWarningfigure.getWarningfigurenum().equals(usdkUtil.member_global.getWarningfigures().get(i).getWarningfigurenum())) {
                    usdkUtil.member_global.getWarningfigures().remove(i);
                    tempWarningfigure = null;
                    break;
                }
            }
        }
        // Uses the same empty rule as onResume: the prompt shows only when both lists are null or
        // empty.
        if ((usdkUtil.member_global.getFigures() == null || usdkUtil.member_global.getFigures().isEmpty()) && (usdkUtil.member_global.getWarningfigures() == null || usdkUtil.member_global.getWarningfigures().isEmpty())) {
            promptTv.setVisibility(View.VISIBLE);
            contentLv.setVisibility(View.GONE);
        } else {
            promptTv.setVisibility(View.GONE);
            contentLv.setVisibility(View.VISIBLE);
        }
        ProcessUtil.closeProcessDialog();
        adapter.setItemList(usdkUtil.member_global.getFigures(), usdkUtil.member_global.getWarningfigures());
    }


    private void initDeviceListener() {
        lockDevice.setDeviceListener(new IuSDKDeviceListener() {

            @Override
            public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> list) {
            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> list) {
                if (device != null) {
                    lockDevice = device;
                    attributeList = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), device).connect;
                    if (null != attributeList && attributeList.size() != 0) {
                        // A positive SetPwd_sucess is treated as confirmation of the delete. The
                        // pending timeout is removed first, so no timeout toast follows a
                        // successful removal.
                        if (usdkUtil.SetPwd_sucess(usdkUtil.SmartLocation, attributeList)) {
                            if (handler.hasMessages(2)) {
                                handler.removeMessages(2);
                            }
                            deleteLocalFinger();
                        }
                    }
                }
                // The dialog is closed on every attribute change, whether or not it confirmed the
                // delete.
                ProcessUtil.closeProcessDialog();
            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int arg2) {
                // When the device reports it is connected again, its properties are queried again.
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                    Util.querySmartDeviceProperties(device);
                }
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice device) {

            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

            }

        });
    }

}
