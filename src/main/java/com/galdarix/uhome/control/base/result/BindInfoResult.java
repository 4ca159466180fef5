/*
 * Mutable holder with public fields and no logic. Nothing in it keeps error and errorConst in
 * step.
 */
package com.galdarix.uhome.control.base.result;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备绑定信息查询结果。
 */
public class BindInfoResult {
    public String bindInfo;
    public String deviceInfo;
    public ErrorConst error;
    public ErrorConst errorConst;
}
