/*
 * Offers three ways to pick a time in the hosting activity. selectTime opens a ServiceTimePopup
 * and passes its chosen string to a TimeCallback. The two picker methods build a TimePickerDialog
 * and return the formatted choice to script code through JSCallback.invoke. getInstance keeps one
 * static instance, and the activity from its first call, until clean() clears the popup, the
 * activity and the static reference. The picker methods need the activity to be a BaseActivity,
 * because they show the dialog through its support fragment manager.
 */
package com.galdarix.intelligent_community.widget;

import android.app.Activity;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.intelligent_community.widget.popupwindow.ServiceTimePopup;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModuleAnno;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeDialog {

    static TimeDialog instance;

    private Activity activity;

    ServiceTimePopup popup;

    /**
     * Returns the cached instance when there is one, so a different activity passed later is
     * ignored until clean() has run.
     */
    public static TimeDialog getInstance(Activity activity) {
        if (instance == null)
            instance = new TimeDialog(activity);
        return instance;
    }

    public TimeDialog(Activity activity) {
        this.activity = activity;
    }

    //选择预约时间
    public void selectTime(final TimeCallback callback) {
        // A new popup is built on each call; the field keeps only the latest one so that clean()
        // can drop it.
        popup = new ServiceTimePopup(activity);
        popup.setGetValueCallback(new ServiceTimePopup.GetValueCallback() {
            @Override
            public void getValue(String time) {
                callback.time(time);
            }
        });
        popup.show();
    }

    /**
     * After this, getInstance builds a new instance with the next activity it is given; this
     * object's picker methods must not be used again, because they read activity.
     */
    public void clean() {
        popup = null;
        activity = null;
        instance = null;
    }

    /**
     * 预约时间回调
     */
    public interface TimeCallback {
        abstract void time(String time);
    }

    TimePickerDialog mDialogAll;

    public void showTimePickerDialog(final JSCallback callback) {
        // The 1000l literal keeps the product in long: 1000 * 60 * 60 * 24 * 365 = 31,536,000,000,
        // which exceeds the int maximum of 2,147,483,647.
        long oneYears = 1000l * 60 * 60 * 24 * 365;

        // The allowed range runs from 365 days ago to now with year and month wheels only, and the
        // chosen time is formatted as yyyy-MM in the default locale.
        mDialogAll = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - oneYears)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(activity.getResources().getColor(R.color.themeColor))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(12)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Logger.d(millseconds);
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds,DEFAULT_SDF);
                        Logger.d(time);

                        callback.invoke(time);
                    }
                })
                .build();
        // Because of the cast, activity must be a BaseActivity, or a ClassCastException is thrown
        // here.
        mDialogAll.show(((BaseActivity) activity).getSupportFragmentManager(), "all");
    }


    @WXModuleAnno
    public void timePickerNowToFuture(final JSCallback callback) {

        // Allows now through seven days ahead with year, month and day wheels, and returns the
        // choice as yyyy-MM-dd; the seven-day span of 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms
        // fits in an int.
        mDialogAll = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(activity.getResources().getColor(R.color.themeColor))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(12)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Logger.d(millseconds);
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds,DEFAULT_SDF);
                        Logger.d(time);

                        callback.invoke(time);
                    }
                })
                .build();
        mDialogAll.show(((BaseActivity) activity).getSupportFragmentManager(), "all");
    }

}
