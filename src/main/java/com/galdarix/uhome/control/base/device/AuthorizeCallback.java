package com.galdarix.uhome.control.base.device;

/**
 * 设备授权结果回调。
 */
public abstract class AuthorizeCallback extends BindCallback {
}
