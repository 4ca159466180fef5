/*
 * Compound row showing an image, a description and a state text; every constructor inflates its
 * layout into this view through init. Callers fill the row through setImage, setDes and setSta.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class OrderDefineView extends RelativeLayout {
    private ImageView im_order_define;
    private TextView tv_order_define;
    private TextView tv_statedes_order;


    private View view;

    public OrderDefineView(Context context) {
        super(context);
        init();
    }

    public OrderDefineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDefineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        view = View.inflate(getContext(), R.layout.order_own_define, this);
        im_order_define = (ImageView) view.findViewById(R.id.im_order_define);
        tv_order_define = (TextView) view.findViewById(R.id.tv_order_define);
        tv_statedes_order = (TextView) view.findViewById(R.id.tv_statedes_order);
    }

    /**
     * s goes straight to setImageResource, so it must be a drawable resource id.
     */
    public void setImage(int s) {
        im_order_define.setImageResource(s);
    }


    public void setDes(String des) {
        tv_order_define.setText(des);
    }

    /**
     * Sets the state text, which is separate from the description set by setDes.
     */
    public void setSta(String des) {
        tv_statedes_order.setText(des);
    }

}
