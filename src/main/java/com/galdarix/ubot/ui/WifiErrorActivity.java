/*
 * Shows a Wi-Fi setup failure screen whose content is chosen by the "error_type" intent extra.
 * Type 1 shows the network-name error panel with the SSID and the first button row; any other
 * value shows the configuration error panel with the second row. All buttons and the back icon go
 * through one onClick. The abandon buttons ask for confirmation and then close this screen along
 * with the binding and connect screens, which are reached through their static instance fields.
 * The second retry button closes this screen and the connect screen.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.MaterialDialog;

public class WifiErrorActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private Button btnAbandon1;
    private Button btnRetry1;
    private Button btnAbandon2;
    private Button btnRetry2;

    /**
     * 错误类型，1 表示ssid错误
     **/
    private int errorType = 0;
    private View layoutWifiNameError;
    private TextView txtWifiNameTitle;
    private View layoutBtn1;
    private View layoutBtn2;
    private Context mContext;
    private String deviceIdentifier;
    private int bindingMode;
    private MaterialDialog mMaterialDialog;
    private View layoutConfigurationError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wifi_error_activity);
        imgBack = findViewById(R.id.iv_back_sysset);
        imgBack.setOnClickListener(this);
        btnAbandon1 = findViewById(R.id.btn_abandon_1);
        btnAbandon1.setOnClickListener(this);
        btnRetry1 = findViewById(R.id.btn_retry_1);
        btnRetry1.setOnClickListener(this);

        btnAbandon2 = findViewById(R.id.btn_abandon_2);
        btnAbandon2.setOnClickListener(this);
        btnRetry2 = findViewById(R.id.btn_retry_2);
        btnRetry2.setOnClickListener(this);

        layoutWifiNameError = findViewById(R.id.layout_wifi_name_error);
        layoutBtn1 = findViewById(R.id.layout_btn_1);

        layoutConfigurationError = findViewById(R.id.layout_configuration_error);
        layoutBtn2 = findViewById(R.id.layout_btn_2);
        Intent intent = getIntent();
        // A missing extra gives 0, which falls into the configuration-error branch.
        errorType = intent.getIntExtra("error_type", 0);
        if(errorType == 1){
            String strName = intent.getStringExtra("ssid");
            txtWifiNameTitle = findViewById(R.id.wifi_name_title);
            // The title is the localized "network" prefix followed directly by the SSID; if the
            // "ssid" extra is absent, string concatenation appends the text "null".
            txtWifiNameTitle.setText(getString(R.string.network) + strName);
            layoutWifiNameError.setVisibility(View.VISIBLE);
            layoutBtn1.setVisibility(View.VISIBLE);
            // Only the SSID-error path reads the device identifier, so in the other case this
            // field stays null.
            deviceIdentifier = intent.getStringExtra("device_identifier");
        }else {
            layoutConfigurationError.setVisibility(View.VISIBLE);
            layoutBtn2.setVisibility(View.VISIBLE);
        }
        bindingMode = intent.getIntExtra("intent_binding_mode", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        int newId = view.getId();
       // Both abandon buttons share one confirmation dialog, so abandoning from either panel has
       // the same effect.
       if (newId == R.id.btn_abandon_1 || newId == R.id.btn_abandon_2) {
            showAlertDialog();
        } else if (newId == R.id.btn_retry_1) {
            recheckSsid();
        } else if (newId == R.id.btn_retry_2) {
           finish();
           // The connect screen is finished only if it still exists and is not already finishing
           // or destroyed, so a screen that is already closing is not finished a second time.
           if (WifiConnectActivity.wifiConnectActivity != null && !WifiConnectActivity.wifiConnectActivity.isFinishing() && !WifiConnectActivity.wifiConnectActivity.isDestroyed()) {
               WifiConnectActivity.wifiConnectActivity.finish();
           }

       } else if (newId == R.id.iv_back_sysset) {
            finish();
        }

    }

    private void returnBegin() {
    }

    private void showAlertDialog() {
        // Each press builds a new dialog and keeps it in the field so that the negative button's
        // listener can dismiss that same instance.
        mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage("确定放弃配置入网操作吗！");
        mMaterialDialog.setTitle("提示信息");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the binding and connect screens through their static references,
                // checking only for null, and then finishes this screen.
                if (BindingActivity.bindingActivity != null) {
                    BindingActivity.bindingActivity.finish();
                }
                if(WifiConnectActivity.wifiConnectActivity != null){
                    WifiConnectActivity.wifiConnectActivity.finish();
                }
                finish();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * 重查ssid
     */
    private void recheckSsid() {
    }

    /**
     * wifi未连接提示框
     */
    private void showWifiNotConnectedDialog() {
    }
}
