/*
 * Countdown that disables a button and shows the seconds left on each tick, then restores its
 * label and makes it clickable again when finished.
 */
package com.galdarix.user.center.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {

    public long time;
    private Button mBtnCode;

    public TimeCount(long millisInFuture, long countDownInterval, Button mBtnCode) {
        super(millisInFuture, countDownInterval);
        this.mBtnCode = mBtnCode;
    }

    @Override
    public void onFinish() {
        time = 0;
        mBtnCode.setText("获取验证码");
        mBtnCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows as 59 seconds.
        time = millisUntilFinished / 1000;
        mBtnCode.setClickable(false);
        mBtnCode.setText(time + "秒后重发");
    }

}
