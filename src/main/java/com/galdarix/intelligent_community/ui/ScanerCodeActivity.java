/*
 * Hosts a camera QR scanner fragment and routes each decoded text. initWidget puts a
 * CaptureFragment with the my_camera layout into fl_content_frame and gives it analyzeCallback. A
 * result beginning with "http" opens in WebActivity and the screen closes; anything else is read
 * as JSON and dispatched on its "type" field. Decoding failures and text that cannot be parsed end
 * in a short toast.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarFloatActivity;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.orhanobut.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import community.haier.com.base.common.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanerCodeActivity extends TitleBarFloatActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_qrcode_scanner;
    }

    @Override
    public void initWidget() {
        setTitleBarText("二维码");

        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.fl_content_frame, captureFragment).
                commit();
    }

    /**
     * Set as a field initializer, so it already exists when initWidget passes it to the fragment.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Logger.d(result);
            // Only the prefix is checked, so both http and https addresses match and go straight
            // to WebActivity under the "url" extra.
            if (result.startsWith("http")) {
                startActivity(new Intent(mContext, WebActivity.class).putExtra("url", result));
                finish();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String type = jsonObject.getString("type");
                    // Only "goods" is handled; any other type is just logged and the scanner stays
                    // open. For example, {"type":"goods","goodsId":"42"} opens WeexActivity with
                    // GOOD_DETAIL_URL + "?proId=42".
                    switch (type) {
                        case "goods":
                            startActivity(new Intent(mContext, WeexActivity.class)
                                    .putExtra("url", WeexJsInterface.GOOD_DETAIL_URL + "?proId=" + jsonObject.getString("goodsId"))
                                    .putExtra("title", "产品详情"));
                            break;
                    }
                    Logger.d(type);
                } catch (JSONException e) {
                    e.printStackTrace();

                    ShowToast.shortToast("无效二维码:" + result);
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            ShowToast.shortToast("二维码有误");
        }
    };

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }
}
