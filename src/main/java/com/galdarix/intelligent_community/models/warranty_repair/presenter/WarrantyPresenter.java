package com.galdarix.intelligent_community.models.warranty_repair.presenter;

import java.util.List;

/**
 * @Description: 保修presenter
 */
public interface WarrantyPresenter {

    /**
     * 获取保修价格
     */
    void getPrice(String ANZHU_URL,String community_id);

    /**
     * 提交保修订单
     * @param if_home 是否在家
     * @param open_id openid
     * @param room_id 房间id
     * @param photo 照片数组
     * @param desc 问题描述
     * @param other_time 预计时间
     */
    void addRepair( String ANZHU_URL, int if_home, String open_id, String room_id, List<String> photo, String desc, String other_time);
}
