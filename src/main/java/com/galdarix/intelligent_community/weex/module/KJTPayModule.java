/*
 * Bridges a payment flow between Weex script and native screens. pay asks PayUtil for payment
 * info, and on status 200 opens CommonWebActivity with the returned value as its web id. The
 * script callback is kept in a field and answered later in onActivityResult with a fixed success
 * or failure text, chosen by whether the web screen returned RESULT_OK. confirm is separate: it
 * asks PayUtil to confirm an order and answers its own callback directly. Destroying the activity
 * clears the stored callback.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galdarix.intelligent_community.models.payUtil.PayUtil;
import com.galdarix.intelligent_community.ui.CommonWebActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

public class KJTPayModule extends WXModule {

    /**
     * Request code that ties the web screen's result back to onActivityResult; results with any
     * other code are ignored there.
     */
    public static final int REQUEST_KJT_PAY = 1001;

    /**
     * Only one callback is held, so a second pay call overwrites the first, and later web results
     * go to whichever callback was stored last.
     */
    private JSCallback jsCallback = null;

    @WXModuleAnno
    public void pay(String productName, String orderId, final JSCallback callback) {
        final WeexActivity mContext = (WeexActivity) mWXSDKInstance.getContext();
        jsCallback = callback;
        Logger.d("KJTPayModule pay: orderId="+orderId+", productName="+productName);

        mContext.showLoadingDialog("");
        PayUtil.getKJTPayInfo(orderId, "H5", "danbaojiaoyi", UserInfoUtil.getUser_id(), productName,
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // The dialog is dismissed before the status check, so it closes on error
                        // replies as well as on success.
                        mContext.dissmissLoadingDialog();
                        super.handleMessage(msg);

                        // A status of 200 means msg.obj carries the web id. Any other status means
                        // msg.obj carries a message, which is shown as a toast, and the script
                        // callback gets no answer.
                        if (msg.what == 200){

                            Intent intent = new Intent(mContext, CommonWebActivity.class);
                            intent.putExtra("webId", msg.obj.toString());
                            intent.putExtra("titleText",  "快捷通支付");
                            intent.putExtra("webType",  "commonWeb");
                            mContext.startActivityForResult(intent, REQUEST_KJT_PAY);

                        }else {
                            ToastAlone.show(mContext, msg.obj.toString());
                        }
                    }
                }
        );
    }

    @WXModuleAnno
    public void confirm(String orderId, final JSCallback callback){
        WeexActivity context = (WeexActivity) mWXSDKInstance.getContext();
        final Map<String,String> callbackResult = new HashMap<String,String>();
        PayUtil.confirmKJTPayment(orderId, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // On success the callback gets a one-entry map under key "msg"; on failure it gets
                // msg.obj as a plain string, so the script must handle both shapes.
                if (msg.what==200){
                    callbackResult.put("msg", "支付成功");
                    callback.invoke(callbackResult);
                }else {
                    callback.invoke(msg.obj.toString());
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_KJT_PAY){
            Logger.d("KJTPayModule.onActivityResult result="+resultCode);
            if(resultCode==Activity.RESULT_OK){
                if(jsCallback!=null){
                    jsCallback.invoke("支付成功");
                }
            }else{
                if(jsCallback!=null){
                    jsCallback.invoke("支付失败");
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // After this, a pay result that arrives finds jsCallback null and is dropped.
        jsCallback = null;
    }
}
