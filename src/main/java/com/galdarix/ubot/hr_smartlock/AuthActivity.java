/*
 * Shows one lock's access groups and their members in a list that always stays expanded. From here
 * the user can add a member, manage groups, issue a one-time six-digit password, or wipe a
 * member's credentials from the lock. onResume rebuilds the rows from state shared through
 * UsdkUtil: the static SmartLockInfoBean, plus groupbeans, groupbean, groups_global,
 * members_global and the stored position. The lock entry is matched by the selected MAC and lock
 * location. Deletion is a chain of handler messages: 2 handles fingerprints, 3 passwords, 4 cards,
 * 6 alarm fingerprints, and 5 writes the result back and uploads it. Each device callback re-posts
 * its own step until that list is empty.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.LogBean;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Card;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;
import com.galdarix.ubot.hr_lock.bean.Warningfigure;
import com.galdarix.ubot.hr_smartlock.adapter.AuthListAdapter;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.WindowUtils;
import com.galdarix.ubot.widget.OnePasswordDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The attribute-name arrays used unqualified below (set_lock_pwd, delete_lock_pwd,
 * delete_lock_card, delete_lock_fingerprint and the sum-password arrays) come from the implemented
 * lock command interface. Delete taps in the adapter arrive in onDeleteClick.
 */
