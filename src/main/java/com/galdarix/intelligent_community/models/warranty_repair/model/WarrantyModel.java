package com.galdarix.intelligent_community.models.warranty_repair.model;

import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;

import community.haier.com.base.basenet.BaseResult;

import java.util.List;

import rx.Observable;

/**
 * @Description: 保修model层
 */
public interface WarrantyModel {

    /**
     * 获取保修价格
     * @param community_id 小区id
     */
    Observable<PriceResult> getPrice( String ANZHU_URL,String community_id);

    /**
     * 提交保修请求
     * @param if_home 是否在家
     * @param open_id openid
     * @param room_id 房间id
     * @param photo 照片数组
     * @param desc 问题描述
     * @param other_time 其他可维修时间
     */
    Observable<BaseResult> addRepair(String ANZHU_URL , int if_home, String open_id, String room_id, List<String> photo, String desc, String other_time);
}
