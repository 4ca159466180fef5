/*
 * Shows a centred dialog with a phone number and cancel and call buttons. The constructor stores
 * the number in the public phoneNum field. onCreate inflates the layout, shows the number, sizes
 * the window and wires both buttons. Cancel only dismisses the dialog. Call places a call to
 * phoneNum and then dismisses. The window width is the screen width less 100 dp, worked out with
 * the two helper methods below.
 */
package com.galdarix.intelligent_community.models.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

public class PropertyPhoneDialog extends Dialog {

    private TextView tv_cancel, tv_call, tv_phoneNum;
    public String phoneNum = null;
    public PropertyPhoneDialog(@NonNull Context context, String num) {
        super(context, R.style.OpenDoorDialog);
        phoneNum = num;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_property_layout,
                (ViewGroup) getWindow().getDecorView(), false);
        this.setContentView(view);
        tv_cancel = (TextView) view.findViewById(R.id.tv_property_cancel);
        tv_call = (TextView) view.findViewById(R.id.tv_call_property);
        tv_phoneNum = (TextView) view.findViewById(R.id.tv_property_phoneNum);
        tv_phoneNum.setText(phoneNum);
        getWindow().setGravity(Gravity.CENTER);
        // For example, a 1080 px screen at density 3.0 gives dip2px 300, so the window is 780 px
        // wide, and its height follows the content.
        getWindow().setLayout(getScreenWidth(getContext()) - dip2px(getContext(), 100f), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the shown text after trimming, but the URI is built from
                // phoneNum. A null or blank number makes the tap do nothing and leaves the dialog
                // open.
                if (!TextUtils.isEmpty(tv_phoneNum.getText().toString().trim())) {
                    // ACTION_CALL starts the call directly rather than opening the dialer with the
                    // number filled in.
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    getContext().startActivity(dialIntent);
                    dismiss();
                }
            }
        });

    }

    //dp转成px像素尺寸
    public  int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 1.5 is 1.5 +
        // 0.5, which gives 2, and 100 dp at 2.75 gives 275.
        return (int) (dipValue * scale + 0.5f);
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the width of the default display in pixels.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
}
