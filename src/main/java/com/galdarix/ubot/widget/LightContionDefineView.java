/*
 * Compound view pairing a light's description label with a toggle, built by inflating its layout
 * into itself like the other define views. Besides text and checked-state accessors,
 * setOnCheckedChangeListener forwards toggle changes with this view as the source. With a non-null
 * listener it also makes the label open a rename dialog whose confirmed text replaces the label.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.ubot.R;

public class LightContionDefineView extends RelativeLayout {
    public static OnCustomClickListener onCustomClickListener;
    private TextView tv_light_des;
    private ToggleButton iv_switch_light;

    private View view;

    public LightContionDefineView(Context context) {
        super(context);
        init();
    }

    public LightContionDefineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightContionDefineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaches the layout to this view, so both lookups search this view's own children.
        view = View.inflate(getContext(), R.layout.light_own_define, this);
        tv_light_des = (TextView) view.findViewById(R.id.tv_light_des);
        iv_switch_light = (ToggleButton) view.findViewById(R.id.iv_switch_light);
    }

    public static void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        LightContionDefineView.onCustomClickListener = onCustomClickListener;
    }

    public void setDes(String des) {
        tv_light_des.setText(des);
    }

    public void setChecked(boolean status) {
        iv_switch_light.setChecked(status);
    }

    public ToggleButton getIv_switch_light() {
        return iv_switch_light;
    }

    public boolean isChecked() {
        return iv_switch_light.isChecked();
    }

    public void setOnClick() {
        iv_switch_light.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public interface OnCustomClickListener {
        public void click(View view, View subView);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(LightContionDefineView view, boolean ischecked);
    }

    /**
     * A null listener only clears the toggle's listener and returns early, so any rename click
     * handler already on the label stays in place.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            iv_switch_light.setOnCheckedChangeListener(null);
            return;
        }
        iv_switch_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Passes this view rather than the inner CompoundButton, so a handler shared by
                // several rows can tell which one changed.
                listener.onCheckedChanged(LightContionDefineView.this, b);
            }
        });

        tv_light_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new NameDialog on each click; its entered text is read only when confirm is
                // pressed.
                final NameDialog nameDialog = new NameDialog(getContext());
                nameDialog.builder()
                        .setTitle("设备重命名")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the label text changes; the checked-change listener is not
                                // told about the rename.
                                tv_light_des.setText(nameDialog.getString());
                            }
                        })
                        .show();
            }
        });
    }
}
