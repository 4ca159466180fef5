/*
 * Counts down on a TextView and an EditText. initView must be called before the timer starts,
 * because each tick uses both views. Every tick disables the edit box and the text's click and
 * shows the seconds left, and finishing restores both.
 */
package com.galdarix.ubot.login;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 倒计时
 */
public class CommonTimer extends CountDownTimer {
    private TextView textView;
    private EditText userEdit;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 时间间隔
     */
    public CommonTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void initView(TextView textView, EditText userEdit) {
        this.textView = textView;
        this.userEdit = userEdit;
    }

    @Override
    public void onTick(long l) {
        userEdit.setEnabled(false);//重新获取的时候文本框不可以编辑
        textView.setClickable(false);
        // l is the milliseconds left, so integer division shows whole seconds; for example, 59800
        // shows 59秒.
        textView.setText(l / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        userEdit.setEnabled(true);//完成之后可以编辑
        textView.setText("获取验证码");
        textView.setClickable(true);
    }

}
