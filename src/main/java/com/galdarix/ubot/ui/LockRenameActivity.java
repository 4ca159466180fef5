/*
 * Lets the user give a name to a numbered entry of a lock or sensor, then uploads the whole lock
 * configuration. onCreate reads the device MAC, lock number and type id from the intent and keeps
 * a reference to the shared UsdkUtil.SmartLockInfoBean. save checks the input and edits the
 * detector or lock lists kept in usdkUtil through setDetector or setfivelockorold, then uploads
 * the bean on a worker thread. The result comes back to handler, which either saves the bean and
 * closes the screen or puts the reference back. A checkbox must set type before save, because the
 * lock branch files the name under cards, passwords or fingerprints by that value.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.command.LockRenameCommand;
import com.galdarix.ubot.hr_lock.bean.Detector;
import com.galdarix.ubot.hr_lock.bean.Lockfiveorold;
import com.galdarix.ubot.hr_lock.bean.Lockname;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.ArrayList;
import java.util.List;

public class LockRenameActivity extends Activity {
    /**
     * Entry that setfivelockorold fills and appends when usdkUtil.lockfiveorolds has no entry yet
     * for this MAC and lock number.
     */
    public Lockfiveorold lockfiveorold = new Lockfiveorold();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_bianhao)
    EditText etBianhao;
    @BindView(R.id.et_rename)
    EditText etRename;
    @BindView(R.id.ck_card)
    CheckBox ckCard;
    @BindView(R.id.ck_password)
    CheckBox ckPassword;
    @BindView(R.id.ck_figureprint)
    CheckBox ckFigureprint;
    @BindView(R.id.bt_save)
    Button btSave;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    public String devicemac = "";
    public String localnum = "";
    public String typeid = "";
    /**
     * Stays 0 until a checkbox is tapped; 1 is card, 2 is password and 3 is fingerprint, matching
     * the branches in setfivelockorold.
     */
    public int type = 0;//门锁五代修改类型(指纹/卡/密码)
    /**
     * Holds the same object reference that UsdkUtil.SmartLockInfoBean had when the screen opened;
     * handler assigns it back when an upload fails.
     */
    public SmartLockInfoBean SmartLockInfoBean_this = new SmartLockInfoBean();
    public String phonenum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_rename);
        ButterKnife.bind(this);
        devicemac = getIntent().getStringExtra("selectedDeviceMac");
        localnum = getIntent().getStringExtra("smartLocation");
        typeid = getIntent().getStringExtra("typeid");
        phonenum = PreferencesUtils.getString(this, "phone_num");
        // This type id is the one save sends to setDetector, and detector entries have no card,
        // password or fingerprint category, so the three checkboxes are hidden.
        if (typeid.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")){
            ckCard.setVisibility(View.GONE);
            ckPassword.setVisibility(View.GONE);
            ckFigureprint.setVisibility(View.GONE);
        }
        LogUtil.d("锁号" + localnum);
        SmartLockInfoBean_this = UsdkUtil.SmartLockInfoBean;
        // Only builds the loading dialog: save shows it and handler or the range check in save
        // dismisses it.
        usdkUtil.LoadingDialog(LockRenameActivity.this, "");

    }

    @OnClick({R.id.iv_back, R.id.ck_card, R.id.ck_password, R.id.ck_figureprint, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each checkbox clears the other two, so at most one category is checked, and records
            // its category in type.
            case R.id.ck_card:
                type = 1;
                ckPassword.setChecked(false);
                ckFigureprint.setChecked(false);
                break;
            case R.id.ck_password:
                type = 2;
                ckCard.setChecked(false);
                ckFigureprint.setChecked(false);
                break;
            case R.id.ck_figureprint:
                ckPassword.setChecked(false);
                ckCard.setChecked(false);
                type = 3;
                break;
            case R.id.bt_save:
                save();
                break;
        }
    }

    public void save() {
        String bianhao_temporary = etBianhao.getText().toString();
        String rename = etRename.getText().toString();

        // Both the number and the name must be non-empty, otherwise a toast is shown and nothing
        // changes.
        if (bianhao_temporary.length() > 0 && rename.length() > 0) {
            // For the two lock type ids a category checkbox is required, since setfivelockorold
            // needs it to pick a list.
            if (typeid.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40") || typeid.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {

                if (!ckFigureprint.isChecked() && !ckPassword.isChecked() && !ckCard.isChecked()) {
                    Toast.makeText(this, "请设置编号类型", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String bianhao;
            try {
                // Parsing and turning the value back into a string normalises the number, so "007"
                // becomes "7" and later PCF_Number comparisons match the same text; input such as
                // "a1" shows a toast and returns before the dialog opens.
                bianhao = (Integer.parseInt(bianhao_temporary)) + "";
            } catch (NumberFormatException e) {
                Toast.makeText(this, "编号格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            usdkUtil.loadingDialog.show();
            // The setters below write into the shared bean, so it must exist first.
            if (UsdkUtil.SmartLockInfoBean == null) {
                UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
            }

            if (typeid.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")) {//风险传感器
                // setDetector returns true only when the number is out of range; the dialog is
                // then closed and nothing is uploaded.
                boolean exist_detector = setDetector(bianhao, rename);
                if (exist_detector) {
                    usdkUtil.loadingDialog.dismiss();
                    return;
                }
            } else if (typeid.equals("201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40") || typeid.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {
                setfivelockorold(bianhao, rename);
            }
            // One file per phone number: a phone number p gives the file name
            // SmartLockInfo_p.json.
            final String fileName = "SmartLockInfo_" + phonenum + ".json";

            UsdkUtil.SmartLockInfoBean.setUserId(phonenum);

            Gson gson = new GsonBuilder().create();
            LogUtil.d("门锁SmartLockInfoBean=" + gson.toJson(UsdkUtil.SmartLockInfoBean));
            // The upload runs off the main thread; handler then receives what = -1 for failure or
            // 1 for success.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        usdkUtil.sendSmartLockFile(handler, LockRenameActivity.this, UsdkUtil.SmartLockInfoBean, "http://lockcloud.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            Toast.makeText(this, "请设置编号和昵称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, which
     * lets the toasts and finish calls touch the UI.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    usdkUtil.loadingDialog.dismiss();
                    // Puts back the reference taken in onCreate, replacing any bean that save
                    // created when the shared one was null.
                    UsdkUtil.SmartLockInfoBean = SmartLockInfoBean_this;
                    Toast.makeText(LockRenameActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(LockRenameActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // Saves the uploaded bean locally before the screen closes.
                    usdkUtil.write_smartinfo(LockRenameActivity.this);
                    usdkUtil.loadingDialog.dismiss();
                    finish();
                    break;
            }
            return false;
        }
    });

    private void setTwolock(String bianhao, String rename) {
        UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(usdkUtil.SmartLockConfigsBeans);
    }

    /**
     * Looks for a detector with this MAC whose property is riscoproperty[number] and renames it,
     * or else appends a new detector; the whole list is then handed to the shared bean. Returns
     * true only when the number is above 36, after a toast, which tells save to stop.
     */
    private boolean setDetector(String bianhao, String rename) {
        int local = 0;/*存放传感器的下标值*/
        boolean exist_detector = false;
        Detector detector = new Detector();
        Detector detectortemporary = new Detector();
        if (Integer.parseInt(bianhao) <= 36) {
            if (usdkUtil.detectors == null) {
                usdkUtil.detectors = new ArrayList<>();
            }
            for (int j = 0; j < usdkUtil.detectors.size(); j++) {
                detectortemporary = usdkUtil.detectors.get(j);
                // A match needs both the device MAC and the property for this number, so the same
                // number on another device makes a new entry.
                if (detectortemporary.getDetectorMac().equals(devicemac) && detectortemporary.getDetectorProperty().equals(LockRenameCommand.riscoproperty[Integer.parseInt(bianhao)])) {
                    exist_detector = true;
                    local = j;
                    break;
                }
            }
            if (exist_detector) {
                usdkUtil.detectors.get(local).setDetectorname(rename);
            } else {
                detector.setDetectorMac(devicemac);
                detector.setDetectorname(rename);
                detector.setDetectorProperty(LockRenameCommand.riscoproperty[Integer.parseInt(bianhao)]);
                usdkUtil.detectors.add(detector);
            }
            UsdkUtil.SmartLockInfoBean.setDetectors(usdkUtil.detectors);
        } else {
            Toast.makeText(this, "编号范围1～36", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Finds the entry in usdkUtil.lockfiveorolds with this MAC and lock number, then within its
     * card, password or fingerprint list (chosen by type) renames every item with this PCF_Number,
     * or appends a new Lockname when none matches. If no entry exists, a new one is created
     * holding only this name. Example: type 2 and number "7", with an entry found that has no
     * password numbered "7", appends Lockname("7", rename) to its passwords.
     */
    private void setfivelockorold(String bianhao, String rename) {
        boolean exist_lockbean = false;
        boolean exist_lockname = false;
        int k = 0;
        Lockfiveorold lockbean = new Lockfiveorold();
        List<Lockname> locknames = new ArrayList<>();
        Lockname lockname = new Lockname();
        lockname.setPCF_Name(rename);
        lockname.setPCF_Number(bianhao);

        if (usdkUtil.lockfiveorolds == null) {
            usdkUtil.lockfiveorolds = new ArrayList<>();
        }
        // Both MAC and lock number must match; k keeps the index so the lists can be set back on
        // that entry.
        for (int i = 0; i < usdkUtil.lockfiveorolds.size(); i++) {
            lockbean = usdkUtil.lockfiveorolds.get(i);
            if (lockbean.getLockMac().equals(devicemac) && lockbean.getLocknum().equals(localnum)) {
                k = i;
                exist_lockbean = true;
                break;
            }
        }
        if (exist_lockbean) {
            if (type == 1) {
                locknames = lockbean.getCards();
                // The loop does not stop at the first hit, so every item with this number gets the
                // new name.
                for (int i = 0; i < locknames.size(); i++) {
                    if (locknames.get(i).getPCF_Number().equals(bianhao)) {
                        locknames.get(i).setPCF_Number(bianhao);
                        locknames.get(i).setPCF_Name(rename);
                        usdkUtil.lockfiveorolds.get(k).setCards(locknames);
                        exist_lockname = true;

                    }
                }

            } else if (type == 2) {
                locknames = lockbean.getPasswords();
                for (int i = 0; i < locknames.size(); i++) {
                    if (locknames.get(i).getPCF_Number().equals(bianhao)) {
                        locknames.get(i).setPCF_Number(bianhao);
                        locknames.get(i).setPCF_Name(rename);
                        usdkUtil.lockfiveorolds.get(k).setPasswords(locknames);
                        exist_lockname = true;
                    }
                }

            } else if (type == 3) {
                locknames = lockbean.getFigures();
                for (int i = 0; i < locknames.size(); i++) {
                    if (locknames.get(i).getPCF_Number().equals(bianhao)) {
                        locknames.get(i).setPCF_Number(bianhao);
                        locknames.get(i).setPCF_Name(rename);
                        usdkUtil.lockfiveorolds.get(k).setFigures(locknames);
                        exist_lockname = true;
                    }
                }
            }
            // No item had this number, so the new Lockname is appended to the list for the chosen
            // category.
            if (!exist_lockname) {
                if (type == 1) {
                    locknames = lockbean.getCards();
                    locknames.add(lockname);
                    usdkUtil.lockfiveorolds.get(k).setCards(locknames);
                } else if (type == 2) {
                    locknames = lockbean.getPasswords();
                    locknames.add(lockname);
                    usdkUtil.lockfiveorolds.get(k).setPasswords(locknames);
                } else if (type == 3) {
                    locknames = lockbean.getFigures();
                    locknames.add(lockname);
                    usdkUtil.lockfiveorolds.get(k).setFigures(locknames);
                }
            }

        } else {
            // New entry with just this name, placed in the list that type selects.
            lockfiveorold.setLocknum(localnum);
            locknames.add(lockname);
            lockfiveorold.setLockMac(devicemac);
            if (type == 1) {
                lockfiveorold.setCards(locknames);
            } else if (type == 2) {
                lockfiveorold.setPasswords(locknames);
            } else if (type == 3) {
                lockfiveorold.setFigures(locknames);
            }
            usdkUtil.lockfiveorolds.add(lockfiveorold);

        }
        // Hands the updated list to the shared bean so the upload carries it.
        UsdkUtil.SmartLockInfoBean.setLockfiveandoldlocks(usdkUtil.lockfiveorolds);

    }

}
