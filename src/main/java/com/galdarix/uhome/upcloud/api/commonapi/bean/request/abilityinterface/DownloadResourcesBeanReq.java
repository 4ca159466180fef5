/*
 * Request that names one resource to download by its resId, the only field besides the state
 * inherited from BaseRequest.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 资源下载
 *
 */
public class DownloadResourcesBeanReq extends BaseRequest {

    private static final long serialVersionUID = 4432715775958314594L;

    /**
     * 资源id
     */
    public String resId;

    /**
     * Leaves resId null until it is assigned.
     */
    public DownloadResourcesBeanReq() {
        super();
    }

    public DownloadResourcesBeanReq(String resId) {
        super();
        this.resId = resId;
    }
}
