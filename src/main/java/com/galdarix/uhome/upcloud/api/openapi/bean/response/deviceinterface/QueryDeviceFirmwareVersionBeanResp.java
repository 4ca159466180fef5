/*
 * Response bean giving a version string, an upgrade flag and a url string, on top of the inherited
 * result fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>查询设备固件版本</p>
 */
public class QueryDeviceFirmwareVersionBeanResp extends BaseResult {

    private static final long serialVersionUID = 8242191896117897919L;

    public String version;

    /**
     * A primitive, so it reads false when unset.
     */
    public boolean upgrade;

    public String url;
}
