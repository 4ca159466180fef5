/*
 * Shows a full-screen popup where the user picks a service date and a half-hour time slot from two
 * wheels, then passes the choice to a callback. The constructor builds the wheels, then calls
 * setUpData, which fills seven dates starting today and 48 slots starting at the next half hour
 * from now. Moving the date wheel rebuilds the slot list: from the current time for today, and
 * from 8:00 for later days. Both wheel listeners keep mCurrentDayTimes and mCurrentMinuteTimes in
 * step with the wheels. Save rejects a slot whose end has already passed, and show and dismiss dim
 * and then restore the host window by animating its alpha.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.orhanobut.logger.Logger;

import community.haier.com.base.utils.ToastAlone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ServiceTimePopup extends PopupWindow {

    /**
     * Seven dates as yyyy-MM-dd, with index 0 being today; filled by initDatas.
     */
    protected String[] mYearDatas;
    /**
     * 48 half-hour slots written as start~end, such as 15:00~15:30; rebuilt whenever the date
     * wheel moves.
     */
    protected String[] mMinuteDatas;
    protected int pos = 0;
    private WheelView mYearWheel;
    private WheelView mMinuteWheel;

    private GetValueCallback getValueCallback;
    private ValueAnimator valueAnimator;
    private ValueAnimator alphaAnimator;
    private Activity mContext;
    /**
     * The host window's attributes, shared with the valueAnimator listener so each frame writes a
     * new alpha back to the window.
     */
    private WindowManager.LayoutParams lp;
    /**
     * The selected date and slot text, which save joins together; setUpData gives both a value
     * before the popup can be shown.
     */
    protected String mCurrentDayTimes;
    protected String mCurrentMinuteTimes;
    View view;

    public ServiceTimePopup(Activity context) {
        super(context);
        mContext = context;
        lp = context.getWindow().getAttributes();
        // Animates the host window's alpha for show and dismiss; the start and end values are set
        // again on each call.
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });

        view = LayoutInflater.from(context).inflate(R.layout.dialog_service_time, null);
        setContentView(view);

        TextView tv_cancel = (TextView) view.findViewById(R.id.card_cancel_tv);
        TextView tv_save = (TextView) view.findViewById(R.id.card_pop_tv);
        mYearWheel = (WheelView) view.findViewById(R.id.wv_service_year);
        mMinuteWheel = (WheelView) view.findViewById(R.id.wv_service_minute);
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //每次改变时都保存当前的数据
                int pos=wheel.getCurrentItem();
                Logger.d(pos);
                mCurrentDayTimes=mYearDatas[pos];
                Logger.d(mCurrentDayTimes);
                // Index 0 is today, whose slots start from the current time; any later day gets
                // the fixed list starting at 8:00.
                if(pos!=0){
                    initMinuteDatas(true);
                    mMinuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mMinuteDatas));
                }else {
                    initMinuteDatas(false);
                    mMinuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mMinuteDatas));
                }
                // Swapping the list changes which slot the minute wheel's current index names, so
                // the stored slot is read again from the new list.
                mCurrentMinuteTimes=mMinuteDatas[mMinuteWheel.getCurrentItem()];
            }
        });
        mMinuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //保存当前的小时和分钟
                int pos=wheel.getCurrentItem();
                mCurrentMinuteTimes=mMinuteDatas[pos];
            }
        });

        // Runs after both listeners are attached, and fills the arrays the listeners index into.
        setUpData();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time ;
                // The end of the slot is used as the deadline. 23:30~0:00 ends at 0:00, which is
                // written as 24:00 so the default lenient SimpleDateFormat rolls it to midnight of
                // the next day rather than the start of the selected day.
                if (StringUtils.substringAfter(mCurrentMinuteTimes,"~").equals("0:00")){
                    time = mCurrentDayTimes +" 24:00"  ;
                }else{
                    time = mCurrentDayTimes + " " + StringUtils.substringAfter(mCurrentMinuteTimes,"~") ;
                }

                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date();
                String current = dateFormater.format(date);//当前日期时间

                // Example: at 15:40, picking 15:30~16:00 on today gives a deadline of today 16:00
                // and is accepted. Picking 9:00~9:30 on today's list gives today 9:30, which has
                // passed, so only a toast is shown and the popup stays open.
                if (compare(current, time)) { //当前时间是否晚于所选时间
                    ToastAlone.showToast(mContext, "不能选择当前时间之前的时间"); //提示
                }else {
                    if (getValueCallback != null) {
                        // The callback receives the date followed by the whole slot text, such as
                        // 15:30~16:00, not the computed deadline.
                        getValueCallback.getValue(mCurrentDayTimes + " " + mCurrentMinuteTimes);
                    }
                    dismiss();
                }
            }
        });

        //设置布局
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        // A fully transparent background, so only the inflated layout is seen over the dimmed
        // window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        final Window window = context.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        update();
    }

    /**
     * 比较时间，d1 晚于 d2 时返回 true
     */
    private boolean compare(String d1, String d2) {
        // If either string fails to parse, that Calendar keeps the current time from getInstance,
        // so the comparison runs against now instead of failing.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(d1));
            c2.setTime(df.parse(d2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Equal times do not count as later, so a deadline equal to the current minute is
        // accepted.
        return c1.compareTo(c2) > 0;
    }

    private void setUpData() {
        initDatas();
        mYearWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mYearDatas));
        mMinuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mMinuteDatas));
        // 设置可见条目数量
        mYearWheel.setVisibleItems(5);
        // Both wheels start at item 0, so the first selection is today and the first slot from
        // now, and the two fields below are set to match.
        mYearWheel.setCurrentItem(0);
        mMinuteWheel.setVisibleItems(5);
        mMinuteWheel.setCurrentItem(0);
        mCurrentDayTimes = mYearDatas[0];
        mCurrentMinuteTimes=mMinuteDatas[0];

    }

    SimpleDateFormat sdf ;

    private void initDatas() {
        mYearDatas = new String[7];
        Calendar calendar=Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.format(calendar.getTime());
        // Each pass records the date and then advances one day, so entry 0 is today and entry 6 is
        // six days ahead; Calendar.add carries across month and year ends.
        for (int i = 0; i < (7); i++) {
            mYearDatas[i] = sdf.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        initMinuteDatas(false);
    }

    /**
     * Fills 48 consecutive half-hour slots covering a full day and wrapping past midnight. With
     * resetTime false the list starts from the current clock; with true it starts from a fixed
     * 7:50, which gives a first slot of 8:00~8:30.
     */
    public void initMinuteDatas(boolean resetTime){
        mMinuteDatas = new String[48];
        int minute,hour;
        if(!resetTime){
            //购买时间
            Calendar calendar=Calendar.getInstance();
            sdf = new SimpleDateFormat("HH:mm");
            minute=calendar.get(Calendar.MINUTE);
            hour=calendar.get(Calendar.HOUR_OF_DAY);
        }else{
            //正常时间
            minute=50;
            hour=7;
        }
        int nowHour = hour;
        // minute only steers the next branch. Under 30, it emits the :30 slot of nowHour and sets
        // minute to 31; otherwise it moves to the next hour's :00 slot and sets minute to 29, so
        // the two kinds alternate. At 14:10 the list runs 14:30~15:00, 15:00~15:30, 15:30~16:00
        // and onward; at 14:40 it starts at 15:00~15:30.
        for(int i=0;i<48;i++){
            if (minute < 30) {
                minute = 31;
                // The 23:30 slot is written as ending at 0:00, not 24:00.
                if(nowHour==23){
                    mMinuteDatas[i] = nowHour +":30" + "~0:00";
                }else {
                    mMinuteDatas[i] = nowHour +":30" + "~" +(nowHour+1)+":00";
                }
            }else if (nowHour ==23){
                nowHour = 0 ;
                minute = 29 ;
                mMinuteDatas[i] = nowHour +":00" + "~" + nowHour +":30";
            }else {
                minute = 29;
                nowHour = nowHour + 1;
                mMinuteDatas[i] = nowHour +":00" + "~" +nowHour+":30";
            }
        }
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    public void show() {
        // Dims the host window from full to 30% opacity over 350 ms while the popup appears
        // centred over it.
        valueAnimator.setFloatValues(1f, 0.3f);
        valueAnimator.start();
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // Restores full opacity; cancel and a successful save both close through here.
        valueAnimator.setFloatValues(0.3f, 1f);
        valueAnimator.start();
        super.dismiss();
    }

    public interface GetValueCallback {
        void getValue(String str);
    }
}
