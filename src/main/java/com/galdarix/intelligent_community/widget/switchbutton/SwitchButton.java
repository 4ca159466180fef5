/*
 * Adds nothing to SwitchCompat: the code and XML constructors pass straight through, so it behaves
 * and styles exactly like SwitchCompat.
 */
package com.galdarix.intelligent_community.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
