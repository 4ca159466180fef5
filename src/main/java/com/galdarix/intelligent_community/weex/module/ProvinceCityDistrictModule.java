/*
 * Shows a province/city/district picker for a Weex page and reports the chosen district id to the
 * script as a JSON string such as {"areaid":123}. addSelectWithCallbacka debounces repeated calls,
 * hides the keyboard, and loads the region tree from an asset text file through
 * getProvinceCityDistrictBean. It opens SelectProvinceCityDistrictPopup only when the parsed data
 * is non-null, carries the success code and has a non-empty list. Otherwise nothing is shown and
 * the callback is never invoked.
 */
package com.galdarix.intelligent_community.weex.module;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.bean.ProvinceCityDistrictBean;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.widget.popupwindow.SelectProvinceCityDistrictPopup;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceCityDistrictModule extends WXModule {

    /**
     * Minimum gap, in milliseconds, between two accepted calls.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted call, per module instance; starting at 0 lets the first call
     * through.
     */
    private long lastClickTime = 0;

    @WXModuleAnno
    public void addSelectWithCallbacka(final JSCallback callback){

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater. With lastClickTime at 5000, a call at 6000 (a gap of
        // 1000) is ignored and a call at 6001 proceeds. Ignored calls do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;

            InputMethodManager imm = (InputMethodManager)mWXSDKInstance.getContext().getSystemService(mWXSDKInstance.getContext().INPUT_METHOD_SERVICE);
            // The keyboard is hidden first so it does not sit over the popup.
            imm.hideSoftInputFromWindow(((BaseActivity)mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);
            ProvinceCityDistrictBean provinceCityDistrictBean = getProvinceCityDistrictBean();
            if (provinceCityDistrictBean!=null&&provinceCityDistrictBean.getRetCode().equals(HttpConstant.SucCode)&&provinceCityDistrictBean.getData()!=null&&provinceCityDistrictBean.getData().size()!=0){
                SelectProvinceCityDistrictPopup selectProvinceCityDistrictPopup=new SelectProvinceCityDistrictPopup((BaseActivity) mWXSDKInstance.getContext(), provinceCityDistrictBean, 0, 0, 0);
                selectProvinceCityDistrictPopup.setCallback(new ICallback() {
                    @Override
                    public Object callback(Object... obj) {
                        // The popup passes the joined names in obj[0] and the district id in obj[1].
                        int districtId=(int) obj[1];
                        System.out.println("hjwa[addSelectWithCallback] districtId="+districtId);
                        JSONObject jb=new JSONObject();
                        try {
                            // Only the id is sent back to the script; the joined names in obj[0]
                            // are not used.
                            jb.put("areaid",districtId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.d(jb.toString());
                        callback.invoke(jb.toString());

                        return districtId;
                    }
                });
                selectProvinceCityDistrictPopup.show();
            }

        }
    }


    private ProvinceCityDistrictBean getProvinceCityDistrictBean(){
        // If opening or reading the asset throws, this value stays as initialised and is still
        // passed to the parser below.
        String data = "";
        try {
            InputStream myInput;
            myInput = mWXSDKInstance.getContext().getAssets().open("ProvinceCityDistrict.txt");
            InputStreamReader isr = new InputStreamReader(myInput);
            BufferedReader br = new BufferedReader(isr);
            String dataTmp;
            StringBuilder stringBuilder = new StringBuilder();
            while (true){
                dataTmp = br.readLine();
                // Reading stops at the first empty line or at end of stream, where readLine
                // returns null, so any content after a blank line is never read.
                if (TextUtils.isEmpty(dataTmp)){
                    break;
                }
                // Lines are joined without separators. This is valid for JSON, because line breaks
                // between tokens carry no meaning and raw line breaks cannot occur inside JSON
                // strings.
                stringBuilder.append(dataTmp);
            }
            data = stringBuilder.toString();
            br.close();
            isr.close();
            myInput.close();
        }catch (IOException e){
            e.printStackTrace();
        }

        // fastjson maps the collected text onto the ProvinceCityDistrictBean fields that the
        // caller checks.
        return JSON.parseObject(data, ProvinceCityDistrictBean.class);
    }

}
