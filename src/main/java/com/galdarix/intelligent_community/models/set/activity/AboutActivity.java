/*
 * Shows the About screen. It reads this app's PackageInfo to display versionName and a dotted date
 * taken from versionCode. It underlines the about_secret text for signed-in users and hides it
 * otherwise. Tapping that text clears a per-user stored value and opens a SecretDialog.
 */
package com.galdarix.intelligent_community.models.set.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.widget.SecretDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

/**
 * 关于之家。。。。
 */

public class AboutActivity extends BaseActivity {
    @BindView(R.id.about_secret)
    TextView mTv_secret;
    @BindView(R.id.tv_about_versionCode)
    TextView mTv_versionCode;
    @BindView(R.id.tv_about_versionTime)
    TextView mTv_versionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be installed before ButterKnife.bind, since binding looks up the
        // annotated views inside it.
        setContentViewActionBar(R.layout.activity_about_layout);
        ButterKnife.bind(this);
        mTitleTv.setText("关于");
        initView();
        App.getInstance().addActivity(this);
    }

    private void initView() {
        PackageManager pm = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 requests only the basic package data; versionCode and versionName are all
            // that is read from it.
            info = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionCode = String.valueOf(info.versionCode);
        StringBuilder stringBuilder = new StringBuilder();
        // Puts dots between digits 0-3, 4-5 and 6-7 of versionCode, e.g. 2017081500 gives
        // "2017.08.15". The code must have at least 8 digits.
        stringBuilder.append(versionCode.substring(0,4)).append(".").append(versionCode.substring(4,6)).append(".").append(versionCode.substring(6,8));
        mTv_versionCode.setText(info.versionName);
        mTv_versionTime.setText(stringBuilder.toString());
        // The underline is set through the text's Paint flags. Signed-out users never see the
        // view, so its click handler cannot fire for them.
        if (App.isLogin()) {
            mTv_secret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        } else {
            mTv_secret.setVisibility(View.GONE);
        }
    }

    @Override
    public void actionbarLeft(View v) {
        super.actionbarLeft(v);
        finish();
    }

    @OnClick(R.id.about_secret)
    public void onViewClicked() {
        // Stores an empty string under "secret" plus the current user id, e.g. key secret42 for
        // user 42, before the dialog is shown.
        SharedPreferenceUtil.setSharedStringData(getBaseContext(), "secret" + UserInfoUtil.getUser_id(), "");
        final SecretDialog dialog = SecretDialog.getInstance(this);
        dialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.about_btn)
    public void btn() {
    }
}
