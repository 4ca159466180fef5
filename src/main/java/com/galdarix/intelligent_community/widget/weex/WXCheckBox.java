/*
 * CheckBox built from code only, whose button image is replaced with the app's sl_red_check
 * drawable.
 */
package com.galdarix.intelligent_community.widget.weex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;

import com.galdarix.intelligent_community.R;

public class WXCheckBox extends CheckBox{

    public WXCheckBox(Context context) {
        super(context);
        setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.sl_red_check));
    }

}
