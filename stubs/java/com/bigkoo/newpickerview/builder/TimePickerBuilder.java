// Stand-in for the renamed Android-PickerView 4.x time picker builder (com.bigkoo.newpickerview),
// which no registry serves: called members only, written from this project's callers. The
// wheel-look settings (type, labels, divider colour, text size, background) are accepted and
// not drawn: the caller's own layout is the picker's face.
package com.bigkoo.newpickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.newpickerview.listener.CustomListener;
import com.bigkoo.newpickerview.listener.OnTimeSelectListener;
import com.bigkoo.newpickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the layout and its CustomListener, the selected date, the date range, the decor view
 * and the outside-cancel flag (true unless set), and build passes all of them to the
 * TimePickerView constructor. The five look setters ignore their arguments and only return the
 * builder for chaining.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private int layoutRes;
    private CustomListener customListener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private ViewGroup decorView;
    private boolean outSideCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSize) {
        return this;
    }

    public TimePickerBuilder setBackgroundId(int backgroundId) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, layoutRes, customListener, timeSelectListener, date, startDate,
                endDate, decorView, outSideCancelable);
    }
}
