/*
 * Wraps the list of device ids whose registration failed.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.List;

/**
 * 注册失败的设备id列表
 *
 */
public class DeviceFailIds extends BaseBean {
    private static final long serialVersionUID = 7981836769525184186L;

    // 注册失败的设备id集合
    public List<String> failedIds;

    public DeviceFailIds() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * failedIds.
     */
    public DeviceFailIds(List<String> failedIds) {
        this.failedIds = failedIds;
    }

}
