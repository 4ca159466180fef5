// Stand-in for the Android-PickerView library's time picker (com.bigkoo.pickerview 3.x), which no
// registry serves: called members only, written from this project's callers. One wheel per field
// of the Type; submit hands the chosen date to the OnTimeSelectListener and dismisses.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final Type type;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private int startYear = 1900;
    private int endYear = 2100;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        LinearLayout picker = (LinearLayout) findViewById(R.id.optionspicker);
        picker.removeAllViews();
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = new WheelView(context);
            if (shows(i)) {
                picker.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setTime(null);
    }

    private boolean shows(int field) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return field <= 2;
            case HOURS_MINS:
                return field >= 3;
            case MONTH_DAY_HOUR_MIN:
                return field >= 1;
            case YEAR_MONTH:
                return field <= 1;
            default:
                return true;
        }
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        setTime(getTime());
    }

    /**
     * null selects the current time.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            int min = i == 0 ? startYear : i == 2 ? 1 : 0;
            // The day wheel's length comes from the month of the date passed here, and no listener
            // ties it to the year and month wheels. The library's picker instead resizes the day
            // wheel for leap years and 30- or 31-day months whenever those wheels move.
            int max = i == 0 ? endYear : calendar.getActualMaximum(FIELDS[i]);
            List<Integer> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(i == 1 ? v + 1 : v);
            }
            wheels[i].setItems(items);
            wheels[i].setCurrentItem(calendar.get(FIELDS[i]) - min);
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            int min = i == 0 ? startYear : i == 2 ? 1 : 0;
            calendar.set(FIELDS[i], min + wheels[i].getCurrentItem());
        }
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
        dismiss();
    }
}
