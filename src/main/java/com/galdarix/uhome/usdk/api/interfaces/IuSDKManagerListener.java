package com.galdarix.uhome.usdk.api.interfaces;

/**
 * SDK管理器监听,由setManagerListener保存
 */
public interface IuSDKManagerListener {
}
