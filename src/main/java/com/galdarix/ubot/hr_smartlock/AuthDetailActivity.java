/*
 * Edits an existing lock member or creates a new one, working on the shared member record in
 * UsdkUtil (member_global), then rebuilds the lock's group data and uploads the whole
 * SmartLockInfoBean as a JSON file on a background thread. onResume refills the form from
 * member_global each time a child screen (fingerprints, passwords, cards, time, group, contacts)
 * returns. The typed name, phone and toggle states are kept in local fields so those trips do not
 * overwrite them. The "from" extra selects edit (0) or create (1) mode; in edit mode
 * member_global_temp holds the original entry that the edited copy replaces in members_global.
 * Both the save path and the delete path report back through handler_update, which finishes the
 * screen on success or rolls the member list back on failure.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;
import com.galdarix.ubot.hr_smartlock.contacts.ContactsListActivity;
import com.galdarix.ubot.utils.DateUtils;
import com.galdarix.ubot.utils.FileUtils;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ScreenUtils;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The delete_lock_pwd, delete_lock_card and delete_lock_fingerprint arrays used in onViewClicked
 * are not declared in this class, so they are reached through the implemented command interface.
 */
public class AuthDetailActivity extends AppCompatActivity implements HaierSmartLockCommand {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_head_sculpture)
    ImageView ivHeadSculpture;
    @BindView(R.id.ll_user_icon)
    LinearLayout llUserIcon;
    @BindView(R.id.iv_user)
    //显示快捷通讯录框
            ImageView ivUser;
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.tv_info_phone)
    TextView tvInfoPhone;
    @BindView(R.id.ll_user_figure)
    LinearLayout llUserFigure;
    @BindView(R.id.ll_user_pwd)
    LinearLayout llUserPwd;
    @BindView(R.id.ll_door_card)
    LinearLayout llDoorCard;
    /**
     * Its checked state is mirrored into ishavekey by the listener set in initView; save() writes
     * that flag, not the widget itself.
     */
    @BindView(R.id.ll_have_key)
    ToggleButton llHaveKey;
    @BindView(R.id.ll_auth_time)
    LinearLayout llAuthTime;
    @BindView(R.id.tv_info_time)
    TextView tvInfoTime;

    @BindView(R.id.time_info_ll)
    LinearLayout timeInfoLl;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;

    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.ll_open_lock)
    ToggleButton llOpenLock;
    @BindView(R.id.tv_info_group)
    TextView tvInfoGroup;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.ll_delete_auth)
    Button llDeleteAuth;


    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; gallery and camera
     * results both lead on to the crop request.
     */
    private static final int CODE_PHOTO_REQUEST = 1;
    private static final int CODE_CAMERA_REQUEST = 2;
    private static final int CODE_PHOTO_CLIP = 3;
    private static final int CODE_CONTACTS = 4;

    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_RESULT_REQUEST = 162;

    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private static int output_X = 200, output_Y = 200;
    /**
     * Looked up once in initView from the selected MAC; deleteAllPwd sends commands only when it
     * is non-null, so with no device the delete loop sends nothing.
     */
    private uSDKDevice currentDevice;

    public Context context;

    /**
     * Shared application-wide instance: the member, member list, group and lock info edited here
     * are the same objects other screens read and write.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();


    //是否有钥匙
    private boolean ishavekey;
    //门锁开关数据上报：true / false
    private boolean ishavereport;
    //设置时间：true / false
    private boolean iscansetothers;
    //0：修改     1：新建
    private int from;

    //将用户头像按照执行路径进行缓存
    private String headIconPath;

    /**
     * Folder on external storage where head icons are cached as <name>.jpg; created in onCreate if
     * absent.
     */
    private File fileDir;

    /**
     * Snapshots of the name and phone fields, taken on focus loss and in onPause, so onResume can
     * restore what was typed instead of the stored member values.
     */
    private String name;
    private String phoneNum;
    /**
     * Set while a save started from onBackPressed is pending, so a second back press does not
     * start another upload; handler_update clears it.
     */
    private boolean isSave;

    /**
     * Numbers of the member's passwords, cards and fingerprints, rebuilt in onResume in the same
     * order as the member's own lists; deleteAllPwd relies on that order to match index i to an
     * item.
     */
    List<String> password_list = new ArrayList<>();
    List<String> card_list = new ArrayList<>();
    List<String> figure_list = new ArrayList<>();
    /**
     * Marks the form as touched (a field focused or an editor opened); onBackPressed validates and
     * saves only when it is true, otherwise it just offers to discard.
     */
    private boolean isClicked;

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity;
     * sendSmartLockFile is called from a worker thread and posts its result here, what 1 for
     * success and -1 for failure.
     */
    private Handler handler_update = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The progress dialog opened by save() or the delete path is closed for every message,
            // before the result is checked.
            ProcessUtil.closeProcessDialog();
            switch (message.what) {
                case 1:
                    //修改成功，会界面
                    if (from == 0) {
                        ToastUtil.show(AuthDetailActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    } else {
                        //新建成功，会界面
                        ToastUtil.show(AuthDetailActivity.this, "保存成功", Toast.LENGTH_SHORT);
                    }

                    // Clearing the temp copy ends the edit session, so the next screen does not
                    // treat a stale original as the entry being edited.
                    usdkUtil.member_global_temp = null;
                    isSave = false;
                    finish();

                    break;
                case -1:
                    //失败
                    usdkUtil.members_global.remove(usdkUtil.member_global);
                    if (from == 0) {
                        usdkUtil.members_global.add(usdkUtil.member_global_temp);
                    }
                    ToastUtil.show(AuthDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT);
                    isSave = false;
                    break;
            }
            // Returning false means Handler.handleMessage also runs after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_detail);
        ButterKnife.bind(this);

        initView();
        context = this;
        // mkdir creates only the last folder level and its result is not checked; headIconPath and
        // the crop output both assume this folder exists.
        fileDir = new File(Environment.getExternalStorageDirectory(), "haier");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
    }

    private void initView() {

        // The default of 0 means an intent without the extra is handled as edit mode.
        from = getIntent().getIntExtra("from", 0);

        // Keeps ishavereport equal to the toggle, so save() and onResume see the user's choice
        // even after the screen is paused.
        llOpenLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ishavereport = true;
                } else {
                    ishavereport = false;
                }
            }
        });

        llHaveKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ishavekey = true;
                } else {
                    ishavekey = false;
                }
            }
        });

        currentDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(usdkUtil.SelectedDeviceMac);
        // Gaining focus marks the form as touched; losing it snapshots the trimmed text into name
        // so a later onResume restores it.
        tvInfoName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                //获取到焦点的时候
                if (b) {
                    isClicked = true;
                } else {
                    name = tvInfoName.getText().toString().trim();
                }
            }
        });

        tvInfoPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                //获取到焦点的时候
                if (b) {
                    isClicked = true;
                } else {
                    phoneNum = tvInfoPhone.getText().toString().trim();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and after every child screen returns, so each block below re-reads
        // member_global, which those screens may have changed.
        if (usdkUtil.members_global != null) {
            //设置成员组
            if (usdkUtil.member_global.getMembergroup() == null) {
                usdkUtil.member_global.setMembergroup("我的家人");
                tvInfoGroup.setText("我的家人");
            } else {
                tvInfoGroup.setText(usdkUtil.member_global.getMembergroup());
            }

            // 如果时间为查询到的初始自带值或者空值，则使用默认时间，否则使用新的时间
            if ((TextUtils.isEmpty(usdkUtil.member_global.getTimebegin())) || usdkUtil.member_global.getDateend().equals("99:01:01")) {
                usdkUtil.member_global.setDatebegin("15:01:01");
                usdkUtil.member_global.setDateend("99:01:01");
                usdkUtil.member_global.setTimebegin("00:00:00");
                usdkUtil.member_global.setTimeend("23:59:59");
                tvInfoTime.setText("永久");
                tvInfoTime.setVisibility(View.VISIBLE);
                timeInfoLl.setVisibility(View.GONE);
            } else {
                iscansetothers = true;
                tvInfoTime.setText("已设置");
                tvInfoTime.setVisibility(View.GONE);
                timeInfoLl.setVisibility(View.VISIBLE);
                Date startDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss(usdkUtil.member_global.getDatebegin() +
                        " " + usdkUtil.member_global.getTimebegin());
                Date endDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss(usdkUtil.member_global.getDateend() +
                        " " + usdkUtil.member_global.getTimeend());
                startTimeTv.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(startDate));
                endTimeTv.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(endDate));
            }

            //设置成员名称
            if (!TextUtils.isEmpty(name)) {
                tvInfoName.setText(name);
            } else {
                if (!TextUtils.isEmpty(usdkUtil.member_global.getMemberName())) {
                    name = usdkUtil.member_global.getMemberName();
                    tvInfoName.setText(name);
                } else {
                    if (usdkUtil.groupbean != null && usdkUtil.groupbean.getMembers() != null) {
                        name = "成员" + (usdkUtil.groupbean.getMembers().size() + 1);
                    } else {
                        name = "成员1";
                    }
                    tvInfoName.setText(name);
                }
            }

            //设置头像
            headIconPath = fileDir.getAbsolutePath() + "/" + name + ".jpg";
            if (new File(headIconPath).exists()) {
                ivHeadSculpture.setImageBitmap(FileUtils.toRoundBitmap(BitmapFactory.decodeFile(headIconPath)));
            }

            //设置电话
            if (!TextUtils.isEmpty(phoneNum)) {
                tvInfoPhone.setText(phoneNum);
            } else {
                if (!TextUtils.isEmpty(usdkUtil.member_global.getPhonenum())) {
                    phoneNum = usdkUtil.member_global.getPhonenum();
                    tvInfoPhone.setText(phoneNum);
                }
            }

            //判断是否有钥匙、报告状态
            if (ishavekey) {
                llHaveKey.setChecked(true);
            } else {
                if (usdkUtil.member_global.getIskey() != null) {
                    if (usdkUtil.member_global.getIskey().equals("true")) {
                        llHaveKey.setChecked(true);
                    } else {
                        llHaveKey.setChecked(false);
                    }
                }
            }
            if (ishavereport) {
                llOpenLock.setChecked(true);
            } else {
                if (usdkUtil.member_global.getActiveReporting() != null) {
                    if (usdkUtil.member_global.getActiveReporting().equals("true")) {
                        llOpenLock.setChecked(true);
                    } else {
                        llOpenLock.setChecked(false);
                    }
                }
            }
            // Rebuilt from scratch on every resume so credentials added or removed in child
            // screens are reflected before a possible delete.
            password_list.clear();
            card_list.clear();
            figure_list.clear();
            for (int i = 0; i < usdkUtil.member_global.getCardpwd().size(); i++) {
                card_list.add(usdkUtil.member_global.getCardpwd().get(i).getCardnum());
            }
            for (int i = 0; i < usdkUtil.member_global.getPasswords().size(); i++) {
                password_list.add(usdkUtil.member_global.getPasswords().get(i).getPasswordnum());
            }
            for (int i = 0; i < usdkUtil.member_global.getFigures().size(); i++) {
                figure_list.add(usdkUtil.member_global.getFigures().get(i).getFigurenum());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Snapshot before leaving for another screen; onResume restores these values in preference
        // to the stored ones.
        name = tvInfoName.getText().toString().trim();
        phoneNum = tvInfoPhone.getText().toString().trim();
    }

    /**
     * Sends one delete command per number in numlist and, on a successful callback, removes the
     * matching item from the member's live list. str_case picks the list: "0" passwords, "1"
     * cards, "2" fingerprints. Items are taken from copies made before the loop, because the
     * callbacks shrink the live lists, and indexing the live list would shift, e.g. with three
     * passwords the callback for i = 1 still removes the original second item after item 0 is
     * gone.
     */
    private void deleteAllPwd(String[] delete, List<String> numlist, final String str_exexname, final String str_case) {
        List<uSDKArgument> send_Argument = new ArrayList<>();
        final List<Object> pwdItems = new ArrayList<Object>(usdkUtil.member_global.getPasswords());
        final List<Object> cardItems = new ArrayList<Object>(usdkUtil.member_global.getCardpwd());
        final List<Object> figureItems = new ArrayList<Object>(usdkUtil.member_global.getFigures());
        for (int i = 0; i < numlist.size(); i++) {
            send_Argument.clear();
            final int inum = i;
            // delete[0] and delete[1] are the command's argument names: the first carries the lock
            // location, the second the credential number.
            send_Argument.add(new uSDKArgument(delete[0], usdkUtil.SmartLocation));
            send_Argument.add(new uSDKArgument(delete[1], numlist.get(i)));
            if (currentDevice != null) {
                currentDevice.execOperation(str_exexname, send_Argument, 10, new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst ret) {
                        if (ret == uSDKErrorConst.RET_USDK_OK) {
                            LogUtil.e("openButton", "删除: ok" + ret.toString());
                            switch (str_case) {
                                case "0":
                                    usdkUtil.member_global.getPasswords().remove(pwdItems.get(inum));
                                    break;
                                case "1":
                                    usdkUtil.member_global.getCardpwd().remove(cardItems.get(inum));
                                    break;
                                case "2":
                                    usdkUtil.member_global.getFigures().remove(figureItems.get(inum));
                                    break;
                            }
                        } else {
                            LogUtil.e("openButton", "删除: fail" + ret.toString());
                        }
                    }
                });
                // A 200 ms pause after each command spaces consecutive deletes; the loop blocks
                // the calling thread for numlist.size() × 200 ms.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Closes whatever progress dialog is showing once all commands have been sent.
        ProcessUtil.closeProcessDialog();
    }

    /**
     * Every editor entry marks the form as touched before opening its screen; the two toggles only
     * mark it here, since their values are tracked by the listeners from initView.
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.ll_user_icon, R.id.ll_user_figure, R.id.ll_user_pwd, R.id.ll_door_card,
            R.id.ll_have_key, R.id.ll_auth_time, R.id.ll_open_lock, R.id.ll_group, R.id.ll_delete_auth, R.id.iv_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.ll_user_icon:
                isClicked = true;
                showPopupWindow();
                break;
            case R.id.ll_user_figure:
                isClicked = true;
                Intent intent = new Intent(this, FigureListManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_pwd:
                isClicked = true;
                Intent intent_pwd = new Intent(this, lock_password_manager_activity.class);
                startActivity(intent_pwd);
                break;
            case R.id.ll_door_card:
                isClicked = true;
                Intent intent_card = new Intent(this, CardListActivity.class);
                startActivity(intent_card);
                break;
            case R.id.ll_have_key:
                isClicked = true;
                break;
            case R.id.ll_auth_time:
                isClicked = true;
                startActivity(new Intent(this, AuthDateTimeActivity.class));
                break;
            case R.id.ll_open_lock:
                isClicked = true;
                break;
            case R.id.ll_group:
                isClicked = true;
                Intent intent_group = new Intent(this, GroupActivity.class);
                intent_group.putExtra("from", 1);
                startActivity(intent_group);
                break;
            case R.id.ll_delete_auth:
                // Delete works only in edit mode; in create mode the button does nothing. All
                // passwords, cards and fingerprints are removed from the lock, the original entry
                // is dropped from members_global, and the updated config is uploaded.
                if (from == 0) {
                    deleteAllPwd(delete_lock_pwd, password_list, "delete_lock_pwd", "0");
                    deleteAllPwd(delete_lock_card, card_list, "delete_lock_card", "1");
                    deleteAllPwd(delete_lock_fingerprint, figure_list, "delete_lock_fingerprint", "2");
                    // On upload failure handler_update removes member_global and re-adds
                    // member_global_temp, which puts this entry back into the list.
                    usdkUtil.members_global.remove(usdkUtil.member_global_temp);

                    // The upload file name is built from the stored phone_num, e.g.
                    // SmartLockInfo_<id>.json; save() uses the same name.
                    final String userId = PreferencesUtils.getString(this, "phone_num");
                    final String fileName = "SmartLockInfo_" + userId + ".json";
                    ProcessUtil.showProcessDialog(context, "正在保存...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.d("海尔新门锁上传文件");
                                usdkUtil.sendSmartLockFile(handler_update, AuthDetailActivity.this, UsdkUtil.SmartLockInfoBean,
                                        "http://lock-config.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
                break;
            case R.id.iv_user:
                isClicked = true;
                //显示快捷通讯录列表
                startActivityForResult(new Intent(this, ContactsListActivity.class), CODE_CONTACTS);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also acts as save: a touched form is validated and saved, an untouched one only
        // asks whether to discard.
        name = tvInfoName.getText().toString().trim();

        if (isClicked) {
            if (TextUtils.isEmpty(name)) {
                showConfirmDialog("名称不能为空", "是否放弃本次操作？");
            } else {
                // Names must be 1 to 12 characters; a 13-character name only shows a toast and
                // keeps the screen open.
                if (name.length() > 12) {
                    Toast.makeText(context, "请输入名称，1-12个字符", Toast.LENGTH_SHORT).show();
                } else {
                    //判断名字是否与别人重复

                    if ((from == 0) && (usdkUtil.member_global != null) && (usdkUtil.member_global.getMemberName()
                            != null) && !(usdkUtil.member_global.getMemberName().equals(name))) {
                        for (int i = 0; i < usdkUtil.members_global.size(); i++) {
                            if (usdkUtil.members_global.get(i).getMemberName().equals(name)) {
                                showConfirmDialog("名称与已有用户重复", "是否放弃本次操作？");
                                return;
                            }
                        }
                    } else if (from == 1) {
                        for (int i = 0; i < usdkUtil.members_global.size(); i++) {
                            if (usdkUtil.members_global.get(i).getMemberName().equals(name)) {
                                showConfirmDialog("名称与已有用户重复", "是否放弃本次操作？");
                                return;
                            }
                        }
                    }
                    // Only the first back press starts a save; further presses are ignored until
                    // handler_update resets isSave.
                    if (!isSave) {
                        isSave = true;
                        save();
                    }
                }
            }
        } else {
            showConfirmDialog("是否放弃本次操作？", null);
        }
    }

    /**
     * 确认是否放弃本次操作的对话框
     */
    private void showConfirmDialog(String msg0, String msg1) {
        // msg1 is the second line and may be null. Confirm clears the temp copy and finishes
        // without uploading; cancel keeps the screen as it is.
        AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(this);
        dialog.builder().setMsgText0(msg0)
                .setMsgText3(msg1)
                .setMsgText0Gravity(Gravity.CENTER_HORIZONTAL)
                .setMsgText3Gravity(Gravity.CENTER_HORIZONTAL)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        usdkUtil.member_global_temp = null;
                        finish();
                    }
                });
        dialog.show();

    }

    /**
     * Bottom popup covering a quarter of the screen height with camera, gallery and cancel
     * choices; each choice dismisses it.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.photo_selecet_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        TextView tvselecet_photo = (TextView) contentView.findViewById(R.id.tv_selecet_photo);
        TextView tvphoto = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tvcancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromCamera();
                popupWindow.dismiss();
            }
        });

        tvselecet_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPicFromLocal();
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that taps outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ScreenUtils.getScreenHeight(this) / 4);
        popupWindow.showAtLocation(tvselecet_photo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Writes the form into member_global, swaps it into members_global, rebuilds the lock's
     * groupbean and its slot in groupbeans, then serialises SmartLockInfoBean and uploads it on a
     * worker thread. The outcome arrives in handler_update.
     */
    private void save() {
        if (ishavekey) {
            usdkUtil.member_global.setIskey("true");
        } else {
            usdkUtil.member_global.setIskey("false");
        }

        // Takes the raw field text here, while the name snapshot used for validation in
        // onBackPressed is trimmed.
        usdkUtil.member_global.setMemberName(tvInfoName.getText().toString());
        usdkUtil.member_global.setPhonenum(tvInfoPhone.getText().toString());
        if (usdkUtil.member_global.getMembergroup() == null) {
            usdkUtil.member_global.setMembergroup("其他");
        }

        // Edit mode replaces the original entry with the edited one; create mode just appends.
        if (from == 0) {
            usdkUtil.members_global.remove(usdkUtil.member_global_temp);
        }
        usdkUtil.members_global.add(usdkUtil.member_global);
        // On the first save there are no groups yet, so both the list and the bean are created;
        // otherwise the existing groupbean is reused.
        if (usdkUtil.groupbeans == null) {
            usdkUtil.groupbeans = new ArrayList<>();
            usdkUtil.groupbean = new Groupbean();
        }

        if (ishavereport) {
            usdkUtil.member_global.setActiveReporting("true");
        } else {
            usdkUtil.member_global.setActiveReporting("false");
        }

        usdkUtil.groupbean.setGroups(usdkUtil.groups_global);
        usdkUtil.groupbean.setMembers(usdkUtil.members_global);
        usdkUtil.groupbean.setLockMac(usdkUtil.SelectedDeviceMac);
        usdkUtil.groupbean.setLockname(usdkUtil.SelectedDeviceName);
        usdkUtil.groupbean.setLocknum(usdkUtil.SmartLocation);

        // Removes the entry recorded by groupean_in_groupbeans_loction, appends the rebuilt bean,
        // and records its new position as the last index (size - 1), so the next save replaces the
        // same bean.
        if (usdkUtil.groupbeans.size() > 0) {
            usdkUtil.groupbeans.remove(usdkUtil.groupean_in_groupbeans_loction);
        }
        usdkUtil.groupbeans.add(usdkUtil.groupbean);
        usdkUtil.groupean_in_groupbeans_loction = usdkUtil.groupbeans.size() - 1;
        UsdkUtil.SmartLockInfoBean.setGroupbean(usdkUtil.groupbeans);
        // With no user id yet, the stored phone_num is used, the same value that names the upload
        // file.
        if (UsdkUtil.SmartLockInfoBean.getUserId() == null) {
            String phonenum = PreferencesUtils.getString(BaseApplication.getContext(), "phone_num");
            UsdkUtil.SmartLockInfoBean.setUserId(phonenum);
        } else {
            UsdkUtil.SmartLockInfoBean.setUserId(UsdkUtil.SmartLockInfoBean.getUserId());
        }
        // Makes sure the configs list is non-null, so the serialised file carries an empty list
        // rather than omitting the field (Gson skips nulls by default).
        if (UsdkUtil.SmartLockInfoBean.getSmartLockConfigs() == null) {
            List<SmartLockConfigsBean> smartLockInfoBeen = new ArrayList<>();
            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockInfoBeen);
        } else {
            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(UsdkUtil.SmartLockInfoBean.getSmartLockConfigs());
        }

        // This Gson instance only builds the log line; disableHtmlEscaping keeps characters such
        // as < and = literal in the log.
        Gson jsonObject = new GsonBuilder().disableHtmlEscaping().create();
        LogUtil.d("haier新门锁文件上传=" + jsonObject.toJson(UsdkUtil.SmartLockInfoBean));

        final String userId = PreferencesUtils.getString(this, "phone_num");
        final String fileName = "SmartLockInfo_" + userId + ".json";
        ProcessUtil.showProcessDialog(context, "正在保存...");
        // Runs the upload off the main thread; the progress dialog stays up until handler_update
        // receives the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("海尔新门锁上传文件");
                    usdkUtil.sendSmartLockFile(handler_update, AuthDetailActivity.this, UsdkUtil.SmartLockInfoBean,
                            "http://lock-config.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 从相册获取
     */
    private void getPicFromLocal() {
        // Opens the image picker; the chosen image's URI returns under CODE_PHOTO_REQUEST and is
        // passed to photoClip.
        Intent intent = new Intent();

        /* 开启Pictures画面Type设定为image */

        intent.setAction(Intent.ACTION_PICK);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        /* 取得相片后返回本画面 */

        startActivityForResult(intent, CODE_PHOTO_REQUEST);

    }

    /**
     * 拍照
     */
    private static final File USER_ICON = new File(Environment.getExternalStorageDirectory(), "user_icon.jpg");

    /**
     * EXTRA_OUTPUT makes the camera write the photo to USER_ICON, so onActivityResult checks that
     * file rather than the returned intent.
     */
    private void getPicFromCamera() {

        Intent intent = new Intent();

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(USER_ICON));

        /* 取得相片后返回本画面 */

        startActivityForResult(intent, CODE_CAMERA_REQUEST);

    }

    /**
     * 调用系统裁剪
     */
    private void photoClip(Uri uri) {
        // Requests a square 150×150 crop that is both written to headIconPath (so onResume can
        // load it later) and returned as a bitmap in the "data" extra. headIconPath comes from
        // onResume, so the file is named after the name shown at that time.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("output", Uri.fromFile(new File(headIconPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CODE_PHOTO_CLIP);
    }

    /**
     * 剪切后设置到头像到页面
     */
    private void setImageToHeadView(Intent data) {
        // Shows the returned bitmap rounded by FileUtils.toRoundBitmap; the saved file on disk is
        // what later visits load.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            ivHeadSculpture.setImageBitmap(FileUtils.toRoundBitmap(photo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, including the super call.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_PHOTO_REQUEST:
                    if (data != null) {
                        photoClip(data.getData());
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    if (USER_ICON.exists()) {
                        photoClip(Uri.fromFile(USER_ICON));
                    }
                    break;
                case CODE_PHOTO_CLIP:
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
                case CODE_CONTACTS:
                    // Fills both fields from the contact chosen in ContactsListActivity, which
                    // returns them as the "username" and "userphone" extras.
                    tvInfoName.setText(data.getStringExtra("username"));
                    tvInfoPhone.setText(data.getStringExtra("userphone"));
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
