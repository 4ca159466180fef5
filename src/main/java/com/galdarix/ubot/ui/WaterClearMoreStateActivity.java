/*
 * Shows a read-only detail screen of a water purifier's readings and filter states, using one
 * snapshot of device attributes. onCreate reads the device id from the launching intent, binds all
 * text views in initView, then initData asks the shared usdk helper for the device's connection
 * status. When connected, every view is filled from the same attribute list through a
 * WaterBoxControlUtil getter. Otherwise a toast is shown and the screen closes at once. initView
 * must run before initData, because initData writes into the views it binds.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.control.WaterBoxControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

public class WaterClearMoreStateActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;

    /**
     * Holds the attribute list taken from devicestutas.currentproperties; it is set only when the
     * device reports connected and stays null otherwise.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;
    private UsdkUtil usdkUtil;
    private String deviceId;
    /**
     * Result of the single connect_status query; the screen never queries again, so the values
     * shown do not refresh while it is open.
     */
    private Devicestutas devicestutas;

    /**
     * Three groups of views follow: plain readings, the "Show" variants per filter, and "Name"
     * variants for water quality and filter state; each gets its text from a matching
     * WaterBoxControlUtil getter.
     */
    private TextView inTdsTextView;
    private TextView outTdsTextView;
    private TextView totalFlowTextView;
    private TextView firstFilterTextView;
    private TextView adsorptionTextView;
    private TextView fineFilterTextView;
    private TextView reverseOsmosisTextView;
    private TextView tasteTextView;
    private TextView firstFilterShowTextView;
    private TextView adsorptionShowTextView;
    private TextView fineFilterShowTextView;
    private TextView reverseOsmosisShowTextView;
    private TextView tasteShowTextView;
    private TextView inWaterQualityTextView;
    private TextView outWaterQualityTextView;
    private TextView firstFilterStateTextView;
    private TextView adsorptionStateTextView;
    private TextView fineFilterStateTextView;
    private TextView reverseOsmosisStateTextView;
    private TextView tasteStateTextView;

    public WaterClearMoreStateActivity() {
        // The helper is fetched in the constructor, so it is already set before onCreate and
        // initData use it.
        usdkUtil = BaseApplication.getUsdkUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_clear_more_state);
        // The device id comes from the "curuSDKDeviceId" extra; if the caller omits it, null is
        // passed on to connect_status.
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        inTdsTextView = (TextView) findViewById(R.id.water_more_in_tds_tv);
        outTdsTextView = (TextView) findViewById(R.id.water_more_out_tds_tv);
        totalFlowTextView = (TextView) findViewById(R.id.water_more_total_flow_tv);
        firstFilterTextView = (TextView) findViewById(R.id.water_more_first_filter_tv);
        adsorptionTextView = (TextView) findViewById(R.id.water_more_adsorption_tv);
        fineFilterTextView = (TextView) findViewById(R.id.water_more_fine_filter_tv);
        reverseOsmosisTextView = (TextView) findViewById(R.id.water_more_reverse_osmosis_tv);
        tasteTextView = (TextView) findViewById(R.id.water_more_taste_tv);
        firstFilterShowTextView = (TextView) findViewById(R.id.water_more_first_filter_show_tv);
        adsorptionShowTextView = (TextView) findViewById(R.id.water_more_adsorption_show_tv);
        fineFilterShowTextView = (TextView) findViewById(R.id.water_more_fine_filter_show_tv);
        reverseOsmosisShowTextView = (TextView) findViewById(R.id.water_more_reverse_osmosis_show_tv);
        tasteShowTextView = (TextView) findViewById(R.id.water_more_taste_show_tv);
        inWaterQualityTextView = (TextView) findViewById(R.id.water_more_in_water_quality_tv);
        outWaterQualityTextView = (TextView) findViewById(R.id.water_more_out_water_quality_tv);
        firstFilterStateTextView = (TextView) findViewById(R.id.water_more_first_filter_state_tv);
        adsorptionStateTextView = (TextView) findViewById(R.id.water_more_adsorption_state_tv);
        fineFilterStateTextView = (TextView) findViewById(R.id.water_more_fine_filter_state_tv);
        reverseOsmosisStateTextView = (TextView) findViewById(R.id.water_more_reverse_osmosis_state_tv);
        tasteStateTextView = (TextView) findViewById(R.id.water_more_taste_state_tv);

        // The back icon is the only clickable view; onClick routes it by id.
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        // The connect flag decides everything below: either the views are filled or the activity
        // finishes.
        devicestutas = usdkUtil.connect_status(this, deviceId);
        if (devicestutas.connect) {
            deviceAttributes = devicestutas.currentproperties;
            // Every attribute is logged at error level under the "WaterBox" tag so the raw values
            // can be compared with what the getters display.
            for (uSDKDeviceAttribute attribute : deviceAttributes) {
                LogUtil.e("WaterBox", " = " + attribute.toString());
            }
            // All getters receive the same list, so every field on screen comes from one
            // consistent snapshot.
            inTdsTextView.setText(WaterBoxControlUtil.getAttrInTds(deviceAttributes));
            outTdsTextView.setText(WaterBoxControlUtil.getAttrOutTds(deviceAttributes));
            totalFlowTextView.setText(WaterBoxControlUtil.getAttrTotalFlow(deviceAttributes));
            firstFilterTextView.setText(WaterBoxControlUtil.getAttrFirstFilter(deviceAttributes));
            adsorptionTextView.setText(WaterBoxControlUtil.getAttrAdsorption(deviceAttributes));
            fineFilterTextView.setText(WaterBoxControlUtil.getAttrFineFilter(deviceAttributes));
            reverseOsmosisTextView.setText(WaterBoxControlUtil.getAttrReverseOsmosis(deviceAttributes));
            tasteTextView.setText(WaterBoxControlUtil.getAttrTaste(deviceAttributes));
            firstFilterShowTextView.setText(WaterBoxControlUtil.getAttrFirstFilterShow(deviceAttributes));
            adsorptionShowTextView.setText(WaterBoxControlUtil.getAttrAdsorptionShow(deviceAttributes));
            fineFilterShowTextView.setText(WaterBoxControlUtil.getAttrFineFilterShow(deviceAttributes));
            reverseOsmosisShowTextView.setText(WaterBoxControlUtil.getAttrReverseOsmosisShow(deviceAttributes));
            tasteShowTextView.setText(WaterBoxControlUtil.getAttrTasteShow(deviceAttributes));
            inWaterQualityTextView.setText(WaterBoxControlUtil.getAttrInWaterQualityName(deviceAttributes));
            outWaterQualityTextView.setText(WaterBoxControlUtil.getAttrOutWaterQualityName(deviceAttributes));
            firstFilterStateTextView.setText(WaterBoxControlUtil.getAttrFirstFilterStateName(deviceAttributes));
            adsorptionStateTextView.setText(WaterBoxControlUtil.getAttrAdsorptionStateName(deviceAttributes));
            fineFilterStateTextView.setText(WaterBoxControlUtil.getAttrFineFilterStateName(deviceAttributes));
            reverseOsmosisStateTextView.setText(WaterBoxControlUtil.getAttrReverseOsmosisStateName(deviceAttributes));
            tasteStateTextView.setText(WaterBoxControlUtil.getAttrTasteStateName(deviceAttributes));
        } else {
            // Shows a short "无数据" toast and finishes, so the user never sees a screen of empty
            // fields.
            ToastUtil.showShort(this, "无数据");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
