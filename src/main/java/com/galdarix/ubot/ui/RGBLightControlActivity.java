/*
 * Lists lights through RGBLightListAdapter and opens RGBLightActivity when a row is tapped. Back
 * navigation, from the button or the hardware key, finishes this page and hands off to
 * UsdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.RGBLightListAdapter;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;

public class RGBLightControlActivity extends Activity implements View.OnClickListener {
    private ImageView ivBack;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private MyListView lvLight;
    private RGBLightListAdapter rGBLightListAdapter;
    private TextView tvNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgb_light_control);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // Looked up here but never given text in this class.
        tvNumber=(TextView)findViewById(R.id.tv_number);
        lvLight = (MyListView) findViewById(R.id.lv_light);
        ivBack.setOnClickListener(this);
        // The adapter is given only the activity, so the rows it shows come from the adapter
        // itself.
        rGBLightListAdapter = new RGBLightListAdapter(this);
        lvLight.setAdapter(rGBLightListAdapter);
        lvLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // No extras are put in the Intent, so every row opens the same screen whatever its
                // position.
                Intent intent =new Intent(RGBLightControlActivity.this,RGBLightActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Finishing first takes this page off the back stack before JumpActivity chooses
                // where to go.
                finish();
                usdkUtil.JumpActivity(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            default:
                break;
        }
        // False is returned for every key, including back after it has been handled above.
        return false;
    }
}
