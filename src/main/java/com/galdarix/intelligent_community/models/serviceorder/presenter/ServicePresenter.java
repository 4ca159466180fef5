package com.galdarix.intelligent_community.models.serviceorder.presenter;

/**
 * 订单列表
 */

public interface ServicePresenter {
    /**
     *
     * 订单列表
     */
    void getServiceList(String api, int start, int limit, String userid, String orderType);
    /**
     *
     * 确认完成
     */
    void serviceSure(String api, String requestid, String taskid);
}
