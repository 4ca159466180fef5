/*
 * Lets the user name a scene and pick the weekdays and the daily start and end times it applies
 * to, working on state held in the shared usdkUtil object. onCreate builds the views and then
 * fills in the weekday checkboxes and two hour/minute pickers. onResume reloads the time range and
 * name from usdkUtil.Ifttt when editing, or from usdkUtil.dateTrigger for a new scene. Checkbox
 * and picker listeners keep keyweek, timestart and timeend current. The complete button, the back
 * icon and the hardware back key all write these values into usdkUtil.dateTrigger and
 * usdkUtil.Ifttt, but only the complete button validates them first and then opens
 * LeftHomeModeActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.CheckBoxFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewCreatSceneActivity extends Activity implements View.OnClickListener{
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ImageView ivBack,ivNameclean;
    private CheckBoxFlowLayout cbWeek;
    private TextView complete,tvStartTime,tvStopTime;
    private LinearLayout llStart,llStop;
    private TempPickerView pvTemp,pvTemp2;
    private EditText sence_name;
    /**
     * Zero-padded two-digit hour and minute labels, shared by both pickers; the picker listeners
     * turn the selected indices into text by looking them up here.
     */
    private ArrayList<String> timeLeft = new ArrayList<>();
    private ArrayList<String> timeRight = new ArrayList<>();
    /**
     * Day indices as strings, "0" to "6", for the checked boxes; index 0 matches 周日 in week.
     */
    private List<String> keyweek = new ArrayList<>();
    private List<String> weekday = new ArrayList<>();
    /**
     * The default range covers the whole day until a picker or saved data replaces it.
     */
    String timestart = "00:00",timeend = "23:59";//具体时间段
    String[] week = {"周日","周一","周二","周三","周四","周五","周六"};
    String iftttid = "";//场景id
    CheckBox cb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_creat_scene);
        usdkUtil.activityList.add(this);
        // initView must run first, because initData adds checkboxes to cbWeek and its picker
        // listeners write to tvStartTime and tvStopTime.
        initView();
        initData();
    }
    /**
     * 数据初始化
     */
    private void initData() {
        for (int i = 0; i < week.length; i++) {
            final int index = i;
            cb=(CheckBox) getLayoutInflater().inflate(R.layout.checkbox_keywords,null);
            cb.setText(week[i]);
            // The listener is attached before the saved days are checked below, so
            // setChecked(true) also adds those days and keyweek starts out matching the saved
            // selection.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        keyweek.add(String.valueOf(index));
                    }else {
                        keyweek.remove(String.valueOf(index));
                    }
                }
            });
            // Saved days come from the scene being edited, or from the shared dateTrigger for a
            // new scene; the same list is read again on every pass of the loop.
            if (usdkUtil.editscene){
                weekday = usdkUtil.Ifttt.getDateTrigger().getDay();
            }else {
                weekday = usdkUtil.dateTrigger.getDay();
            }
            for (int j = 0;j<weekday.size();j++){
                // For example, if weekday holds "1", the box built when i is 1 (周一) starts
                // checked.
                if (weekday.get(j).equals(String.valueOf(i))){
                    cb.setChecked(true);
                }
            }
            cbWeek.addView(cb);
        }
        //时间选择器
        pvTemp = new TempPickerView(this);
        //选项1
        for (int i=0; i<24; i++) {//最多添加24
            // Pads single digits, so 7 becomes "07" and times always read as HH:mm.
            if (i<10){
                timeLeft.add("0"+i);
            }else {
                timeLeft.add("" + i);

            }
        }
        //选项2
        for (int i=0; i<60; i++) {//最多添加60个
            if (i<10){
                timeRight.add("0"+i);
            }else {
                timeRight.add("" + i);
            }
        }
        pvTemp.setPicker(timeLeft, timeRight, false);
        pvTemp.setTitle("设置开始时间");
        pvTemp.setCyclic(true);
        // Both wheels start at index 1, not at the current timestart or timeend.
        pvTemp.setSelectOptions(1, 1);
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, options1 = 9 and option2 = 5 give "09:05", which becomes the new
                // start of the range.
                String tx = timeLeft.get(options1) + ":"+timeRight.get(option2);
                timestart = tx;
                tvStartTime.setText (tx);
            }
        });
        pvTemp2 = new TempPickerView(this);
        pvTemp2.setPicker(timeLeft, timeRight, false);
        pvTemp2.setTitle("设置结束时间");
        pvTemp2.setCyclic(true);
        pvTemp2.setSelectOptions(1, 1);
        pvTemp2.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = timeLeft.get(options1) + ":" + timeRight.get(option2);
                timeend = tx;
                tvStopTime.setText(tx);
            }
        });
    }

    private void initView(){
        cbWeek = (CheckBoxFlowLayout)findViewById(R.id.cb_week);
        sence_name = (EditText)findViewById(R.id.ed_name);
        // Each edit passes through the watcher, which strips special characters and caps the name
        // at ten characters.
        sence_name.addTextChangedListener(new mTextWatcher());
        complete = (TextView)findViewById(R.id.tv_complete);
        complete = (TextView)findViewById(R.id.tv_complete);
        llStart = (LinearLayout)findViewById(R.id.ll_start);
        llStop = (LinearLayout)findViewById(R.id.ll_stop);
        tvStartTime = (TextView)findViewById(R.id.tv_start_time);
        tvStopTime = (TextView)findViewById(R.id.tv_stop_time);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivNameclean = (ImageView) findViewById(R.id.ed_nameclean);
        ivBack.setOnClickListener(this);
        ivNameclean.setOnClickListener(this);
        llStart.setOnClickListener(this);
        llStop.setOnClickListener(this);
        complete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_start){//设置开始时间
            // The range pickers open only while usdkUtil.timeTrigger has an empty or null hour; in
            // edit mode, onResume copies the scene's own time trigger into that field.
            if ("".equals(usdkUtil.timeTrigger.getHour())||usdkUtil.timeTrigger.getHour() == null){
                pvTemp.show();
            }
        }else if (id == R.id.ll_stop){//设置结束时间
            if ("".equals(usdkUtil.timeTrigger.getHour())||usdkUtil.timeTrigger.getHour() == null){
                pvTemp2.show();
            }
        }else if (id == R.id.ed_nameclean){//清空场景名
            sence_name.setText("");
        }else if (id == R.id.tv_complete){//进入下一步
            if (usdkUtil.Iftttbean.getIfttts().size()>0){
                Gson jsonObject = new GsonBuilder().disableHtmlEscaping().create();
                LogUtil.d("smart5===" + jsonObject.toJson(usdkUtil.Iftttbean));
            }
            // Checks run in order: days first, then name. If both are missing, only the day toast
            // is shown.
            if (keyweek.size()<=0){
                Toast.makeText(this,"请选择重复日期",Toast.LENGTH_SHORT).show();
            }else {
                LogUtil.d("changjing"+sence_name.getText().toString().length());
                if (sence_name.getText().toString().length()<=0){
                    Toast.makeText(this,"给场景取个名字吧",Toast.LENGTH_SHORT).show();
                }else {
                    // Saves the range, days and name into the shared objects before
                    // LeftHomeModeActivity starts, so that screen sees them.
                    usdkUtil.dateTrigger.setStart(timestart);
                    usdkUtil.dateTrigger.setEnd(timeend);
                    usdkUtil.dateTrigger.setDay(keyweek);
                    usdkUtil.Ifttt.setDateTrigger(usdkUtil.dateTrigger);
                    usdkUtil.Ifttt.setName(sence_name.getText().toString());
                    Intent intent = new Intent(this,LeftHomeModeActivity.class);
                    startActivity(intent);
                }
            }
        }else if (id == R.id.iv_back){//返回
            // The back icon saves without validating, so an empty day list or an empty name is
            // stored as it is.
            usdkUtil.dateTrigger.setStart(timestart);
            usdkUtil.dateTrigger.setEnd(timeend);
            usdkUtil.dateTrigger.setDay(keyweek);
            usdkUtil.Ifttt.setDateTrigger(usdkUtil.dateTrigger);
            usdkUtil.Ifttt.setName(sence_name.getText().toString());
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This placeholder is replaced by the scene name in both branches below, and each setText
        // call runs through mTextWatcher.
        sence_name.setText("给场景取个名字吧!");
        if (usdkUtil.Iftttbean.getIfttts().size()>0){
            Gson jsonObject = new GsonBuilder().disableHtmlEscaping().create();
            LogUtil.d("smart3===" + jsonObject.toJson(usdkUtil.Iftttbean));
        }
        if (usdkUtil.editscene){//编辑场景刷新数据
            // The labels are set even when the saved value is null, but timestart and timeend keep
            // their previous values in that case.
            tvStartTime.setText(usdkUtil.Ifttt.getDateTrigger().getStart());
            tvStopTime.setText(usdkUtil.Ifttt.getDateTrigger().getEnd());
            if (usdkUtil.Ifttt.getDateTrigger().getStart()!=null) {
                timestart = usdkUtil.Ifttt.getDateTrigger().getStart();
            }
            if (usdkUtil.Ifttt.getDateTrigger().getEnd()!=null) {
                timeend = usdkUtil.Ifttt.getDateTrigger().getEnd();
            }
            sence_name.setText(usdkUtil.Ifttt.getName());
            // Storing the scene's time trigger here decides whether onClick will open the range
            // pickers.
            usdkUtil.timeTrigger = usdkUtil.Ifttt.getTimeTrigger();
        }else {//新建场景刷新数据
            if (usdkUtil.dateTrigger.getStart()!=null) {
                tvStartTime.setText(usdkUtil.dateTrigger.getStart());
                timestart = usdkUtil.dateTrigger.getStart();
            }
            if (usdkUtil.dateTrigger.getEnd()!=null) {
                tvStopTime.setText(usdkUtil.dateTrigger.getEnd());
                timeend = usdkUtil.dateTrigger.getEnd();
            }
            sence_name.setText(usdkUtil.Ifttt.getName());
        }
    }

    /**
     * Filters the scene name as it is typed and truncates it to mMaxLenth characters, keeping the
     * cursor at the end.
     */
    private class mTextWatcher implements TextWatcher {
        private int mMaxLenth = 10;
        private int cou = 0;
        int selectionEnd = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            cou = i1+i2;
            String editable = sence_name.getText().toString();
            String str = stringFilter(editable);
            // setText re-enters onTextChanged with the filtered text; that text already matches
            // its filtered form, so the nested call does not set it again.
            if (!editable.equals(str)) {
                sence_name.setText(str);
            }
            Spannable
                    spanText = sence_name.getText();
            if(spanText instanceof Spannable){
                Selection.setSelection(spanText,
                        spanText.length());

            }
            // Moving the cursor to the end means the selection end read in afterTextChanged is the
            // end of the text.
            sence_name.setSelection(sence_name.length());
            cou = sence_name.length();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, typing an eleventh character gives cou = 11, and delete(10, 11) trims
            // the name back to ten characters.
            if (cou > mMaxLenth) {
                selectionEnd = sence_name.getSelectionEnd();
                editable.delete(mMaxLenth, selectionEnd);
            }
        }
    }
    /**
     * 过滤特殊字符
     * */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx ="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Removes every character in the class, covering both ASCII and full-width punctuation, so
        // "Home!#1" becomes "Home1" while letters, digits and CJK characters are kept.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves state the same way as the back icon, without validation,
        // before finishing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                usdkUtil.dateTrigger.setStart(timestart);
                usdkUtil.dateTrigger.setEnd(timeend);
                usdkUtil.dateTrigger.setDay(keyweek);
                usdkUtil.Ifttt.setDateTrigger(usdkUtil.dateTrigger);
                usdkUtil.Ifttt.setName(sence_name.getText().toString());
                finish();
                break;
        }
        return false;
    }
}
