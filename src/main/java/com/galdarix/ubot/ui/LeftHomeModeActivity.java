/*
 * Edits one scene made of triggers, actions, weekdays and a daily time window, kept in the shared
 * `usdkUtil` object. Nothing is held locally: `Ifttt`, `Iftttbean`, `editscene`, `Trigger_global`,
 * `Action_global`, `timeTrigger` and `dateTrigger` all live on `usdkUtil`. `onResume` loads that
 * state into the lists and labels, and for an edited scene it copies the scene's triggers, actions
 * and dates into the globals. Save then checks those same globals. Save and delete rebuild the
 * scene list, start `usdkUtil.setFile` on a new thread, and leave the outcome to `handler`. The
 * handler either pushes the scene to a device and writes a local copy, or puts the previous list
 * back.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.SceneListAdapter;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.NetConnectUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LeftHomeModeActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rlCondition, rlOrder, rlTime;
    private TextView del, save;
    private MyListView lvCondition, lvOrder;
    private ImageView back;
    public ScrollView scrollView;
    private TextView tvTime, tvWeek;
    /**
     * Display strings for the two lists, rebuilt from the current scene on every `onResume`.
     */
    private List<String> triname;  //触发条件
    private List<String> actname; //执行条件
    /**
     * Static, so every instance of this screen shares the same two adapters; `onResume` replaces
     * their data each time.
     */
    public static SceneListAdapter triggeradapter = new SceneListAdapter();
    public static SceneListAdapter actionadapter = new SceneListAdapter();
    private EditText tv_sencename;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Holds the entry taken out of the scene list by save or delete, so that a failed upload can
     * put it back.
     */
    private  Ifttt  newiftt = null ;   //移除的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_home_mode);
        // Registers this screen so that `usdkUtil.delete` can close it with the rest of the flow
        // after a successful save.
        usdkUtil.activityList.add(this);
        usdkUtil.LoadingDialog(this, "");
        initView();
        initData();
    }

    private void initData() {

    }

    String iftttid = "";

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.sl_content);
        back = (ImageView) findViewById(R.id.iv_back);
        save = (TextView) findViewById(R.id.tv_save);
        del = (TextView) findViewById(R.id.tv_del);
        rlCondition = (RelativeLayout) findViewById(R.id.rl_trigger_condition);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_order);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        lvCondition = (MyListView) findViewById(R.id.lv_condition);
        lvOrder = (MyListView) findViewById(R.id.lv_order);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tv_sencename = (EditText) findViewById(R.id.tv_scene_name);
        // The watcher strips punctuation and caps the name at 10 characters, so the `setText` on
        // the next line is filtered as well.
        tv_sencename.addTextChangedListener(new mTextWatcher());//过滤特殊字符
        tv_sencename.setText(usdkUtil.Ifttt.getName());

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        del.setOnClickListener(this);
        rlCondition.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del:
                // Deleting needs a non-empty name, the same rule that save enforces.
                if (tv_sencename.getText().toString().length() > 0) {
                    usdkUtil.loadingDialog.show();
                    // Finds the entry with the current scene's id, removes it from the list and
                    // keeps it in `newiftt`; if no id matches, the list stays as it was and
                    // `newiftt` keeps its earlier value.
                    for (int o = 0; o < usdkUtil.Iftttbean.getIfttts().size(); o++) {
                        if (usdkUtil.Iftttbean.getIfttts().get(o).getId().equals(usdkUtil.Ifttt.getId())) {
                            newiftt = new Ifttt();
                            newiftt = usdkUtil.Iftttbean.getIfttts().get(o);  //取出所要移除的scene
                            usdkUtil.Iftttbean.getIfttts().remove(o);
                            break;
                        }
                    }

                    // In edit mode the shortened list is uploaded, and the handler reports the
                    // result as for a save.
                    if (usdkUtil.editscene == true) { //编辑界面删除，上传
                        usdkUtil.LoadingDialog(this, "");
                        usdkUtil.Ifttt.setName(tv_sencename.getText().toString());
                        usdkUtil.Iftttbean.setCreator("111111");
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = format.format(date);
                        usdkUtil.Iftttbean.setCreateDate(time);
                        usdkUtil.Iftttbean.setLastEditor("111111");
                        usdkUtil.Iftttbean.setLastModifyDate(time);
                        usdkUtil.Iftttbean.setDescription("智能场景");
                        usdkUtil.Iftttbean.setExecuteTimes("0");
                        new Thread() {
                            public void run() {
                                try {
                                    usdkUtil.setFile(handler, LeftHomeModeActivity.this, usdkUtil.Iftttbean, "http://gateway.example:8160/zigbeegw/IFTTTUpload.do");
                                } catch (Exception e) {
                                    LogUtil.d("上传异常");
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {   //新建界面删除
                        // In create mode nothing is uploaded; the screen only opens `MainActivity`
                        // with type 1 and closes.
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }
                }
                break;

            case R.id.iv_back:
                // Clears edit mode before leaving, so that the next visit to this screen starts as
                // a new scene.
                usdkUtil.editscene = false;
                finish();
                break;

            case R.id.tv_save:
                boolean bl_time = false;

                // Checks run in this order: scene count, network, gateway address, triggers,
                // actions, weekdays, name. The first failure shows its toast and stops. The count
                // includes the scene being edited, so at 100 scenes an edit is refused too.
                if (usdkUtil.Iftttbean.getIfttts().size() >= 100) {
                    Toast.makeText(this, "场景不能超过100个！", Toast.LENGTH_SHORT).show();
                } else if (NetConnectUtil.isConn(getApplicationContext()) == false) {
                    NetConnectUtil.showDialog(this);
                } else {
                    // With no gateway address, a background lookup is started and the user is
                    // asked to save again; this save does not wait for the lookup.
                    if (usdkUtil.uhome_ip == null || usdkUtil.uhome_ip.isEmpty()) {
                        new Thread() {   //重新获取uhome的IP
                            public void run() {
                                usdkUtil.uhome_ip = usdkUtil.ip();
                            }
                        }.start();
                        Toast.makeText(this, "网络异常,请重新保存", Toast.LENGTH_SHORT).show();

                    } else {

                        // A time-point trigger (non-empty hour) counts as a trigger even when
                        // `Trigger_global` is empty.
                        if (usdkUtil.timeTrigger != null)
                            if (usdkUtil.timeTrigger.getHour() != null && !usdkUtil.timeTrigger.getHour().equals(""))  //个别条件是时间点
                            {
                                bl_time = true;
                            }
                        if (usdkUtil.Trigger_global.size() > 0 || bl_time == true) { //触发条件不为空
                            if (usdkUtil.Action_global.size() > 0) { //执行条件不为空
                                // `dateTrigger` gets its day list from `onResume`: an empty
                                // default for a new scene, or the scene's own list when editing.
                                if (usdkUtil.dateTrigger.getDay().size() > 0) {

                                    if (tv_sencename.getText().toString().length() > 0) {
                                        // Disabling save blocks a second upload until the handler
                                        // turns it back on, whatever message it receives.
                                        save.setEnabled(false);
                                        usdkUtil.loadingDialog.show();
                                        usdkUtil.Ifttt.setName(tv_sencename.getText().toString());
                                        usdkUtil.Ifttt.setSeasonTrigger(usdkUtil.seasonTrigger); //季节保存
                                        //判断是编辑还是新加
                                        if (usdkUtil.editscene == true) {
                                            // When editing, the old copy of the scene is removed
                                            // first, so the appended current scene replaces it and
                                            // is not duplicated.
                                            for (int o = 0; o < usdkUtil.Iftttbean.getIfttts().size(); o++) {
                                                if (usdkUtil.Iftttbean.getIfttts().get(o).getId().equals(usdkUtil.Ifttt.getId())) {
                                                    newiftt = new Ifttt();
                                                    newiftt = usdkUtil.Iftttbean.getIfttts().get(o);
                                                    usdkUtil.Iftttbean.getIfttts().remove(o);
                                                    break;
                                                }
                                            }
                                        }
                                        // The entries are copied out before `ifttt_global` is
                                        // cleared. After an earlier save, `Iftttbean`'s list may
                                        // be `ifttt_global` itself, and clearing it first would
                                        // empty the source.
                                        List<Ifttt> tem = new ArrayList<Ifttt>();
                                        for (int o = 0; o < usdkUtil.Iftttbean.getIfttts().size(); o++) {
                                            tem.add(usdkUtil.Iftttbean.getIfttts().get(o));
                                        }
                                        usdkUtil.ifttt_global.clear();
                                        for (int u = 0; u < tem.size(); u++) {
                                            usdkUtil.ifttt_global.add(tem.get(u));
                                        }
                                        // The current scene always goes last, so an edited scene
                                        // moves to the end of the list.
                                        usdkUtil.ifttt_global.add(usdkUtil.Ifttt);  //新加一个scene
                                        usdkUtil.Iftttbean.setIfttts(usdkUtil.ifttt_global);
                                        //保存

                                        usdkUtil.Iftttbean.setCreator("111111");
                                        Date date = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss");
                                        // Creation and modification dates both get the current
                                        // time in the `yyyy-MM-dd HH:mm:ss` pattern.
                                        String time = format.format(date);
                                        usdkUtil.Iftttbean.setCreateDate(time);
                                        usdkUtil.Iftttbean.setLastEditor("111111");
                                        usdkUtil.Iftttbean.setLastModifyDate(time);
                                        usdkUtil.Iftttbean.setDescription("智能场景");
                                        usdkUtil.Iftttbean.setExecuteTimes("0");
                                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                        LogUtil.e("ifttt文件上传=" + gson.toJson(usdkUtil.Iftttbean));
                                        // The upload runs off the main thread; its result comes
                                        // back only through `handler`, which closes the loading
                                        // dialog.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    usdkUtil.setFile(handler, LeftHomeModeActivity.this, usdkUtil.Iftttbean, "http://gateway.example:8160/zigbeegw/IFTTTUpload.do");
                                                } catch (Exception e) {
                                                    LogUtil.d("上传异常");
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        Toast.makeText(this, "请设置场景名", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请设置执行时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "请设置执行命令", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请设置触发命令", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.rl_trigger_condition:
                // `step_type` records which sub-screen was opened; `onResume` sets it back to 0 on
                // return.
                usdkUtil.step_type = 1;
                Intent intent1 = new Intent(this, TriggerConditionAddActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_order:
                usdkUtil.step_type = 2;
                Intent intent2 = new Intent(this, ExecuteOrderActivity.class);
                startActivity(intent2);
                break;

            case R.id.rl_time:
                // The time screen edits `dateTrigger` and the weekdays, which `onResume` shows
                // again on return.
                Intent intent3 = new Intent(this, NewCreatSceneActivity.class);
                startActivity(intent3);
                break;
        }

    }

    /**
     * Same upload as the inline threads, kept as a field that must be started to run.
     */
    private Thread upload = new Thread() {
        public void run() {
            try {
                usdkUtil.setFile(handler, LeftHomeModeActivity.this, usdkUtil.Iftttbean, "http://gateway.example:8160/zigbeegw/IFTTTUpload.do");
            } catch (Exception e) {
                LogUtil.d("上传异常");
                e.printStackTrace();
            }
        }
    };

    //处理上传结果
    private Handler handler = new Handler() {

        // Message 1 is handled as success and -1 as failure; any other value only re-enables save.
        public void handleMessage(Message msg) {
            save.setEnabled(true);
            switch (msg.what) {
                case 1:
                    // Clears edit mode after success so that the next scene starts fresh.
                    usdkUtil.editscene = false;
                    // The scene update goes to the device only if `send_IftttAttrs` returns one;
                    // its callback only logs, so a device error does not change the success path.
                    uSDKDevice Device = usdkUtil.send_IftttAttrs(LeftHomeModeActivity.this);
                    if (Device != null) {
                        List<uSDKArgument> argument;
                        argument = usdkUtil.Argument_Ifttt();

                        Device.execOperation("updateIFTTTDescription", argument, 10, new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst result) {
                                if (result == uSDKErrorConst.RET_USDK_OK) {
                                    // 操作成功
                                    LogUtil.e("send_IftttAttrs", "onCallback: ok");
                                } else {
                                    // 操作失败
                                    LogUtil.e("send_IftttAttrs", "onCallback: error");
                                }
                            }
                        });
                    }
                    usdkUtil.loadingDialog.dismiss();

                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // Stores the uploaded list as JSON in a file named after the gateway MAC, for
                    // example `Ifttt$<mac>.txt`.
                    usdkUtil.writeFileData("Ifttt$" + usdkUtil.netgate_mac + ".txt", gson.toJson(usdkUtil.Iftttbean), LeftHomeModeActivity.this);
                    Toast.makeText(LeftHomeModeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Finishes every registered screen of the scene flow, then this one.
                    usdkUtil.delete(usdkUtil.activityList);
                    finish();

                    break;
                case -1:

                    usdkUtil.loadingDialog.dismiss();
                    // Undoes the list change: the appended scene is removed, and the removed
                    // original, if there is one, goes back at the end.
                    usdkUtil.ifttt_global.remove(usdkUtil.Ifttt);
                    if(newiftt != null) {
                        usdkUtil.ifttt_global.add(newiftt);
                    }
                    usdkUtil.Iftttbean.setIfttts(usdkUtil.ifttt_global);
                    Toast.makeText(LeftHomeModeActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Resets the marker set before opening the trigger or action screen.
        usdkUtil.step_type=0;
        // A scene without a date trigger gets a default window from 00:00 to 23:59 with no days,
        // and its name is cleared. The save check for days then fails until days are chosen.
        if(usdkUtil.Ifttt.getDateTrigger() == null)
        {
            List<String> keyweek = new ArrayList<String>();
            usdkUtil.dateTrigger.setStart("00:00");
            usdkUtil.dateTrigger.setEnd("23:59");
            usdkUtil.dateTrigger.setDay(keyweek);
            usdkUtil.Ifttt.setDateTrigger(usdkUtil.dateTrigger);
            usdkUtil.Ifttt.setName("");
        }else if (usdkUtil.editscene == true)
        {
            // When editing, the shared `dateTrigger` becomes the scene's own, so day changes and
            // the save check work on that scene.
            usdkUtil.dateTrigger = usdkUtil.Ifttt.getDateTrigger();
        }

        if (usdkUtil.Iftttbean.getIfttts().size() > 0) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            LogUtil.d("smart4===" + gson.toJson(usdkUtil.Iftttbean));
        }
        triname = new ArrayList<String>();
        actname = new ArrayList<String>();
        tvTime.setText(usdkUtil.Ifttt.getDateTrigger().getStart() + "--" + usdkUtil.Ifttt.getDateTrigger().getEnd());
        String str = "";
        // Stored day codes run "1" to "6" for Monday to Saturday and "0" for Sunday. The parallel
        // arrays map them to labels in stored order, so ["1","0"] shows as "周一  周日  ".
        String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String[] index_str = {"1", "2", "3", "4", "5", "6", "0"};
        for (int i = 0; i < usdkUtil.Ifttt.getDateTrigger().getDay().size(); i++) {
            for (int j = 0; j < index_str.length; j++) {
                if (usdkUtil.Ifttt.getDateTrigger().getDay().get(i).equals(index_str[j])) {
                    str += week[j] + "  ";
                }
            }
        }
        tvWeek.setText(str);
        // When editing, the scene's time trigger replaces the shared one; if the scene has none,
        // this sets it to null.
        if (usdkUtil.editscene == true) {
            TimeTrigger tmp = new TimeTrigger();
            tmp = usdkUtil.Ifttt.getTimeTrigger();
            usdkUtil.timeTrigger = tmp;
        }
        // A time-point trigger makes the list show only that time, written as `hour:min`.
        // Otherwise each trigger shows as device name followed by trigger name.
        if (usdkUtil.timeTrigger != null) {
            if (usdkUtil.timeTrigger.getHour() != null && !usdkUtil.timeTrigger.getHour().equals(""))  //个别条件是时间点
            {
                triname.add("触发时间点--" + usdkUtil.timeTrigger.getHour() + ":" + usdkUtil.timeTrigger.getMin());
            } else {
                for (int i = 0; i < usdkUtil.Ifttt.getTriggers().size(); i++) {
                    LogUtil.e("hahah", "left==" + usdkUtil.Ifttt.getTriggers().get(i).getTriggerName() + "==" + usdkUtil.Ifttt.getTriggers().get(i).getDevName());

                    triname.add(usdkUtil.Ifttt.getTriggers().get(i).getDevName() + usdkUtil.Ifttt.getTriggers().get(i).getTriggerName());
                }
            }
        } else {
            for (int i = 0; i < usdkUtil.Ifttt.getTriggers().size(); i++) {
                triname.add(usdkUtil.Ifttt.getTriggers().get(i).getDevName() + usdkUtil.Ifttt.getTriggers().get(i).getTriggerName());
            }
        }


        // Loads the scene's triggers into `Trigger_global` so that the save check counts them for
        // an edited scene.
        if (usdkUtil.editscene == true) {
            usdkUtil.Trigger_global = usdkUtil.Ifttt.getTriggers();
        }

        triggeradapter.setDataSource(triname);
        lvCondition.setAdapter(triggeradapter);
        for (int i = 0; i < usdkUtil.Ifttt.getActions().size(); i++) {
            actname.add(usdkUtil.Ifttt.getActions().get(i).getDevName() + usdkUtil.Ifttt.getActions().get(i).getActionName());
        }

        // Does the same for actions, which the save check reads through `Action_global`.
        if (usdkUtil.editscene == true) {
            usdkUtil.Action_global = usdkUtil.Ifttt.getActions();
        }
        actionadapter.setDataSource(actname);
        lvOrder.setAdapter(actionadapter);
    }

    /**
     * Finishes every activity in the given list.
     */
    public void delete(List<Activity> activityList) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        if (activityList.size() == 0) {
            activityList.clear();
        }
    }

    /*
过滤特殊字符
 */
    public String stringFilter(String str) throws PatternSyntaxException {
        // Character class of ASCII and full-width punctuation; each match is removed, and letters,
        // digits and spaces stay.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves other keys to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back finishes the screen here without clearing `editscene`, unlike the back icon.
        return false;
    }

    /**
     * Keeps the scene name free of listed punctuation and no longer than `mMaxLenth` characters.
     */
    private class mTextWatcher implements TextWatcher {
        private int mMaxLenth = 10;
        private int cou = 0;
        int selectionEnd = 0;

        @Override
        public void afterTextChanged(Editable editable) {
            // `cou` holds the length set at the end of `onTextChanged`, with the cursor at the
            // end. At 11 characters, `delete(10, 11)` cuts the text back to 10.
            if (cou > mMaxLenth) {
                selectionEnd = tv_sencename.getSelectionEnd();
                editable.delete(mMaxLenth, selectionEnd);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This value is replaced on the last line of this method, so only the final length
            // reaches `afterTextChanged`.
            cou = before + count;
            String editable = tv_sencename.getText().toString();
            String str = stringFilter(editable);
            // `setText` runs this watcher again on the filtered text, and that pass finds nothing
            // to strip, so the nesting stops after one level.
            if (!editable.equals(str)) {
                tv_sencename.setText(str);
            }
            //新的光标所在位置
            CharSequence text = tv_sencename.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }

            // Moves the cursor to the end, so the truncation in `afterTextChanged` always removes
            // the trailing characters.
            tv_sencename.setSelection(tv_sencename.length());
            cou=tv_sencename.length();
        }
    }
}
