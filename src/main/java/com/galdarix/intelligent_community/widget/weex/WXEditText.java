/*
 * EditText built from code only, with the app's default text colour, grey hint text and a
 * transparent colour resource as its background in place of the default one.
 */
package com.galdarix.intelligent_community.widget.weex;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.galdarix.intelligent_community.R;

public class WXEditText extends EditText{

    public WXEditText(Context context) {
        super(context);
        setTextColor(ContextCompat.getColor(context, R.color.text_default));
        setHintTextColor(ContextCompat.getColor(context,R.color.grey));
        setBackground(ContextCompat.getDrawable(context, R.color.transparent));
    }

}
