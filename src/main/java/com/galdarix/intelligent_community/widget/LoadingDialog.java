/*
 * Wraps an AlertDialog around an inflated loading layout: show(text) writes the title text before
 * showing, and dismiss() does nothing once the owner activity is missing or destroyed.
 */
package com.galdarix.intelligent_community.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

public class LoadingDialog extends AlertDialog {

    public View view;

    public LoadingDialog(@NonNull Activity mActivity) {
        super(mActivity, R.style.LoadingDialog);
        this.view = View.inflate(mActivity, R.layout.loading_dialog_layout, null);
        setOwnerActivity(mActivity);
        setView(this.view);
    }

    @Override
    public void dismiss() {
        // A dismiss that arrives after the activity is torn down has no effect.
        if (getOwnerActivity() != null && !getOwnerActivity().isDestroyed())
            super.dismiss();
    }

    public void show(CharSequence text) {
        ((TextView) view.findViewById(R.id.tv_loading_dialog_title)).setText(text);
        super.show();
    }
}
