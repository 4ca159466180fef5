/*
 * Displays a GasStoveBean snapshot passed by GasCookControlActivity under the key "data_tag". Four
 * temperatures get a ℃ suffix and two times get a 秒 suffix. initView must run before iniData,
 * because iniData writes into the views, and nothing is refreshed after creation.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.GasStoveBean;

/**
 * @ClassName: GasCookMoreStateActivity
 * @Description: 燃气灶更多状态界面
 */
public class GasCookMoreStateActivity extends Activity implements View.OnClickListener
{
    private ImageView ivBack;

    private TextView tvLeftTem, tvRinghtTem, tvLeftTemDry, tvRightTemDry,
            tvOnOff, tvWorkStatu, tvLeftTime, tvRinghtTime, tvLeftLevel,
            tvRightLevel;

    private GasStoveBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_cook_more_state);
        initView();
        iniData();
    }

    private void iniData() {
        // This literal must equal GasCookControlActivity.DATA_TAG, or no bean is found.
        bean = (GasStoveBean) getIntent().getSerializableExtra("data_tag");

        tvLeftTem.setText(bean.getLeft_tem() + "℃");
        tvLeftTemDry.setText(bean.getLeft_tem_dry() + "℃");
        tvRinghtTem.setText(bean.getRight_tem() + "℃");
        tvRightTemDry.setText(bean.getRight_tem_dry() + "℃");
        // On/off, work status and fire levels are shown as the strings the control screen stored,
        // with no unit added.
        tvOnOff.setText(bean.getOnOff());
        tvWorkStatu.setText(bean.getWork_statu());
        tvLeftTime.setText(bean.getLeft_time() + "秒");
        tvRinghtTime.setText(bean.getRight_time() + "秒");
        tvLeftLevel.setText(bean.getLeft_fire_level());
        tvRightLevel.setText(bean.getRight_fire_level());

    }

    // 初始化控件
    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvLeftTem = (TextView) findViewById(R.id.tv_left_tem);
        tvLeftTemDry = (TextView) findViewById(R.id.tv_left_tem_dry);
        tvRinghtTem = (TextView) findViewById(R.id.tv_right_tem);
        tvRightTemDry = (TextView) findViewById(R.id.tv_right_tem_dry);
        tvOnOff = (TextView) findViewById(R.id.tv_onoff);
        tvLeftTime = (TextView) findViewById(R.id.tv_left_time);
        tvRinghtTime = (TextView) findViewById(R.id.tv_right_time);
        tvWorkStatu = (TextView) findViewById(R.id.tv_work_statu);
        tvLeftLevel = (TextView) findViewById(R.id.tv_left_fire_level);
        tvRightLevel = (TextView) findViewById(R.id.tv_right_fire_level);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // Only finishes, returning to the control screen, which re-reads the device in
                // onResume.
                finish();
                break;
            default:
                break;
        }
    }
}