public class AuthActivity extends AppCompatActivity implements View.OnClickListener, HaierSmartLockCommand, AuthListAdapter.OnDeleteClickListener {
    private ExpandableListView elistView;
    private ImageView ivAdd;
    private ImageView ivBack;
    private PopupWindow popupWindow;
    private AuthListAdapter adapter;
    /**
     * Group rows for the adapter, one LogBean per group name, recreated on every onResume.
     */
    private List<LogBean> data;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Filled by GetPwdNumber when the device is read; only element 0 is sent, as the password
     * slot. Until the first successful read it stays {0, 0}; after that it keeps the last value
     * read.
     */
    private int[] int_num = new int[2];
    /**
     * Last generated one-time password; handler case 0 reads it to show the dialog.
     */
    private String password = "";
    private Handler handler;
    /**
     * The four lists below hold the member being deleted; each step deletes index 0 and removes it
     * from its list once that item is done or skipped.
     */
    private List<Figure> figureList;
    private List<Password> passwordList;
    private List<Card> cardList;
    private List<Warningfigure> warningfigureList;
    /**
     * Attempts made on the current head item, shared by all four delete kinds; reset to 0 when an
     * item succeeds or is dropped.
     */
    private int delCount = 0;
    /**
     * Attempts before a failing item is skipped: the first failure leaves delCount at 1 < 2, so
     * the same item is retried; the second failure reaches 2 and removes it.
     */
    private int delMax = 2;
    /**
     * Set in onDeleteClick and used by every delete step; if it is null, a step jumps straight to
     * message 5.
     */
    private uSDKDevice lockDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Views are bound before the popup is built; the handler is created before any click or
        // device callback can post to it, and onResume itself never posts.
        initView();
        initData();
        initHandler();
    }

    private void initData() {
        // Builds the popup once; showPop only displays it.
        initPop();

    }

    private void initView() {
        elistView = (ExpandableListView) findViewById(R.id.elv_group);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so changes made in the detail or group screens appear when the
        // user returns.
        data = new ArrayList<>();
        // Created lazily so the getGroupbean call below never runs on a null bean.
        if (UsdkUtil.SmartLockInfoBean == null) {
            UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
        }
        usdkUtil.groupbeans = UsdkUtil.SmartLockInfoBean.getGroupbean();
        //此门锁的组信息先从空的开始，找到已存的再换成它
        usdkUtil.groupbean = new Groupbean();
        usdkUtil.groups_global = usdkUtil.groupbean.getGroups();
        usdkUtil.members_global = usdkUtil.groupbean.getMembers();
        // -1 means no stored entry matches this lock yet.
        usdkUtil.groupean_in_groupbeans_loction = -1;
        if (usdkUtil.groupbeans != null && usdkUtil.groupbeans.size() > 0) {
            for (int i = 0; i < usdkUtil.groupbeans.size(); i++) {
                // An entry matches only when both the lock MAC and the lock location are equal;
                // SelectedDeviceMac and SmartLocation must be non-null here.
                if (usdkUtil.SelectedDeviceMac.equals(usdkUtil.groupbeans.get(i).getlockMac()) && usdkUtil.SmartLocation.equals(usdkUtil.groupbeans.get(i).getLocknum())) {//找到此门锁的组信息
                    usdkUtil.groupbean = UsdkUtil.SmartLockInfoBean.getGroupbean().get(i);
                    usdkUtil.groupean_in_groupbeans_loction = i;
                    break;
                }
            }
            if (usdkUtil.groupean_in_groupbeans_loction < 0) {//没有此门锁的组信息：新的组信息加在已存组信息的副本后，保存时才存入
                usdkUtil.groupbeans = new ArrayList<>(usdkUtil.groupbeans);
                usdkUtil.groupbeans.add(usdkUtil.groupbean);
                // Example: with three stored entries, the new empty one lands at index 3, and that
                // index is recorded.
                usdkUtil.groupean_in_groupbeans_loction = usdkUtil.groupbeans.size() - 1;
            }
            if (usdkUtil.groupbean != null) {
                usdkUtil.groups_global = usdkUtil.groupbean.getGroups();
                usdkUtil.members_global = usdkUtil.groupbean.getMembers();
                // Rows are built from stored members only when groups exist; with no groups,
                // initGrouplist seeds or builds empty rows.
                if (usdkUtil.groups_global != null && usdkUtil.groups_global.size() > 0) {
                    if (usdkUtil.members_global != null && usdkUtil.members_global.size() > 0) {
                        //计算成员 密码 门卡 指纹编号 自增
                        List<String> list_pwd = new ArrayList<>();
                        List<String> list_card = new ArrayList<>();
                        List<String> list_figure = new ArrayList<>();
                        for (int m = 0; m < usdkUtil.members_global.size(); m++) {
                            for (int n = 0; n < usdkUtil.members_global.get(m).getPasswords().size(); n++) {
                                list_pwd.add(usdkUtil.members_global.get(m).getPasswords().get(n).getPasswordnum());
                            }
                            for (int n = 0; n < usdkUtil.members_global.get(m).getCardpwd().size(); n++) {
                                list_card.add(usdkUtil.members_global.get(m).getCardpwd().get(n).getCardnum());
                            }
                            for (int n = 0; n < usdkUtil.members_global.get(m).getFigures().size(); n++) {
                                list_figure.add(usdkUtil.members_global.get(m).getFigures().get(n).getFigurenum());
                            }
                        }
                        // Each guard keeps Result_maxint from reading index 0 of an empty array.
                        // Example: password numbers "3", "7", "5" become [3, 7, 5], so pwd_max
                        // becomes 7. Every number must parse as a decimal int.
                        if (list_pwd.size() > 0) {
                            usdkUtil.pwd_max = Result_maxint(StringToInt(list_pwd));
                        }
                        if (list_card.size() > 0) {
                            usdkUtil.card_max = Result_maxint(StringToInt(list_card));
                        }
                        if (list_figure.size() > 0) {
                            usdkUtil.figure_max = Result_maxint(StringToInt(list_figure));
                        }
                    }
                    // Each group name becomes one row whose children are the members whose
                    // membergroup equals it. A member whose group name matches no group appears in
                    // no row.
                    for (int i = 0; i < usdkUtil.groups_global.size(); i++) {
                        LogBean gBean = new LogBean();
                        String groupname = usdkUtil.groups_global.get(i);
                        gBean.setDate(groupname);
                        List<Member> list = new ArrayList<>();
                        gBean.setChildrenList(list);
                        if (usdkUtil.members_global != null && usdkUtil.members_global.size() > 0) {
                            for (int j = 0; j < usdkUtil.members_global.size(); j++) {
                                if (groupname.equals(usdkUtil.members_global.get(j).getMembergroup())) {
                                    list.add(usdkUtil.members_global.get(j));
                                    gBean.setChildrenList(list);
                                }
                            }
                        }

                        data.add(gBean);
                    }

                } else {
                    initGrouplist();
                }
            } else {
                initGrouplist();
            }
        } else {
            initGrouplist();
        }

        // A new adapter is set on every resume, then every group is expanded; the group-click
        // listener returns true and consumes the tap, so rows cannot be collapsed.
        adapter = new AuthListAdapter(this, data);
        elistView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elistView.expandGroup(i);
        }
        elistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不让关闭
                return true;
            }
        });
        adapter.setOnDeleteClickListener(this);

    }

    /**
     * When no groups exist, seeds three default names into groups_global; they reach the saved
     * bean only when message 5 stores groupbean. The three default rows share one empty child
     * list. Otherwise it makes one empty row per existing group. groups_global must be non-null.
     */
    public void initGrouplist() {
        LogUtil.e("组成员", "个数=" + usdkUtil.groups_global.size());
        if (usdkUtil.groups_global.size() <= 0) {
            usdkUtil.groups_global.add("我的家人");
            usdkUtil.groups_global.add("我的朋友");
            usdkUtil.groups_global.add("其他");
            List<Member> list = new ArrayList<>();
            LogBean gBean1 = new LogBean();
            gBean1.setDate("我的家人");
            gBean1.setChildrenList(list);
            data.add(gBean1);
            LogBean gBean2 = new LogBean();
            gBean2.setDate("我的朋友");
            gBean2.setChildrenList(list);
            data.add(gBean2);
            LogBean gBean3 = new LogBean();
            gBean3.setDate("其他");
            gBean3.setChildrenList(list);
            data.add(gBean3);

        } else {
            for (int i = 0; i < usdkUtil.groups_global.size(); i++) {
                LogBean gBean = new LogBean();
                String groupname = usdkUtil.groups_global.get(i);
                gBean.setDate(groupname);
                List<Member> list = new ArrayList<>();//只能list里么有数据
                gBean.setChildrenList(list);
                data.add(gBean);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            showPop();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 操作门锁回调
     */
    private void initHandler() {
        // Built in onCreate on the main thread, so messages from device callbacks run their
        // handling on the UI thread. Returning false lets Handler's own handleMessage run too.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted only after set_lock_pwd succeeds; shows the password stored in the
                    // field. Both buttons have empty listeners.
                    case 0:
                        //生成密码
                        OnePasswordDialog dialog = new OnePasswordDialog(AuthActivity.this, password);
                        dialog.builder().setCloseButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setCopyButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                        break;

                    case 1://删除成功
                        ProcessUtil.closeProcessDialog();
                        Toast.makeText(AuthActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                        break;
                    // Always deletes the head of the list. The device callback removes the head
                    // when it succeeds or is skipped, then re-posts 2. Once the list is empty, the
                    // chain moves to passwords after 100 ms.
                    case 2://删除指纹
                        if (figureList != null && !figureList.isEmpty()) {
                            String fignum = figureList.get(0).getFigurenum();
                            deleteFinger(fignum);
                        } else {
                            //删除指纹结束 开始删除密码
                            handler.sendEmptyMessageDelayed(3, 100);
                        }
                        break;
                    // Same pattern as fingerprints; deletePassword re-posts 3, and an empty or
                    // null list hands over to cards.
                    case 3://删除密码
                        if (passwordList != null && !passwordList.isEmpty()) {
                            String pwdnum = passwordList.get(0).getPasswordnum();
                            deletePassword(pwdnum);
                        } else {
                            //删除密码结束 开始删除门卡
                            handler.sendEmptyMessageDelayed(4, 100);
                        }
                        break;
                    // Same pattern; deleteCard re-posts 4, and an empty or null list hands over to
                    // alarm fingerprints (message 6, not 5).
                    case 4://删除门卡
                        if (cardList != null && !cardList.isEmpty()) {
                            String cardnum = cardList.get(0).getCardnum();
                            deleteCard(cardnum);
                        } else {
                            //删除门卡结束 开始删除报警指纹
                            handler.sendEmptyMessageDelayed(6, 100);
                        }
                        break;
                    // Final step. It writes the shared groups and members into groupbean along
                    // with the lock MAC, name and location. It drops the previous entry tracked by
                    // the stored position, appends the updated one, and records the last index as
                    // its new position.
                    case 5://删除报警指纹结束
                        if (usdkUtil.groupbeans == null) {
                            usdkUtil.groupbeans = new ArrayList<>();
                            usdkUtil.groupbean = new Groupbean();
                        }
                        usdkUtil.groupbean.setGroups(usdkUtil.groups_global);
                        usdkUtil.groupbean.setMembers(usdkUtil.members_global);
                        usdkUtil.groupbean.setLockMac(usdkUtil.SelectedDeviceMac);
                        usdkUtil.groupbean.setLockname(usdkUtil.SelectedDeviceName);
                        usdkUtil.groupbean.setLocknum(usdkUtil.SmartLocation);
                        // The size check keeps remove from running on an empty list.
                        if (usdkUtil.groupbeans.size() > 0) {
                            usdkUtil.groupbeans.remove(usdkUtil.groupean_in_groupbeans_loction);
                        }
                        usdkUtil.groupbeans.add(usdkUtil.groupbean);
                        usdkUtil.groupean_in_groupbeans_loction = usdkUtil.groupbeans.size() - 1;
                        UsdkUtil.SmartLockInfoBean.setGroupbean(usdkUtil.groupbeans);

                        // A bean without a user id takes the saved phone number preference. The
                        // else branches set back the value already there, so behaviour is
                        // unchanged.
                        if (UsdkUtil.SmartLockInfoBean.getUserId() == null) {
                            String phonenum = PreferencesUtils.getString(BaseApplication.getContext(), "phone_num");
                            UsdkUtil.SmartLockInfoBean.setUserId(phonenum);
                        } else {
                            UsdkUtil.SmartLockInfoBean.setUserId(UsdkUtil.SmartLockInfoBean.getUserId());
                        }
                        //设置门锁配置信息
                        if (UsdkUtil.SmartLockInfoBean.getSmartLockConfigs() == null) {
                            List<SmartLockConfigsBean> smartLockInfoBeen = new ArrayList<>();
                            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockInfoBeen);
                        } else {
                            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(UsdkUtil.SmartLockInfoBean.getSmartLockConfigs());
                        }


                        // Gson without HTML escaping is used only to log the JSON; the upload
                        // receives the bean object itself.
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        LogUtil.d("acme新门锁文件上传=" + gson.toJson(UsdkUtil.SmartLockInfoBean));
                        final String userId = PreferencesUtils.getString(AuthActivity.this, "phone_num");
                        // Example: a saved phone number of 123 gives the file name
                        // SmartLockInfo_123.json, which is passed as the fileName query parameter.
                        final String fileName = "SmartLockInfo_" + userId + ".json";

                        // The upload runs on its own thread because this handler runs on the UI
                        // thread. Exceptions are only printed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtil.d("acme新门锁上传文件");
                                    usdkUtil.sendSmartLockFile(handler, AuthActivity.this, UsdkUtil.SmartLockInfoBean, "http://lock-server.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    // Last credential kind; deleteWarningFinger re-posts 6, and an empty or null
                    // list ends the chain with message 5.
                    case 6://删除报警指纹
                        if (warningfigureList != null && !warningfigureList.isEmpty()) {
                            String warningfignum = warningfigureList.get(0).getWarningfigurenum();
                            deleteWarningFinger(warningfignum);
                        } else {
                            //删除报警指纹结束 整个删除过程结束
                            handler.sendEmptyMessageDelayed(5, 100);
                        }
                        break;
                    // Posted when no connected device was found or set_lock_pwd failed.
                    case 9:  //生成失败
                        Toast.makeText(AuthActivity.this, "生成失败", Toast.LENGTH_SHORT).show();
                        break;
                    // Closes the progress dialog and logs the failure.
                    case -1:
                        ProcessUtil.closeProcessDialog();
                        LogUtil.e("删除失败");
                        break;

                }
                return false;
            }
        });
    }

    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_auth_add, null, false);
        TextView tvChooseAuth = (TextView) view.findViewById(R.id.tv_choose_auth);
        TextView tvOneTimePwd = (TextView) view.findViewById(R.id.tv_one_time_pwd);
        TextView tvGroup = (TextView) view.findViewById(R.id.tv_group);
        TextView tvClearAuth = (TextView) view.findViewById(R.id.tv_clear_auth);
        // The third argument makes the popup focusable. With outside touch on and a transparent
        // background drawable, tapping outside dismisses it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the darkWindow call made in showPop, however the popup is dismissed.
                WindowUtils.getInstance().brightWindow(AuthActivity.this);
            }
        });

        tvChooseAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Member on the shared util field means the detail screen (from = 1)
                // starts empty.
                usdkUtil.member_global = new Member();
                Intent intent = new Intent(AuthActivity.this, AuthDetailActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvOneTimePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is looked up only when step_type is 0, a MAC is selected and the lock
                // reports connected. The slot number is refreshed only when properties were read
                // and the location is "1" or "2"; otherwise int_num keeps its previous value.
                popupWindow.dismiss();
                ProcessUtil.showProcessDialog(AuthActivity.this, "授权中...");
                String SmartLocation = usdkUtil.SmartLocation;
                final String SelectedDeviceMac = usdkUtil.SelectedDeviceMac;
                uSDKDevice dev = null;
                if (UsdkUtil.step_type == 0 && SelectedDeviceMac != null) {
                    Devicestutas devicestutas = usdkUtil.connect_status(AuthActivity.this, SelectedDeviceMac);
                    if (devicestutas.connect) {
                        dev = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(SelectedDeviceMac);
                        if (dev != null) {
                            List<uSDKDeviceAttribute> currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(dev);
                            if (currentproperties != null && currentproperties.size() != 0) {
                                if (SmartLocation.equals("1")) {
                                    int_num = usdkUtil.GetPwdNumber(haier_lock1_sum_pwd, currentproperties, false);

                                } else if (SmartLocation.equals("2")) {
                                    int_num = usdkUtil.GetPwdNumber(haier_lock2_sum_pwd, currentproperties, false);

                                }
                            }
                        }
                    }

                }
                // 六位数一次性密码 100000..999999
                password = (100000 + new SecureRandom().nextInt(900000)) + "";
                // Without a device, no command is sent; the dialog closes and message 9 shows the
                // failure toast.
                if (dev == null) {
                    ProcessUtil.closeProcessDialog();
                    handler.sendEmptyMessage(9);
                    return;
                }
                // Sends the padded password with a timeout argument of 10. The callback closes the
                // progress dialog and posts 0 (show password) or 9 (failure).
                dev.execOperation("set_lock_pwd", SetPwdArgument(password, SmartLocation), 10, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst uSDKErrorConst) {
                        ProcessUtil.closeProcessDialog();
                        if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                            LogUtil.e("openButton", "发送ok:" + uSDKErrorConst.toString());
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            LogUtil.e("openButton", "发送fail:" + uSDKErrorConst.toString());
                            Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group screen with from = 0.
                Intent intent = new Intent(AuthActivity.this, GroupActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvClearAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Splits a decimal password into four numeric fields. It pads the password with zeros on the
     * right to 16 characters and parses each 4-character chunk as base 10. Example: "123456"
     * becomes "1234560000000000", which gives 1234, 5600, 0, 0. A chunk like "0560" is sent as
     * 560. The other arguments are lock location, slot int_num[0], the fixed value 2 and the
     * original length (6). The password must be all digits and at least 16 characters once padded.
     */
    public List<uSDKArgument> SetPwdArgument(String strpwd, String SmartLocation) {
        int strpwd_num = strpwd.length();
        // 密码右侧补0到16位
        String msg = strpwd;
        for (int i = 0; i < (16 - strpwd.length()); i++) {
            msg += "0";
        }
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(set_lock_pwd[0], SmartLocation));
        send_Argument.add(new uSDKArgument(set_lock_pwd[1], int_num[0] + ""));
        send_Argument.add(new uSDKArgument(set_lock_pwd[2], String.valueOf(2)));
        send_Argument.add(new uSDKArgument(set_lock_pwd[3], String.valueOf(strpwd_num)));
        send_Argument.add(new uSDKArgument(set_lock_pwd[4], String.valueOf(Integer.parseInt(msg.substring(0, 4), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[5], String.valueOf(Integer.parseInt(msg.substring(4, 8), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[6], String.valueOf(Integer.parseInt(msg.substring(8, 12), 10))));
        send_Argument.add(new uSDKArgument(set_lock_pwd[7], String.valueOf(Integer.parseInt(msg.substring(12, 16), 10))));
        return send_Argument;
    }

    /**
     * Darkens the window first (undone on dismiss), then drops the popup below the add button.
     */
    private void showPop() {
        WindowUtils.getInstance().darkWindow(this);
        popupWindow.showAsDropDown(ivAdd, 0, 0);
    }

    /**
     * Returns the largest value by a linear scan; the array must hold at least one element, or
     * index 0 throws.
     */
    public int Result_maxint(int number[]) {

        int temp = number[0];
        for (int i = 1; i < number.length; i++) {
            if (number[i] > temp) {
                temp = number[i];
            }
        }
        return temp;
    }

    /**
     * Parses each entry with Integer.valueOf; null or non-numeric text throws
     * NumberFormatException and aborts the caller.
     */
    public int[] StringToInt(List<String> list) {
        int[] list_num = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            list_num[i] = Integer.valueOf(list.get(i));
        }
        return list_num;
    }

    /**
     * Deletion starts only if the selected device exists and reports connected. Otherwise nothing
     * happens and no message is posted.
     */
    @Override
    public void onDeleteClick(Member member) {
        lockDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(usdkUtil.SelectedDeviceMac);
        if (lockDevice != null) {
            Devicestutas devicestutas = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), lockDevice);
            if (devicestutas.connect) {

                //连接成功
                ProcessUtil.showProcessDialog(AuthActivity.this, "正在保存...");
                // These hold the member's own credential lists, which the steps below remove items
                // from one at a time.
                figureList = member.getFigures();
                warningfigureList = member.getWarningfigures();
                passwordList = member.getPasswords();
                cardList = member.getCardpwd();


                // Starts the chain with fingerprints; the remaining order is fixed by each step's
                // empty-list hand-over.
                handler.sendEmptyMessage(2);


            }

        }
    }

    /**
     * Increments delCount before sending. On success it resets the counter and drops the head; on
     * failure it drops the head only after delMax attempts. In both cases it re-posts 2 after 100
     * ms. A null device skips every remaining kind and goes straight to message 5.
     */
    private void deleteFinger(String fignum) {
        delCount++;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(delete_lock_fingerprint[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(delete_lock_fingerprint[1], fignum));
        if (lockDevice != null) {
            // The callback mutates figureList, so message 2 must not be posted again until this
            // call answers.
            lockDevice.execOperation("delete_lock_fingerprint", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除指纹: ok" + uSDKErrorConst.toString());
                        delCount = 0;
                        figureList.remove(0);

                    } else {
                        LogUtil.e("发送删除指纹: fail" + uSDKErrorConst.toString());
                        if (delCount >= delMax) {
                            delCount = 0;
                            figureList.remove(0);//删除失败继续删除下一个指纹
                        }

                    }
                    handler.sendEmptyMessageDelayed(2, 100);//循环操作删除指纹
                }
            });
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Same retry and skip rule as deleteFinger. It uses the ordinary fingerprint delete command
     * and attribute names with the alarm fingerprint number, and it re-posts 6.
     */
    private void deleteWarningFinger(String warningfignum) {
        delCount++;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(delete_lock_fingerprint[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(delete_lock_fingerprint[1], warningfignum));
        if (lockDevice != null) {
            lockDevice.execOperation("delete_lock_fingerprint", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除报警指纹: ok" + uSDKErrorConst.toString());
                        delCount = 0;
                        warningfigureList.remove(0);

                    } else {
                        LogUtil.e("发送删除报警指纹: fail" + uSDKErrorConst.toString());
                        if (delCount >= delMax) {
                            delCount = 0;
                            warningfigureList.remove(0);//删除失败继续删除下一个指纹
                        }
                    }
                    handler.sendEmptyMessageDelayed(6, 100);//循环操作删除指纹
                }
            });
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Same retry and skip rule, sent as delete_lock_pwd with the password number; every callback
     * re-posts 3.
     */
    private void deletePassword(String pwdnum) {
        delCount++;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(delete_lock_pwd[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(delete_lock_pwd[1], pwdnum));
        if (lockDevice != null) {
            lockDevice.execOperation("delete_lock_pwd", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除密码: ok" + uSDKErrorConst.toString());
                        delCount = 0;
                        passwordList.remove(0);

                    } else {
                        LogUtil.e("发送删除密码: fail" + uSDKErrorConst.toString());
                        if (delCount >= delMax) {
                            delCount = 0;
                            passwordList.remove(0);//删除失败继续删除下一个密码
                        }

                    }
                    handler.sendEmptyMessageDelayed(3, 100);
                }
            });
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Same retry and skip rule, sent as delete_lock_card with the card number; every callback
     * re-posts 4, and 4 hands over to 6 once the card list is empty.
     */
    private void deleteCard(String cardnum) {
        delCount++;
        List<uSDKArgument> send_Argument = new ArrayList<>();
        send_Argument.add(new uSDKArgument(delete_lock_card[0], usdkUtil.SmartLocation));
        send_Argument.add(new uSDKArgument(delete_lock_card[1], cardnum));
        if (lockDevice != null) {
            lockDevice.execOperation("delete_lock_card", send_Argument, 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("发送删除门卡: ok" + uSDKErrorConst.toString());
                        delCount = 0;
                        cardList.remove(0);

                    } else {
                        LogUtil.e("发送删除门卡: fail" + uSDKErrorConst.toString());
                        if (delCount >= delMax) {
                            delCount = 0;
                            cardList.remove(0);//删除失败继续删除下一个门卡
                        }
                    }
                    handler.sendEmptyMessageDelayed(4, 100);
                }
            });
        } else {
            handler.sendEmptyMessage(5);
        }
    }
}
