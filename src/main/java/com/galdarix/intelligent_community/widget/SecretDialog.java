/*
 * Builds a full-screen consent dialog that back presses and outside touches can't cancel. It has
 * two links that open WebActivity on protocol URLs, an agree button and a refuse button. Agreeing
 * stores "y" in shared preferences and dismisses the dialog. Refusing takes two taps: the first
 * swaps the title and body to the refusal text and sets the quit flag, and the second dismisses
 * the dialog and asks App to exit. Callers get an object through getInstance and then call
 * showDialog.
 */
package com.galdarix.intelligent_community.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.common.WebActivity;

public class SecretDialog {
    static SecretDialog instance;
    private Context mContext;
    private Dialog dialog;
    private TextView titleTv,noTitleTv,bodyTv;
    private Button noBtn;
    /**
     * Set by the first refuse tap and read on the next tap to decide whether to exit.
     */
    private Boolean quit = false;

    public SecretDialog(final Context mContext) {
        this.mContext = mContext;

        // A new object's dialog field is always null here, so every constructor call builds and
        // wires a new dialog.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.CommonDialog);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_secret,null);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            titleTv = (TextView) v.findViewById(R.id.secret_title);
            noTitleTv = (TextView) v.findViewById(R.id.secret_no_title);
            bodyTv = (TextView) v.findViewById(R.id.secret_body);
            noBtn = (Button)v.findViewById(R.id.dialog_agree_no);
            v.findViewById(R.id.dialog_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key is "secret" plus the user id, so consent is recorded separately for
                    // each user.
                    SharedPreferenceUtil.setSharedStringData(mContext,"secret"+ UserInfoUtil.getUser_id(),"y");
                    dialog.dismiss();
                    dialog = null;
                }
            });

            v.findViewById(R.id.secret_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", HttpConstant.userSecretPro));
                }
            });

            v.findViewById(R.id.secret_user_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", HttpConstant.userProtocol));
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a second tap enters this branch, because quit is still false during the
                    // first tap and is set true at its end.
                    if(quit){
                        dialog.dismiss();
                        dialog = null;
                        App.getInstance().exit();
                    }
                    titleTv.setVisibility(View.GONE);
                    noTitleTv.setVisibility(View.VISIBLE);
                    bodyTv.setText(R.string.secret_not_aggree);
                    noBtn.setText("不同意并退出");
                    quit = true;
                }
            });
        }
    }

    /**
     * Builds a new dialog on every call and overwrites the static reference, so no earlier
     * instance is reused.
     */
    public static SecretDialog getInstance(Context mContext) {
        instance = new SecretDialog(mContext);
        return instance;
    }
    public void showDialog() {
        try {
            dialog.show();
            // -1 is MATCH_PARENT, so the dialog fills the screen; any exception from showing or
            // sizing is caught and ignored.
            dialog.getWindow().setLayout(-1,-1);
        } catch (Exception e) {

        }
    }
}
