/*
 * Steps reported through IBindCallback.notifyProgress, declared in the order a bind passes them.
 */
package com.galdarix.uhome.usdk.bind;

/**
 * 绑定进度: 连接设备,发送配置信息,绑定设备
 */
public enum BindProgress {
    CONNECT_DEVICE,
    SEND_CONFIG_INFO,
    BIND_DEVICE
}
