/*
 * Lets the user pick how to open a door. The community gate choice forwards the gate list JSON
 * this screen was started with to MobileOpenDoorActivity. The unit door choice hands control to
 * OpenDoorModule. The live instance is published in the static mInstance from onCreate until
 * onDestroy.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;

/**
 * 选择开门方式：小区门禁（远程开门）或单元门（蓝牙开门）
 */
public class OpenDoorWayChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 开门成功后由开门流程关闭
     */
    public static OpenDoorWayChooseActivity mInstance;

    @BindView(R.id.iv_choose_openDoorWay_back)
    ImageView mIv_back;
    @BindView(R.id.ll_open_minJinDoor)
    LinearLayout mMinJinDoor;
    @BindView(R.id.ll_open_unitDoor)
    LinearLayout mUnitDoor;

    /**
     * Passed on unparsed; it is null when the launching Intent has no minJinListJson extra.
     */
    private String minJinListJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_way_choose);
        ButterKnife.bind(this);
        // The newest created instance replaces any earlier one.
        mInstance = this;
        minJinListJson = getIntent().getStringExtra("minJinListJson");
        mIv_back.setOnClickListener(this);
        mMinJinDoor.setOnClickListener(this);
        mUnitDoor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_openDoorWay_back:
                finish();
                break;
            case R.id.ll_open_minJinDoor:
                startActivity(new Intent(this, MobileOpenDoorActivity.class).putExtra("minJinListJson", minJinListJson));
                break;
            case R.id.ll_open_unitDoor:
                // A fresh OpenDoorModule is made on every tap, so no state carries over between
                // attempts.
                new OpenDoorModule().openDoor(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points to this instance, so destroying an older
        // screen does not drop a newer screen's reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
