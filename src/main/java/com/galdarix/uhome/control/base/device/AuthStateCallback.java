/*
 * Reports whether a device is authorized, together with an error constant.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备授权状态回调。
 */
public interface AuthStateCallback {
    void onAuthState(ErrorConst error, boolean isAuthed);
}
