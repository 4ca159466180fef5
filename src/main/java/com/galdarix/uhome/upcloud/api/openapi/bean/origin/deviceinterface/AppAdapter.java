/*
 * Data holder extending BaseBean for one app-side adaptation entry of a device: the app id, the
 * platform type (such as ANDROID or iOS), the platform name, the entry page URI and a callback URI
 * for device-related message pushes.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 设备注册所需的设备的APP 端适配信息
 * 
 *
 */
public class AppAdapter extends BaseBean {

	private static final long serialVersionUID = 2065271607061475181L;

	// 应用端标识
    public String id;
    // 应用端平台类型，如ANDROID, iOS
    public String type;
    // 应用端平台名称
    public String name;
    // 应用端入口页面地址
    public String uri;
	// 设备关联应用端消息推送的地址
    public String m2mCallbackUri;

    public AppAdapter() {
    }

    public AppAdapter(String id, String type, String name, String uri, String m2mCallbackUri) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.uri = uri;
        this.m2mCallbackUri = m2mCallbackUri;
    }

}
