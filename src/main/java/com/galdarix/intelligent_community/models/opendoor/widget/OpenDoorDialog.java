/*
 * Success dialog kept as one cached instance per owning activity: getInstance makes a new dialog
 * whenever the cached one belongs to another activity, and showDialog shows it unless that
 * activity is finishing.
 */
package com.galdarix.intelligent_community.models.opendoor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galdarix.intelligent_community.R;

/**
 * 开门成功提示框，点击关闭
 */
public class OpenDoorDialog extends Dialog {
    /**
     * Static cache that holds the dialog, and through it the owner activity, until a different
     * activity asks for a dialog.
     */
    private static OpenDoorDialog instance;

    public OpenDoorDialog(Context context) {
        super(context, R.style.OpenDoorDialog);
        setContentView(R.layout.dialog_open_door);
        findViewById(R.id.ll_open_door_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 同一页面共用一个提示框
     */
    public static OpenDoorDialog getInstance(Activity activity) {
        // Compares by identity, so a new instance of the same screen also gets a new dialog.
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new OpenDoorDialog(activity);
            instance.setOwnerActivity(activity);
        }
        return instance;
    }

    public void showDialog() {
        // Android can reject a dialog shown for a finishing activity, so that case is skipped; a
        // dialog without an owner is always shown.
        if (getOwnerActivity() == null || !getOwnerActivity().isFinishing()) {
            show();
        }
    }
}
