/*
 * Request that updates after-sale service details. The AfterSale object is a normal serialized
 * field, while the device id is kept on the object but marked transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.AfterSale;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 更新售后服务
 *
 */
public class AfterSaleUpdateBeanReq extends BaseRequest {

    private static final long serialVersionUID = 4350154746150707325L;

    /**
     * 设备id
     */
    public transient String deviceId;

    /**
     * 售后服务信息
     */
    public AfterSale afterSale;

    public AfterSaleUpdateBeanReq() {
        super();
    }

    /**
     * Both arguments are stored exactly as given, with no null checks, so a null AfterSale reaches
     * the request unchanged.
     */
    public AfterSaleUpdateBeanReq(String deviceId, AfterSale afterSale) {
        super();
        this.deviceId = deviceId;
        this.afterSale = afterSale;
    }
}
