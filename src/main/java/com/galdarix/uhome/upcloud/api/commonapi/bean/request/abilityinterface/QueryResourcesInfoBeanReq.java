/*
 * Request for one resource's details, naming it by resId and carrying a sequence number.
 * QueryResourcesClassificationInfoBeanReq reuses it unchanged.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 资源信息查询
 *
 */
public class QueryResourcesInfoBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * Transient, so only sequenceId remains after Java serialization.
     */
    public transient String resId;

    /**
     * 编号
     */
    public String sequenceId;

    public QueryResourcesInfoBeanReq() {
        super();
    }

    public QueryResourcesInfoBeanReq(String resId, String sequenceId) {
        super();
        this.resId = resId;
        this.sequenceId = sequenceId;
    }
}
