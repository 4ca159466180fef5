// Stand-in for the renamed Android-PickerView 4.x time picker (com.bigkoo.newpickerview), which no
// registry serves: called members only, written from this project's callers. It inflates the
// caller's layout into the decor view (the activity's content unless one is given), hands it to
// the CustomListener, and holds one date kept within the range; returnData() delivers it.
package com.bigkoo.newpickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.bigkoo.newpickerview.listener.CustomListener;
import com.bigkoo.newpickerview.listener.OnTimeSelectListener;
import com.bigkoo.newpickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final ViewGroup decorView;
    private final View rootView;
    private final Calendar date;
    private View clickView;
    private boolean keyBackCancelable = true;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          OnTimeSelectListener timeSelectListener, Calendar date, Calendar startDate,
                          Calendar endDate, ViewGroup decorView, boolean outSideCancelable) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
        this.decorView = decorView != null ? decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        if (startDate != null && this.date.before(startDate)) {
            this.date.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && this.date.after(endDate)) {
            this.date.setTimeInMillis(endDate.getTimeInMillis());
        }
        rootView = LayoutInflater.from(context).inflate(layoutRes, this.decorView, false);
        if (outSideCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (customListener != null) {
            customListener.customLayout(rootView);
        }
    }

    public void show(View v, boolean withAnim) {
        this.clickView = v;
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        if (withAnim) {
            rootView.startAnimation(AnimationUtils.loadAnimation(context,
                    PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * The picker is removed at once with no exit animation, where the library animates it out
     * first.
     */
    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }

    /**
     * With no wheels, the date delivered is always the first date clamped into range, where the
     * library reads whatever its wheels show.
     */
    public void returnData() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }

    /**
     * The flag is stored but never read, so the back key never dismisses this picker.
     */
    public void setKeyBackCancelable(boolean isCancelable) {
        this.keyBackCancelable = isCancelable;
    }
}
