/*
 * Shows an agreement screen whose agree button is usable only while the agreement box is ticked.
 * Each change of the box swaps the button background and clickability together. Agreeing opens
 * SecomMsgActivity. Tapping the agreement entry only shows a fixed toast message.
 */
package com.galdarix.intelligent_community.models.secom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;

import community.haier.com.base.utils.ToastAlone;

//安防协议书页面
public class SecomProtocolActivity extends BaseActivity
{
    @BindView(R.id.secom_protocol_check)
    CheckBox secomProtocolCheck;
    @BindView(R.id.secom_protocol_agree_btn)
    Button secomProtocolAgreeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentViewActionBar(R.layout.activity_secom_protocol);
        ButterKnife.bind(this);

        // The button starts disabled; only the checkbox listener enables it.
        secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_unclick);
        secomProtocolAgreeBtn.setClickable(false);

        secomProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Background and clickability are always changed as a pair, so the look matches
                // whether taps are accepted.
                if (b)
                {
                    secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_click);
                    secomProtocolAgreeBtn.setClickable(true);
                } else
                {
                    secomProtocolAgreeBtn.setBackgroundResource(R.drawable.bg_unclick);
                    secomProtocolAgreeBtn.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.secom_protocol, R.id.secom_protocol_agree_btn})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.secom_protocol:
                // Only shows a fixed message; no agreement text is opened.
                ToastAlone.show(this, "等着最终稿子，再放开界面");
                break;
            case R.id.secom_protocol_agree_btn:
                // Starts the next screen without finishing this one, so back returns here.
                startActivity(new Intent(this, SecomMsgActivity.class));
                break;
        }
    }
}
