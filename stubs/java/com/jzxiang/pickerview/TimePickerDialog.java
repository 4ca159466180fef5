// Stand-in for the jzxiang pickerview library (com.jzxiang.pickerview, not served by a registry): a
// dialog with the platform DatePicker between the minimum and maximum time; the sure button reports
// the chosen day (time of day of the current time kept) in milliseconds.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Only a platform date picker is shown in this stub, whatever the type; the library's picker also
 * offers hour and minute wheels for Type.ALL.
 */
public class TimePickerDialog extends DialogFragment {
    private String cancel = "Cancel";
    private String sure = "OK";
    private String title = "";
    private long min;
    private long max;
    private long current = System.currentTimeMillis();
    private Type type = Type.ALL;
    private OnDateSetListener callBack;
    private DatePicker picker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new DatePicker(getActivity());
        if (min > 0) {
            picker.setMinDate(min);
        }
        if (max > 0) {
            picker.setMaxDate(max);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(current);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(picker)
                .setNegativeButton(cancel, null)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                        }
                    }
                }).create();
    }

    /** The chosen time: the picker's day with the time of day of the start time. */
    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(current);
        if (picker != null) {
            c.set(picker.getYear(), picker.getMonth(), type == Type.YEAR_MONTH ? 1 : picker.getDayOfMonth());
        }
        return c.getTimeInMillis();
    }

    public static class Builder {
        private final TimePickerDialog d = new TimePickerDialog();

        public Builder setCancelStringId(String s) {
            d.cancel = s;
            return this;
        }

        public Builder setSureStringId(String s) {
            d.sure = s;
            return this;
        }

        public Builder setTitleStringId(String s) {
            d.title = s;
            return this;
        }

        /**
         * This setter and the next two are ignored in this stub, while the library labels its
         * year, month and day wheels with these texts.
         */
        public Builder setYearText(String s) {
            return this;
        }

        public Builder setMonthText(String s) {
            return this;
        }

        public Builder setDayText(String s) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            d.min = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            d.max = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            d.current = millis;
            return this;
        }

        /**
         * This setter and the wheel colour and size setters below are ignored here, unlike the
         * library, which styles its picker with them.
         */
        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setType(Type type) {
            d.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            d.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return d;
        }
    }
}
