/*
 * Returns the attribute's value as a string alongside the result constant.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 读属性结果回调
 */
public interface IuSDKReadAttributeCallback {
    void onAttributeRead(uSDKErrorConst result, String value);
}
