/*
 * Bluetooth-off dialog whose views are public fields, so the caller attaches the click actions
 * after construction. Its only logic of its own is reading the shake-to-open preference once in
 * the constructor into isOpenRock and drawing the matching check image.
 */
package com.galdarix.intelligent_community.models.opendoor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

/**
 * 蓝牙未打开提示框：去设置、取消、摇一摇开门开关；按钮的动作由调用者设置
 */
public class OpenBlueToothDialog extends Dialog {
    /**
     * Read once in the constructor; the dialog never writes it back to the preferences or redraws
     * the image when it changes.
     */
    public boolean isOpenRock;
    public ImageView iv_openDoor;
    public TextView tv_cancel;
    public TextView tv_gotoSet;
    public LinearLayout ll_open_rockToOpen;

    public OpenBlueToothDialog(Context context) {
        super(context, R.style.OpenDoorDialog);
        setContentView(R.layout.dialog_open_bluetooth);
        iv_openDoor = (ImageView) findViewById(R.id.iv_openDoor);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_gotoSet = (TextView) findViewById(R.id.tv_gotoSet);
        ll_open_rockToOpen = (LinearLayout) findViewById(R.id.ll_open_rockToOpen);
        // Only a stored "no" turns shake-to-open off; any other stored value, or the default
        // returned when the key is absent, leaves it on.
        isOpenRock = !"no".equals(ShequSPUtil.getString(context, "blueOpen", ""));
        iv_openDoor.setImageResource(isOpenRock ? R.mipmap.bg_selection_check : R.mipmap.bg_selection_frame);
    }
}
