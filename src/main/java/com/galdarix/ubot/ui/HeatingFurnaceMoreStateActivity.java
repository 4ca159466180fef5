/*
 * Heating-furnace "more status" screen: it shows a fixed layout, and its back image closes it.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galdarix.ubot.R;

/**
 * @ClassName: HeatingFurnaceMoreStateActivity
 * @Description: 采暖炉更多状态界面
 */
public class HeatingFurnaceMoreStateActivity extends Activity implements View.OnClickListener
{
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_furnace_more_state);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; any other ID does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
