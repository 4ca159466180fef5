/*
 * Dialog that loops a 21-frame image animation and counts seconds down, closing itself when the
 * count runs out. onStart posts two self-reposting runnables on handlers of the creating thread.
 * One advances the frame every 300 ms; the other lowers time every second and updates the label.
 * onStop removes both, so dismissing stops them. Pressing back opens a confirmation dialog whose
 * confirm button closes this one. The most recently created instance is kept in a static field.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class ConfigurationDialog extends Dialog {
    private static final String TAG = "ConfigurationDialog";
    public static final int[] CONFIG_IMG_RES_ID = {
            R.drawable.configuration_1,
            R.drawable.configuration_2,
            R.drawable.configuration_3,
            R.drawable.configuration_4,
            R.drawable.configuration_5,
            R.drawable.configuration_6,
            R.drawable.configuration_7,
            R.drawable.configuration_8,
            R.drawable.configuration_9,
            R.drawable.configuration_10,
            R.drawable.configuration_11,
            R.drawable.configuration_12,
            R.drawable.configuration_13,
            R.drawable.configuration_14,
            R.drawable.configuration_15,
            R.drawable.configuration_16,
            R.drawable.configuration_17,
            R.drawable.configuration_18,
            R.drawable.configuration_19,
            R.drawable.configuration_20,
            R.drawable.configuration_21};
    /**
     * onStart resets this to the duration given to the constructor or setTime, or 60 by default.
     */
    private int time = 60;
    /**
     * Countdown length in seconds that onStart copies back into time.
     */
    private int duration = 60;
    private ImageView imgConfiguration;
    private TextView txtCountDown;
    /**
     * Frame index into CONFIG_IMG_RES_ID, kept in 0..20 by taskImg's wrap.
     */
    private int index = 0;
    MaterialDialog mMaterialDialog;

    private final Handler handlerImg = new Handler();
    private final Handler handlerTime = new Handler();
    private final Runnable taskImg = new Runnable() {
        public void run() {
            // 每300毫秒切换一帧动画
            handlerImg.postDelayed(this, 300);
            index++;
            if (index >= CONFIG_IMG_RES_ID.length)
                index = 0;
            refreshImg(index);
        }
    };

    private final Runnable taskTime = new Runnable() {
        public void run() {
            // Reposted before the decrement, so the next tick is already queued on the tick that
            // ends the count; the removeCallbacks below cancels it.
            handlerTime.postDelayed(this, 1000);
            time--;
            if (time < 0) {
                handlerImg.removeCallbacks(taskImg);
                handlerTime.removeCallbacks(this);
                dismiss();
            } else {
                // With a duration of 60, the first tick runs at once and shows 59; the 60th tick,
                // about 59 s later, reaches 0, and refreshTime dismisses the dialog.
                refreshTime(time);
            }
        }
    };
    /**
     * Set to the latest instance in onCreate; no code here clears it.
     */
    public static Dialog configurationDialog;

    public ConfigurationDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    /**
     * Sets both the current count and the duration that onStart restores.
     */
    public ConfigurationDialog(@NonNull Context context, int time) {
        super(context, R.style.CustomAlertDialog);
        this.time = time;
        this.duration = time;
    }

    /**
     * Takes effect at the next onStart, which copies duration into time.
     */
    public void setTime(int seconds) {
        this.time = seconds;
        this.duration = seconds;
    }

    public int getTime() {
        return time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration_dialog);
        configurationDialog = this;
        imgConfiguration = (ImageView) findViewById(R.id.img_configuration);
        txtCountDown = (TextView) findViewById(R.id.count_down);
        // Label is the number followed by the localized seconds string.
        String strTime = time + getContext().getString(R.string.second);
        txtCountDown.setText(strTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handlerImg.removeCallbacks(taskImg);
        handlerTime.removeCallbacks(taskTime);
    }

    private void refreshTime(int time) {
        // At 0 the dialog is dismissed, and the label is still set to 0 seconds.
        if (time <= 0 && isShowing()) {
            dismiss();
        }
        String strTime = time + getContext().getString(R.string.second);
        txtCountDown.setText(strTime);
    }

    private void refreshImg(int index) {
        imgConfiguration.setImageResource(CONFIG_IMG_RES_ID[index]);
    }

    /**
     * A new confirmation dialog on each back press; confirm closes it and this dialog, cancel
     * closes only it.
     */
    private void dialog() {
        mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setMessage("确认断开连接吗?");
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        dismiss();
                    }
                }
        );
        mMaterialDialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }
        );
        mMaterialDialog.show();

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog();


        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        handlerTime.post(taskTime);
        handlerImg.post(taskImg);
        // These are reset after the posts. The runnables run later on the looper, so the first
        // tick already sees the chosen duration and the first frame shown is index 1.
        time = duration;
        index = 0;

    }
}
