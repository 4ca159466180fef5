/*
 * Shows how many passwords, fingerprints and door cards are stored on the lock, using counters
 * held in the shared UsdkUtil. The labels are filled in onResume, not onCreate, so they refresh
 * each time the screen comes back into view. Both the back key and the back arrow simply finish
 * the activity.
 */
package com.galdarix.ubot.hr_smartlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;

public class SetStorageActivity extends AppCompatActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_figure)
    TextView tvFigure;



    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_storage);
        ButterKnife.bind(this);
    }
    @Override
    public void onResume() {

        super.onResume();
        /**读取存储数据*/
        tvPwd.setText("已设置"+usdkUtil.int_lockpwdnum+"个密码");
        tvFigure.setText("已设置"+usdkUtil.int_lockfigurenum+"个指纹");
        tvCard.setText("已设置"+usdkUtil.int_lockcardnum+"个门卡");




    }

    /**退出设置界面*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
        }
        // Every key event returns false; by this point the back key has already finished the
        // activity.
        return false;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    }
