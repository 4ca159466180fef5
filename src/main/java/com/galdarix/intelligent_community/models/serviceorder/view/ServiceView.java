package com.galdarix.intelligent_community.models.serviceorder.view;

import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.IBaseView;

/**
 * 订单列表接口
 */

public interface ServiceView extends IBaseView {

    /**
     *
     * 订单列表
     */
    void getServiceList(ServiceResult result);

    /**
     *
     * 确认完成
     */
    void serviceSure(BaseResult result);
}
