/*
 * Compound row holding an image and two texts, inflated from its layout into this view. The three
 * child views are public fields that callers set directly, since the class has no setters.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class OwnView extends RelativeLayout {
    /**
     * Assigned in init, which every constructor calls.
     */
    public ImageView im_own_define;
    public TextView tv_own_mid_up;
    public TextView tv_image_own_right;


    private View view;

    public OwnView(Context context) {
        super(context);
        init();
    }

    public OwnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OwnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        view = View.inflate(getContext(), R.layout.home_own_define, this);
        im_own_define = (ImageView) view.findViewById(R.id.im_own_define);
        tv_own_mid_up = (TextView) view.findViewById(R.id.tv_own_mid_up);
        tv_image_own_right = (TextView) view.findViewById(R.id.tv_image_own_right);
    }

}
