package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.usdk.base.api.ErrorCallback;

/**
 * 设备绑定（授权）结果回调。
 */
public abstract class BindCallback extends ErrorCallback {
}
