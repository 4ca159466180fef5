/*
 * Resource classification info request that adds no fields to QueryResourcesInfoBeanReq. resId
 * remains transient and sequenceId is serialized.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

/**
 * 资源分类信息
 *
 */
public class QueryResourcesClassificationInfoBeanReq extends QueryResourcesInfoBeanReq {

    private static final long serialVersionUID = 2570944451109651210L;

    public QueryResourcesClassificationInfoBeanReq() {
        super();
    }

    /**
     * Passes both values straight to the parent constructor.
     */
    public QueryResourcesClassificationInfoBeanReq(String resId, String sequenceId) {
        super(resId, sequenceId);
    }
}
