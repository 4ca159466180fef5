/*
 * Callback that receives a chosen photo as a single string.
 */
package com.galdarix.intelligent_community.weex;

public interface ChoosePhotoCallBack {
    void photoCall(String base64Url);
}
