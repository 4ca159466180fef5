/*
 * Compound view pairing a description label with a toggle; every constructor inflates its layout
 * into itself through init. Callers set the text and checked state, read the state back, or reach
 * the toggle directly via getIv_switch_light. The OnCustomClickListener given to the static setter
 * is held in a static field, so one listener is shared by all instances.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.ubot.R;

public class InfraredDefineView extends RelativeLayout {
    public static OnCustomClickListener onCustomClickListener;
    private TextView tv_des;
    private ToggleButton button;

    private View view;

    public InfraredDefineView(Context context) {
        super(context);
        init();
    }

    public InfraredDefineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfraredDefineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this view and returns it, so
        // view is this layout and the lookups search it.
        view = View.inflate(getContext(), R.layout.infrared_own_define, this);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        button = (ToggleButton) view.findViewById(R.id.button);
    }

    public static void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        InfraredDefineView.onCustomClickListener = onCustomClickListener;
    }

    public void setDes(String des) {
        tv_des.setText(des);
    }

    public void setChecked(boolean status) {
        button.setChecked(status);
    }

    /**
     * Exposes the toggle itself so callers can attach their own listeners or read its state.
     */
    public ToggleButton getIv_switch_light() {
        return button;
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public void setOnClick() {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public interface OnCustomClickListener {
        public void click(View view, View subView);
    }
}
