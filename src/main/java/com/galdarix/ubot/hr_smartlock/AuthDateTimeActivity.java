/*
 * Lets the user set the validity window of the lock member held in usdkUtil.member_global, either
 * permanent or a start/end date-time pair. onResume reads the stored dates, sets the toggle from
 * them, and rebuilds both pickers. The toggle listener and the two picker listeners keep
 * selectedStartDate, selectedEndDate and the save button's enabled state in step. Save writes the
 * chosen range back into member_global as date and time strings and finishes; back finishes
 * without writing anything.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.command.HaierSmartLockCommand;
import com.galdarix.ubot.utils.DateUtils;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.Calendar;
import java.util.Date;

public class AuthDateTimeActivity extends AppCompatActivity implements HaierSmartLockCommand {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tb_permanent)
    ToggleButton permanentTb;

    @BindView(R.id.tv_start_time_title)
    TextView startTimeTitleTv;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_end_time_title)
    TextView endTimeTitleTv;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;

    /**
     * Shared application-wide helper; its member_global is read here and edited in place on save,
     * so the caller sees the new range after this activity finishes.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    /**
     * Both dates are null only when the user switches from a permanent range to a timed one and
     * has not picked both values yet; save refuses to write while either is null.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_date_time);
        ButterKnife.bind(this);
        context = this;

        // Checked means permanent: the row clicks are disabled and the fixed range is preselected,
        // so save can be pressed straight away.
        permanentTb.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llStartTime.setEnabled(false);
                    llEndTime.setEnabled(false);
                    tvSave.setEnabled(true);

                    startTimeTitleTv.setTextColor(getResources().getColor(R.color.gray5));
                    endTimeTitleTv.setTextColor(getResources().getColor(R.color.gray5));
                    tvStartTime.setText("");
                    tvEndTime.setText("");

                    // Permanent authorization is stored as a fixed range ending in year 99
                    selectedStartDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss("15:01:01 00:00:00");
                    selectedEndDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss("99:01:01 23:59:59");

                } else {
                    llStartTime.setEnabled(true);
                    llEndTime.setEnabled(true);

                    startTimeTitleTv.setTextColor(getResources().getColor(R.color.gray1));
                    endTimeTitleTv.setTextColor(getResources().getColor(R.color.gray1));

                    // If the stored range was permanent, there is no real timed range to restore,
                    // so the selection is cleared and save stays off until both pickers are used.
                    if (usdkUtil.member_global.getDateend().equals("99:01:01")) {
                        selectedStartDate = selectedEndDate = null;
                        tvStartTime.setText("");
                        tvEndTime.setText("");
                        tvSave.setEnabled(false);
                    } else {
                        // Stored values are rebuilt as date plus a space plus time, the same
                        // layout as the fixed permanent strings above, for example 24:03:01 plus
                        // 08:00:00.
                        selectedStartDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss(usdkUtil.member_global.getDatebegin()
                                + " " + usdkUtil.member_global.getTimebegin());
                        selectedEndDate = DateUtils.getStringToDateColon_yyMMdd_HHmmss(usdkUtil.member_global.getDateend()
                                + " " + usdkUtil.member_global.getTimeend());
                        tvStartTime.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(selectedStartDate));
                        tvEndTime.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(selectedEndDate));
                        tvSave.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toggle state and pickers are re-derived from member_global
        // each time the screen comes back.
        initData();
    }

    private void initData() {
        // A stored end date of 99:01:01 is the marker written when a permanent range is saved, so
        // it restores the toggle to checked.
        if (usdkUtil.member_global.getDateend().equals("99:01:01")) {
            permanentTb.setChecked(true);
        } else {
            // Toggle on then off so the unchecked branch of the listener always runs
            permanentTb.setChecked(true);
            permanentTb.setChecked(false);
        }

        Calendar c = Calendar.getInstance();
        final int currentYear = c.get(Calendar.YEAR);

        // Years run from the current year to 2050; setTime(null) leaves the picker's own default
        // selection in place.
        startTimePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        startTimePicker.setRange(currentYear, 2050);
        startTimePicker.setTime(null);
        startTimePicker.setCyclic(false);
        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects a start that is not strictly before the chosen end: with end at 10:00,
                // picking 10:00 or later shows a toast and keeps the previous start.
                if (selectedEndDate != null && date.getTime() >= selectedEndDate.getTime()) {
                    ToastUtil.showShort(context, "结束时间须晚于起始时间");
                } else {
                    selectedStartDate = date;
                    tvStartTime.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(date));

                    // Save only becomes enabled once both ends exist; picking just a start after a
                    // cleared selection leaves it off.
                    if (selectedEndDate != null && !tvSave.isEnabled()) tvSave.setEnabled(true);
                }
            }
        });

        endTimePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        endTimePicker.setRange(currentYear, 2050);
        endTimePicker.setTime(null);
        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Mirror of the start check: an end equal to or earlier than the start is refused,
                // so equal instants can never be stored.
                if (selectedStartDate != null && date.getTime() <= selectedStartDate.getTime()) {
                    ToastUtil.showShort(context, "结束时间须晚于起始时间");
                } else {
                    selectedEndDate = date;
                    tvEndTime.setText(DateUtils.getDateTimeToStringLine_yyyyMMdd_HHmm(date));

                    if (selectedStartDate != null && !tvSave.isEnabled()) tvSave.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_start_time, R.id.ll_end_time, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_start_time:
                // The pickers exist only after initData has run from onResume, so these clicks
                // rely on that order.
                startTimePicker.show();
                break;
            case R.id.ll_end_time:
                endTimePicker.show();
                break;
            case R.id.tv_save:
                if (selectedStartDate != null && selectedEndDate != null) {
                    // Checked again here because the range may come from stored values or the
                    // permanent preset rather than from the pickers.
                    if (selectedEndDate.getTime() <= selectedStartDate.getTime()) {
                        ToastUtil.showShort(context, "结束时间须晚于起始时间");
                    } else {
                        // Writing the permanent preset stores 99:01:01 as the end date, which is
                        // what initData and the toggle listener later test for.
                        usdkUtil.member_global.setDatebegin(DateUtils.getDateToStringColon_yyMMdd(selectedStartDate));
                        usdkUtil.member_global.setTimebegin(DateUtils.getTimeToStringColon_HHmmss(selectedStartDate));
                        usdkUtil.member_global.setDateend(DateUtils.getDateToStringColon_yyMMdd(selectedEndDate));
                        usdkUtil.member_global.setTimeend(DateUtils.getTimeToStringColon_HHmmss(selectedEndDate));
                        finish();
                    }
                } else {
                    ToastUtil.showShort(context, "请设置正确的生效时间");
                }
                break;
        }
    }
}
