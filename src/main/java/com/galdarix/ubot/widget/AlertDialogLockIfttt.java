/*
 * Shows a dialog of 24 check boxes, eight each for the zhiwen, mima and ka groups, and keeps their
 * states in position as a 24-character string of '0' and '1'. Callers construct it, optionally
 * with a saved string, then call builder to inflate the layout and apply that string to the boxes,
 * then setOnSaveClickListener, then show. Every box toggle rewrites one character of position
 * through onCheckedChanged. The save button hands the current string to the listener and closes
 * the dialog.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarix.ubot.R;

/**
 * 门锁告警选择窗口
 */
public class AlertDialogLockIfttt implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private ImageView closeImageView;
    private CheckBox zhiwen1;
    private CheckBox zhiwen2;
    private CheckBox zhiwen3;
    private CheckBox zhiwen4;
    private CheckBox zhiwen5;
    private CheckBox zhiwen6;
    private CheckBox zhiwen7;
    private CheckBox zhiwen8;
    private CheckBox mima1;
    private CheckBox mima2;
    private CheckBox mima3;
    private CheckBox mima4;
    private CheckBox mima5;
    private CheckBox mima6;
    private CheckBox mima7;
    private CheckBox mima8;
    private CheckBox ka1;
    private CheckBox ka2;
    private CheckBox ka3;
    private CheckBox ka4;
    private CheckBox ka5;
    private CheckBox ka6;
    private CheckBox ka7;
    private CheckBox ka8;
    /**
     * Boxes in string order: index 0 is zhiwen8 and index 7 is zhiwen1, then mima8 to mima1 at 8
     * to 15 and ka8 to ka1 at 16 to 23.
     */
    private CheckBox[] checkboxs;
    /**
     * Always 24 characters; each group of eight is written with box 8 first and box 1 last.
     * Example: with only zhiwen1 and mima2 checked it reads 00000001 00000010 00000000, without
     * the spaces.
     */
    private StringBuilder position = new StringBuilder("000000000000000000000000");
    private Button saveButton;
    private onSaveClickListener listener; // 确定按钮点击事件监听器

    public AlertDialogLockIfttt(Context context) {
        this.context = context;
        // Only the default display is kept; builder reads its width to size the dialog.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Starts from the saved selection when initValue is exactly 24 characters; null, empty or any
     * other length keeps the all-'0' default.
     */
    public AlertDialogLockIfttt(Context context, String initValue) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // The characters are not checked here; in builder any character other than '1' leaves its
        // box unchecked.
        if (!TextUtils.isEmpty(initValue) && initValue.length() == 24) {
            position = new StringBuilder(initValue);
        }
    }

    /**
     * Must be called before setOnSaveClickListener, show or dismiss, since it creates the save
     * button and the dialog those methods use. It returns this so calls can be chained.
     */
    public AlertDialogLockIfttt builder() {
        // Inflated with a null parent; the view is attached when it becomes the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_lock_ifttt, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        closeImageView = (ImageView) view.findViewById(R.id.close_iv);

        zhiwen1 = (CheckBox) view.findViewById(R.id.zhiwen_1_rb);
        // Listeners are attached before the boxes are preset below, so presetting fires
        // onCheckedChanged and writes the same character back into position.
        zhiwen1.setOnCheckedChangeListener(this);
        zhiwen2 = (CheckBox) view.findViewById(R.id.zhiwen_2_rb);
        zhiwen2.setOnCheckedChangeListener(this);
        zhiwen3 = (CheckBox) view.findViewById(R.id.zhiwen_3_rb);
        zhiwen3.setOnCheckedChangeListener(this);
        zhiwen4 = (CheckBox) view.findViewById(R.id.zhiwen_4_rb);
        zhiwen4.setOnCheckedChangeListener(this);
        zhiwen5 = (CheckBox) view.findViewById(R.id.zhiwen_5_rb);
        zhiwen5.setOnCheckedChangeListener(this);
        zhiwen6 = (CheckBox) view.findViewById(R.id.zhiwen_6_rb);
        zhiwen6.setOnCheckedChangeListener(this);
        zhiwen7 = (CheckBox) view.findViewById(R.id.zhiwen_7_rb);
        zhiwen7.setOnCheckedChangeListener(this);
        zhiwen8 = (CheckBox) view.findViewById(R.id.zhiwen_8_rb);
        zhiwen8.setOnCheckedChangeListener(this);
        mima1 = (CheckBox) view.findViewById(R.id.mima_1_rb);
        mima1.setOnCheckedChangeListener(this);
        mima2 = (CheckBox) view.findViewById(R.id.mima_2_rb);
        mima2.setOnCheckedChangeListener(this);
        mima3 = (CheckBox) view.findViewById(R.id.mima_3_rb);
        mima3.setOnCheckedChangeListener(this);
        mima4 = (CheckBox) view.findViewById(R.id.mima_4_rb);
        mima4.setOnCheckedChangeListener(this);
        mima5 = (CheckBox) view.findViewById(R.id.mima_5_rb);
        mima5.setOnCheckedChangeListener(this);
        mima6 = (CheckBox) view.findViewById(R.id.mima_6_rb);
        mima6.setOnCheckedChangeListener(this);
        mima7 = (CheckBox) view.findViewById(R.id.mima_7_rb);
        mima7.setOnCheckedChangeListener(this);
        mima8 = (CheckBox) view.findViewById(R.id.mima_8_rb);
        mima8.setOnCheckedChangeListener(this);
        ka1 = (CheckBox) view.findViewById(R.id.ka_1_rb);
        ka1.setOnCheckedChangeListener(this);
        ka2 = (CheckBox) view.findViewById(R.id.ka_2_rb);
        ka2.setOnCheckedChangeListener(this);
        ka3 = (CheckBox) view.findViewById(R.id.ka_3_rb);
        ka3.setOnCheckedChangeListener(this);
        ka4 = (CheckBox) view.findViewById(R.id.ka_4_rb);
        ka4.setOnCheckedChangeListener(this);
        ka5 = (CheckBox) view.findViewById(R.id.ka_5_rb);
        ka5.setOnCheckedChangeListener(this);
        ka6 = (CheckBox) view.findViewById(R.id.ka_6_rb);
        ka6.setOnCheckedChangeListener(this);
        ka7 = (CheckBox) view.findViewById(R.id.ka_7_rb);
        ka7.setOnCheckedChangeListener(this);
        ka8 = (CheckBox) view.findViewById(R.id.ka_8_rb);
        ka8.setOnCheckedChangeListener(this);

        // This order must match the indices used in onCheckedChanged, because builder sets
        // checkboxs[i] from position.charAt(i).
        checkboxs = new CheckBox[]{zhiwen8, zhiwen7, zhiwen6, zhiwen5, zhiwen4, zhiwen3, zhiwen2, zhiwen1,
                mima8, mima7, mima6, mima5, mima4, mima3, mima2, mima1, ka8, ka7, ka6, ka5, ka4, ka3, ka2, ka1};

        saveButton = (Button) view.findViewById(R.id.save_bt);
        // The close icon only dismisses. The save listener is not called, and any toggles already
        // made stay in position.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The card is then sized to 85% of the display width with content height; for example, a
        // display 1080 pixels wide gives 918 pixels.
        dialog.setContentView(view);

        // 调整窗口
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // 设置选择框默认选中
        for(int i=0;i<position.length();i++) {
            // position.length() is 24 on every path, matching the array length, so each index has
            // a box.
            if(position.charAt(i) == '1') {
                checkboxs[i].setChecked(true);
            } else {
                checkboxs[i].setChecked(false);
            }
        }

        return this;
    }

    /**
     * The button reports position.toString(), a snapshot of the string at the moment of the click,
     * and then closes the dialog. Needs builder first, since saveButton is created there.
     */
    public AlertDialogLockIfttt setOnSaveClickListener(final onSaveClickListener listener) {
        this.listener = listener;
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(position.toString());
                dismiss();
            }
        });
        return this;
    }


    /**
     * Both show and dismiss use the Dialog made in builder.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 点击回调接口
     */
    public interface onSaveClickListener {
        /**
         * value is the 24-character selection string, laid out as in position.
         */
        void onClick(String value);
    }

    /**
     * b is the box's new checked state; the mapped character becomes '1' when checked and '0' when
     * not. Ids that match no box change nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        // zhiwen boxes map to indices 7 down to 0: zhiwen1 is 7 and zhiwen8 is 0.
        if (id == R.id.zhiwen_1_rb) {
            if (b) {
                position.setCharAt(7, '1');
            } else {
                position.setCharAt(7, '0');
            }

        } else if (id == R.id.zhiwen_2_rb) {
            if (b) {
                position.setCharAt(6, '1');
            } else {
                position.setCharAt(6, '0');
            }

        } else if (id == R.id.zhiwen_3_rb) {
            if (b) {
                position.setCharAt(5, '1');
            } else {
                position.setCharAt(5, '0');
            }

        } else if (id == R.id.zhiwen_4_rb) {
            if (b) {
                position.setCharAt(4, '1');
            } else {
                position.setCharAt(4, '0');
            }

        } else if (id == R.id.zhiwen_5_rb) {
            if (b) {
                position.setCharAt(3, '1');
            } else {
                position.setCharAt(3, '0');
            }

        } else if (id == R.id.zhiwen_6_rb) {
            if (b) {
                position.setCharAt(2, '1');
            } else {
                position.setCharAt(2, '0');
            }

        } else if (id == R.id.zhiwen_7_rb) {
            if (b) {
                position.setCharAt(1, '1');
            } else {
                position.setCharAt(1, '0');
            }

        } else if (id == R.id.zhiwen_8_rb) {
            if (b) {
                position.setCharAt(0, '1');
            } else {
                position.setCharAt(0, '0');
            }

        } else if (id == R.id.mima_1_rb) {
            // mima boxes take indices 15 down to 8, so mima1 at 15 is the last character of the
            // second group.
            if (b) {
                position.setCharAt(15, '1');
            } else {
                position.setCharAt(15, '0');
            }

        } else if (id == R.id.mima_2_rb) {
            if (b) {
                position.setCharAt(14, '1');
            } else {
                position.setCharAt(14, '0');
            }

        } else if (id == R.id.mima_3_rb) {
            if (b) {
                position.setCharAt(13, '1');
            } else {
                position.setCharAt(13, '0');
            }

        } else if (id == R.id.mima_4_rb) {
            if (b) {
                position.setCharAt(12, '1');
            } else {
                position.setCharAt(12, '0');
            }

        } else if (id == R.id.mima_5_rb) {
            if (b) {
                position.setCharAt(11, '1');
            } else {
                position.setCharAt(11, '0');
            }

        } else if (id == R.id.mima_6_rb) {
            if (b) {
                position.setCharAt(10, '1');
            } else {
                position.setCharAt(10, '0');
            }

        } else if (id == R.id.mima_7_rb) {
            if (b) {
                position.setCharAt(9, '1');
            } else {
                position.setCharAt(9, '0');
            }

        } else if (id == R.id.mima_8_rb) {
            if (b) {
                position.setCharAt(8, '1');
            } else {
                position.setCharAt(8, '0');
            }

        } else if (id == R.id.ka_1_rb) {
            // ka boxes take indices 23 down to 16; ka1 at 23 is the last character of the string.
            if (b) {
                position.setCharAt(23, '1');
            } else {
                position.setCharAt(23, '0');
            }

        } else if (id == R.id.ka_2_rb) {
            if (b) {
                position.setCharAt(22, '1');
            } else {
                position.setCharAt(22, '0');
            }

        } else if (id == R.id.ka_3_rb) {
            if (b) {
                position.setCharAt(21, '1');
            } else {
                position.setCharAt(21, '0');
            }

        } else if (id == R.id.ka_4_rb) {
            if (b) {
                position.setCharAt(20, '1');
            } else {
                position.setCharAt(20, '0');
            }

        } else if (id == R.id.ka_5_rb) {
            if (b) {
                position.setCharAt(19, '1');
            } else {
                position.setCharAt(19, '0');
            }

        } else if (id == R.id.ka_6_rb) {
            if (b) {
                position.setCharAt(18, '1');
            } else {
                position.setCharAt(18, '0');
            }

        } else if (id == R.id.ka_7_rb) {
            if (b) {
                position.setCharAt(17, '1');
            } else {
                position.setCharAt(17, '0');
            }

        } else if (id == R.id.ka_8_rb) {
            // ka8 at 16 opens the third group, completing all 24 indices with no index shared by
            // two boxes.
            if (b) {
                position.setCharAt(16, '1');
            } else {
                position.setCharAt(16, '0');
            }

        }
    }
}
