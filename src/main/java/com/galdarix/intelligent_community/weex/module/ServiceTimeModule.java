/*
 * Exposes three Weex-callable date pickers to JavaScript; each builds a fresh picker on the host
 * context, shows it, and passes the chosen value back through the JSCallback as a string.
 * selectTime hands the work to ServiceTimePopup and forwards its value unchanged. The two
 * TimePickerDialog methods differ only in range, wheel type and output format: the past year as
 * yyyy-MM, or today through seven days ahead as yyyy-MM-dd. Every method casts the instance
 * context to BaseActivity, so the page must be hosted by one. The popup and mDialogAll fields hold
 * only the latest picker, since each call replaces them.
 */
package com.galdarix.intelligent_community.weex.module;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.alipay.AlipayUtils;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.intelligent_community.widget.popupwindow.ServiceTimePopup;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ServiceTimeModule extends WXModule {

    ServiceTimePopup popup;
    TimePickerDialog mDialogAll;

    private AlipayUtils alipayUtils;

    @WXModuleAnno
    public void selectTime(final JSCallback callback) {
        // A new popup is built on every call, so the value callback registered below is tied to
        // this call's JSCallback alone.
        popup = new ServiceTimePopup((BaseActivity) mWXSDKInstance.getContext());
        popup.setGetValueCallback(new ServiceTimePopup.GetValueCallback() {
            @Override
            public void getValue(String time) {
                // The string reaches JavaScript exactly as the popup reports it; no formatting or
                // checking happens here.
                callback.invoke(time);
            }
        });
        popup.show();

    }

    @WXModuleAnno
    public void showTimePickerDialog(final JSCallback callback) {
        // The 1000L literal makes the whole product a long. 1000*60*60*24*365 = 31,536,000,000,
        // which would overflow an int (max 2,147,483,647). It counts 365 days with no leap-day
        // adjustment.
        long oneYears = 1000L * 60 * 60 * 24 * 365;
        // The range runs from one year before now up to now, and the wheels open on the current
        // moment. Type.YEAR_MONTH shows only year and month wheels, and setCyclic(false) stops
        // them wrapping past either end.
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
                .setThemeColor(mWXSDKInstance.getContext().getResources().getColor(R.color.themeColor))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(mWXSDKInstance.getContext().getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mWXSDKInstance.getContext().getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(12)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Logger.d(millseconds);
                        // A new formatter is made for each selection, so no SimpleDateFormat state
                        // is shared between callbacks. The pattern pads the month to two digits,
                        // so March comes out ending in -03.
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds, DEFAULT_SDF);
                        Logger.d(time);
                        callback.invoke(time);
                    }
                }).build();
        // The dialog goes through the activity's support fragment manager under the tag "all", the
        // same tag timePickerNowToFuture uses.
        mDialogAll.show(((BaseActivity) mWXSDKInstance.getContext()).getSupportFragmentManager(), "all");
    }



    @WXModuleAnno
    public void timePickerNowToFuture(final JSCallback callback) {
        // The builder settings match showTimePickerDialog except the range and wheel type.
        // 7*24*60*60*1000L = 604,800,000 ms puts the maximum seven days after now, and
        // YEAR_MONTH_DAY adds a day wheel.
        mDialogAll = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())//开放当天到未来7天
                .setMaxMillseconds(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(mWXSDKInstance.getContext().getResources().getColor(R.color.themeColor))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(mWXSDKInstance.getContext().getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mWXSDKInstance.getContext().getResources().getColor(R.color.themeColor))
                .setWheelItemTextSize(12)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Logger.d(millseconds);
                        // The pattern adds the day field, which matches the day wheel chosen
                        // above.
                        SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds, DEFAULT_SDF);
                        Logger.d(time);
                        callback.invoke(time);
                    }
                }).build();
        mDialogAll.show(((BaseActivity) mWXSDKInstance.getContext()).getSupportFragmentManager(), "all");
    }

}
