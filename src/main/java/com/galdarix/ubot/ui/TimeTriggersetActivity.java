/*
 * Lets the user pick a start time on a two-wheel hour/minute picker and stores it in the shared
 * UsdkUtil. The picker's select listener writes the choice into time and the label, and Complete
 * reads time back. Complete then splits time into hour and minute on usdkUtil.timeTrigger,
 * attaches it to usdkUtil.Ifttt and closes the screen.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.ArrayList;

public class TimeTriggersetActivity extends Activity implements View.OnClickListener {
    private TextView tvStartTime,complete;
    private ImageView ivBack;
    private LinearLayout llStart;
    private TempPickerView<String> pvTemp;
    /**
     * Filled in initData with zero-padded strings "00".."23" (hours) and "00".."59" (minutes), so
     * each wheel index equals its value.
     */
    private ArrayList<String> timeLeft = new ArrayList<>();
    private ArrayList<String> timeRight = new ArrayList<>();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Holds the confirmed "HH:mm" choice and stays empty until the picker's select listener runs.
     */
    private String time = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_triggerset);
        initView();
        initData();
    }

    private void initView() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        complete = (TextView)findViewById(R.id.tv_complete);
        llStart = (LinearLayout) findViewById(R.id.ll_start);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llStart.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    private void initData() {
        // 滚轮选择器控件初始化
        pvTemp = new TempPickerView<String>(TimeTriggersetActivity.this);

        // Example: i=7 adds "07", while i=15 adds "15".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timeLeft.add("0" + i);
            } else {
                timeLeft.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                timeRight.add("0" + i);
            } else {
                timeRight.add("" + i);
            }
        }
        pvTemp.setPicker(timeLeft, timeRight, false);
        pvTemp.setTitle("设置开始时间");
        pvTemp.setCyclic(true);
        // Preselects index 1 on both wheels (01:01), but time stays empty until the user confirms
        // a selection.
        pvTemp.setSelectOptions(1, 1);
        //滚轮监听器控件初始化
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: options1=8, option2=5 gives "08:05" for both the label and the stored
                // time.
                String tx = timeLeft.get(options1) + ":" + timeRight.get(option2);
                time = tx;
                tvStartTime.setText(tx);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_start) {
            pvTemp.show();
        } else if (i == R.id.tv_complete) {
            if (time == "") {
                Toast.makeText(TimeTriggersetActivity.this, "请选择触发时间", Toast.LENGTH_SHORT).show();
            } else {
                // Without a timeTrigger object nothing is saved and the screen stays open with a
                // failure toast.
                if (usdkUtil.timeTrigger != null) {
                    // Splitting at the colon, "08:05" yields hour "08" and minute "05".
                    usdkUtil.timeTrigger.setHour(time.substring(0, time.indexOf(":")));
                    usdkUtil.timeTrigger.setmin(time.substring(time.indexOf(":") + 1, time.length()));
                    usdkUtil.Ifttt.setTimeTrigger(usdkUtil.timeTrigger);
                    finish();
                } else {
                    Toast.makeText(TimeTriggersetActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (i == R.id.iv_back) {
            finish();
        }
    }
}
