/*
 * Lighting control screen with a brightness slider, a colour-temperature slider and a colour disk.
 * Only the brightness slider drives the screen, echoing its position as text. The colour disk's
 * callback is empty, and the colour-temperature slider is only looked up. Back navigation, from
 * the button or the hardware key, finishes the page and hands off to UsdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ColorPicker;
import com.galdarix.ubot.widget.LightContionDefineView;

public class RGBLightActivity extends Activity implements View.OnClickListener {
    private ImageView ivBack;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private SeekBar sbColorTemp;
    private SeekBar sbLight;
    private TextView tvLight;
    private ColorPicker cpDisk;
    private LightContionDefineView lcdvLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgb_light);
        initView();
    }

    private void initView() {
        sbColorTemp = (SeekBar) findViewById(R.id.sb_color_temp);
        sbLight = (SeekBar) findViewById(R.id.sb_rgb_light);
        tvLight = (TextView) findViewById(R.id.tv_light);
        cpDisk = (ColorPicker) findViewById(R.id.cp_disk);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        lcdvLight = (LightContionDefineView) findViewById(R.id.lcdv_selc);
        // The description is a fixed text, not taken from the launching Intent.
        lcdvLight.setDes("灯光-客厅");

        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Echoes the raw progress value, so a slider at 40 shows 40; the empty-string
                // prefix turns the int into text, because setText with a bare int would treat it
                // as a resource id.
                tvLight.setText(""+i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        cpDisk.setOnColorSelectListener(new ColorPicker.OnColorSelectListener() {
            @Override
            public void onColorSelect(int i) {

            }
        });
        ivBack.setOnClickListener(this);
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
