/*
 * Plain Button subclass that adds nothing beyond the single-Context constructor.
 */
package com.galdarix.intelligent_community.widget.weex;

import android.content.Context;
import android.widget.Button;

public class WXButton extends Button{

    public WXButton(Context context) {
        super(context);
    }

}
