/*
 * Lets Weex script obtain a photo. It shows a two-option selection dialog, then starts either
 * camera capture or gallery pick with cropping through the hosting BaseActivity. It also installs
 * an ICallBack on that activity, which later forwards the resulting string to the script's
 * callback. Both branches first turn compression off on the activity.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.wqd.app.listener.OnSelectionItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoModule extends WXModule {
    public static  File file;
    /**
     * Hook stored in BaseActivity.callBack; the implementations below pass their string argument
     * unchanged to the script callback.
     */
    public interface ICallBack{
        public void exec(String b64);
    }

    @WXModuleAnno
    public void getImageWithCallback(final JSCallback jsCallback){
        // The order of the options matters: index 0 leads to camera capture and index 1 to gallery
        // pick in the switch below.
        ArrayList<String> list=new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        ShowDialog.showSelectionDialog((Activity) mWXSDKInstance.getContext(), list, new OnSelectionItemClickListener() {
            @Override
            public void onSelectionItemClick(int i) {
                switch (i){
                    // Because callBack is a single field on the activity, a newer request replaces
                    // an older request's hook, so only the latest script callback receives the
                    // path.
                    case 0:
                        ((BaseActivity)mWXSDKInstance.getContext()).compressPhoto(false);
                        ((BaseActivity)mWXSDKInstance.getContext()).getTakePhoto().onPickFromCaptureWithCrop(((BaseActivity)mWXSDKInstance.getContext()).getTempUri(), ((BaseActivity)mWXSDKInstance.getContext()).getCropOptions());
                        ((BaseActivity)mWXSDKInstance.getContext()).callBack= new ICallBack() {
                            @Override
                            public void exec(String path) {
                                jsCallback.invoke(path);
                            }
                        };
                        break;
                    // Same steps as case 0, except the image is picked from the gallery; any index
                    // other than 0 or 1 does nothing.
                    case 1:
                        ((BaseActivity)mWXSDKInstance.getContext()).compressPhoto(false);
                        ((BaseActivity)mWXSDKInstance.getContext()).getTakePhoto().onPickFromGalleryWithCrop(((BaseActivity)mWXSDKInstance.getContext()).getTempUri(), ((BaseActivity)mWXSDKInstance.getContext()).getCropOptions());
                        ((BaseActivity)mWXSDKInstance.getContext()).callBack= new ICallBack() {
                            @Override
                            public void exec(String path) {
                                jsCallback.invoke(path);
                            }
                        };
                        break;
                }
            }
        });
    }
}
