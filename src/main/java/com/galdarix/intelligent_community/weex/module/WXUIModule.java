/*
 * Gives Weex pages native UI: a toast, a two-button confirm dialog, a one-button alert and a
 * year-month date picker. The toast, confirm and alert methods take a URL-encoded JSON string,
 * decode it, and read keys with opt getters, so missing keys become empty or zero. A bad parameter
 * is logged and the method falls back to defaults. Dialog results go back to JavaScript through
 * the JSCallback, carrying the clicked button's label or the picked time.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;
import com.wqd.app.dialog.ShowAlertDialog;
import com.wqd.app.listener.DialogOnClickListener;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class WXUIModule extends WXModule {

    /**
     * These are JSON keys read from the parameter string. OK and CANCEL are fallback button
     * labels, not keys.
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String OK_TITLE = "okTitle";
    public static final String OK = "OK";
    public static final String CANCEL_TITLE = "cancelTitle";
    public static final String CANCEL = "Cancel";


    public static final String DURATION = "duration";
    public static final String DATA = "data";
    public static final String RESULT = "result";


    private Toast toast;

    @WXModuleAnno
    public void toast(String message) {
        // Both values start empty, so a missing or unparsable parameter ends in the log branch
        // below rather than showing an empty toast.
        String msg = "";
        int durantion = 0;
        if (!TextUtils.isEmpty(message)) {
            try {
                // For example, %7B%22message%22%3A%22hi%22%7D decodes to {"message":"hi"}. That
                // gives msg hi and a duration of 0, because optInt returns 0 for a missing key.
                message = URLDecoder.decode(message, "utf-8");
                JSONObject dataObj = new JSONObject(message);
                msg = dataObj.optString(MESSAGE);
                durantion = dataObj.optInt(DURATION);
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ShowToast.shortToast(msg, durantion);
        } else {
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
        }
    }


    @WXModuleAnno
    public void confirm(String message, JSCallback callback) {
        // Dialogs need an Activity. With any other context the call returns and the callback is
        // never invoked.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String msg = "";
        // The title is replaced only by a non-empty JSON value. okTitle and cancelTitle are taken
        // as they come and are fixed up after parsing.
        String titleText = "温馨提醒";
        String okText = "OK";
        String cancleText = "Cancel";
        if (!TextUtils.isEmpty(message)) {
            try {
                message = URLDecoder.decode(message, "utf-8");
                JSONObject dataObj = new JSONObject(message);
                msg = dataObj.optString(MESSAGE);
                if (!TextUtils.isEmpty(dataObj.optString(TITLE)))
                    titleText = dataObj.optString(TITLE);
                okText = dataObj.optString(OK_TITLE);
                cancleText = dataObj.optString(CANCEL_TITLE);

            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
            }
        }
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        // optString returns an empty string for a missing key, so an omitted okTitle or
        // cancelTitle falls back to OK or Cancel here. The finals are also needed by the anonymous
        // listener.
        String finalOkText = TextUtils.isEmpty(okText) ? OK : okText;
        String finalCancleText = TextUtils.isEmpty(cancleText) ? CANCEL : cancleText;

        new ShowAlertDialog.Builder(mWXSDKInstance.getContext())
                .setTitleVisible(false)
                .setTitleText(titleText)
                .setContentText(msg)
                .setLeftButtonText(finalCancleText)
                .setRightButtonText(finalOkText)
                .setCanceledOnTouchOutside(false)
        .setOnclickListener(new DialogOnClickListener() {
            @Override
            public void clickLeftButton(View view) {
                if (callback != null) {
                    // The callback receives the button label itself, so the page tells cancel from
                    // OK by comparing against the labels it sent. If both labels are equal, the
                    // two buttons cannot be told apart.
                    callback.invoke(finalCancleText);
                }
            }

            @Override
            public void clickRightButton(View view) {
                if (callback != null) {
                    callback.invoke(finalOkText);
                }
            }
        }).build().show();
    }

    @WXModuleAnno
    public void alert(String message, JSCallback callback) {
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String msg = "";
        // Alert reads only the message and okTitle keys. Its title is the fixed text passed below.
        String okText = "OK";
        if (!TextUtils.isEmpty(message)) {
            try {
                message = URLDecoder.decode(message, "utf-8");
                JSONObject dataObj = new JSONObject(message);
                msg = dataObj.optString(MESSAGE);
                okText = dataObj.optString(OK_TITLE);
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        String finalOkText = TextUtils.isEmpty(okText) ? OK : okText;
        // The cast is covered by the instanceof check above. The callback gets the button label,
        // which is OK when okTitle was missing.
        ShowDialog.showAlertDialog((Activity) mWXSDKInstance.getContext(), "温馨提示", msg, finalOkText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.invoke(finalOkText);
                }
            }
        });
    }

    /**
     * Holds the most recently built picker; each call replaces it.
     */
    TimePickerDialog mDialogAll;

    @WXModuleAnno
    public void timePickerDialoge(final JSCallback callback) {
        // This is 3650 days in milliseconds, 315,360,000,000. Starting with 10L keeps the product
        // in long arithmetic, so it cannot overflow int. Leap days are not counted.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // Builds a year-month picker limited to the last ten years up to the present moment,
        // opening on the current time, with blank year, month and day suffix texts.
        mDialogAll = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - tenYears)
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
                        // The yyyy-MM-dd string is only logged. JavaScript receives the raw
                        // millisecond value and must format it itself.
                        SimpleDateFormat DEFAULT_SDF=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String time = TimeUtil.milliseconds2String(millseconds,DEFAULT_SDF);
                        Logger.d(time);
                        callback.invoke(millseconds);
                    }
                })
                .build();
        // The cast requires the Weex context to be a BaseActivity. Its support fragment manager
        // hosts the dialog under the tag all.
        mDialogAll.show(((BaseActivity)mWXSDKInstance.getContext()).getSupportFragmentManager(), "all");
    }

}
