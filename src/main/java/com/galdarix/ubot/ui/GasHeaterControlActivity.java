/*
 * A gas water heater control screen whose shown code works only on its own views. A picker offers
 * 35 to 75 ℃, plus and minus buttons step a displayed temperature within that range, and four
 * option views are labelled. Tapping the close icon greys the screen. UsdkUtil.step_type decides
 * whether the close icon or the save text is visible.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;

import java.util.ArrayList;

/**
 * @ClassName: GasHeaterControlActivity
 * @Description: 燃气热水器智能模式控制
 */
public class GasHeaterControlActivity extends Activity
{
    private TempPickerView  pvMode;


    private ImageView       ivBack, tvClose, ivIcon, ivWifi, ivHeat,
            iv_temp_less, iv_temp_add;
    private TextView        tvSave,tvDu, tvHeat;
    private RelativeLayout  rlBg;
    private String          deviceName;
    private TextView        tvTitle;

    private LinearLayout    llHeaterMode;                                   // 模式布局
    private LightContionDefineView acdvElec, acdvWater, acdvSmart, acdvLock; // 可替换控件

    private ACProgressFlower loadingDialog;                                 // 等待对话框

    private RelativeLayout  rlMode, rlSetPower;
    private TextView        tvMode, tvSetPower, tv_temp;                       // Text
    /**
     * Starts at 38 and is kept within 35 to 75 by the plus and minus handlers.
     */
    private int             temperature = 38;

    /**
     * Filled by initModeData with 41 labels from "35℃" to "75℃", so index i stands for 35 + i
     * degrees.
     */
    private ArrayList<String> modes     = new ArrayList<String>();            // 温度选项

    private UsdkUtil        usdkUtil    = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_heater_control);

        // A loading spinner built once with white and dark-gray colours. It cannot be dismissed by
        // touching outside it.
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100).text("")
                .themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);

        initView();
        initData();
    }

    private void initData() {

        initModeData();
    }

    /**
     * 初始化运行模式数据
     */
    private void initModeData() {
        pvMode = new TempPickerView<String>(this);

        // The bound 76 is exclusive, so the loop runs 35 through 75 inclusive: 41 entries.
        for (int i = 35; i < 76; i++) {

            modes.add(i + "℃");
        }
        pvMode.setPicker(modes, false);
        pvMode.setTitle("运行模式");
        pvMode.setCyclic(false);
        // Index 1 preselects the second entry, "36℃".
        pvMode.setSelectOptions(1);
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                String tx = modes.get(options1);
                tvMode.setText(tx);

            }
        });

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_heater_back);
        tvClose = (ImageView) findViewById(R.id.iv_heater_close);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        if(UsdkUtil.step_type == 0){
            tvClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            tvClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        ivHeat = (ImageView) findViewById(R.id.iv_heatercontroll_state);

        tvDu = (TextView) findViewById(R.id.tv_du);
        tvHeat = (TextView) findViewById(R.id.tv_heat);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        deviceName = getIntent().getStringExtra("curuSDKDeviceName");

        tvTitle.setText(deviceName);

        llHeaterMode = (LinearLayout) findViewById(R.id.ll_heater_mode);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        iv_temp_less = (ImageView) findViewById(R.id.iv_temp_less);
        iv_temp_add = (ImageView) findViewById(R.id.iv_temp_add);
        tv_temp.setText(temperature+"");
        rlMode = (RelativeLayout) findViewById(R.id.rl_mode);
        tvMode = (TextView) findViewById(R.id.tv_mode);

        rlSetPower = (RelativeLayout) findViewById(R.id.rl_set_power);
        tvSetPower = (TextView) findViewById(R.id.tv_set_power);

        // 控件初始化
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_selc1);
        acdvWater = (LightContionDefineView) findViewById(R.id.acdv_selc2);
        acdvElec = (LightContionDefineView) findViewById(R.id.acdv_selc3);
        acdvSmart = (LightContionDefineView) findViewById(R.id.acdv_selc4);

        // 分别代表的功能
        acdvElec.setDes("节能功能");
        acdvWater.setDes("浴缸注水功能");
        acdvSmart.setDes("智能");
        acdvLock.setDes("50度安全锁");

        // 事件监听
        ivBack.setOnClickListener(new MyOnClickListener());
        llHeaterMode.setOnClickListener(new MyOnClickListener());
        iv_temp_less.setOnClickListener(new MyOnClickListener());
        iv_temp_add.setOnClickListener(new MyOnClickListener());
        rlMode.setOnClickListener(new MyOnClickListener());
        rlSetPower.setOnClickListener(new MyOnClickListener());
        tvClose.setOnClickListener(new MyOnClickListener());
        tvSave.setOnClickListener(new MyOnClickListener());

    }

    class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_heater_back:
                    finish();
                    usdkUtil.JumpActivity(GasHeaterControlActivity.this);
                    break;
                case R.id.iv_heater_close:
                    // One-way: nothing in this class restores the open styling after closeState.
                    closeState();
                    break;
                case R.id.tv_control_save:
                    break;
                case R.id.iv_temp_add:
                    // Steps up only from inside the range. For example 74 becomes 75, and a second
                    // tap leaves 75.
                    if (temperature < 75 && temperature >= 35) {
                        temperature++;
                    }
                    tv_temp.setText(temperature + "");
                    break;
                case R.id.iv_temp_less:
                    // Mirror of the add case. 36 becomes 35, and a further tap leaves 35.
                    if (temperature > 35 && temperature <= 75) {
                        temperature--;
                    }
                    tv_temp.setText(temperature + "");
                    break;
                case R.id.rl_mode:
                    // The picker's choice only changes tvMode text. It does not touch temperature
                    // or tv_temp.
                    pvMode.show();

                    break;

                // Clicks on llHeaterMode and rlSetPower reach this branch and do nothing.
                default:
                    break;
            }
        }
    }

    // 状态关闭
    private void closeState() {
        // Swaps the background, icon and state image for grey variants and fades the temperature
        // and heat texts to the transparent2 colour.
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_ele_heater_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tv_temp.setTextColor(getResources().getColor(R.color.transparent2));
        tvDu.setTextColor(getResources().getColor(R.color.transparent2));
        ivHeat.setBackgroundResource(R.drawable.btn_bg_gray_more);
        tvHeat.setTextColor(getResources().getColor(R.color.transparent2));

    }



    // 按下返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same path as the back icon: finish, then UsdkUtil's jump.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;

    }

}
