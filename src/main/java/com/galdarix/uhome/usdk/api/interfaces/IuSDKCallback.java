/*
 * Single-method callback that receives only the error constant for an operation's result.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 接口执行结果回调
 */
public interface IuSDKCallback {
    void onCallback(uSDKErrorConst result);
}
