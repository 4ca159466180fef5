/*
 * Builds the request bodies for the repair price lookup and the repair submission and passes each
 * to the API object that RetrofitFactory returns for the given base URL. The Observable comes back
 * unsubscribed, so the caller chooses the threads and handles the results. A single shared
 * instance is created lazily by getInstance.
 */
package com.galdarix.intelligent_community.models.warranty_repair.model;

import com.galdarix.intelligent_community.models.warranty_repair.body.WarrantyBody;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceBody;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BaseResult;

import java.util.List;

import rx.Observable;

/**
 * @Description: 保修
 */
public class WarrantyModelImpl implements WarrantyModel {


    /**
     * Shared instance, set on the first call to getInstance and reused afterwards.
     */
    private static WarrantyModelImpl instance;

    /**
     * The method itself is synchronized, so concurrent first calls run one at a time and only one
     * instance is created.
     */
    public static synchronized WarrantyModelImpl getInstance() {
        if (instance == null) {
            synchronized (WarrantyModelImpl.class) {
                instance = new WarrantyModelImpl();
            }
        }
        return instance;
    }

    /**
     * 获取保修价格
     *
     * @param community_id 小区id
     */
    @Override
    public Observable<PriceResult> getPrice(String ANZHU_URL, String community_id) {
        PriceBody priceBody = new PriceBody(community_id);

        // The request is sent to the API built for ANZHU_URL, with a body holding only the
        // community id.
        return RetrofitFactory.getInstance().getCustomHaierAPi(ANZHU_URL).getRepairPrice(priceBody);
    }

    /**
     * 提交保修请求
     *
     * @param if_home    是否在家
     * @param open_id    openid
     * @param room_id    房间id
     * @param photo      照片数组
     * @param desc       问题描述
     * @param other_time 其他可维修时间
     */
    @Override
    public Observable<BaseResult> addRepair( String ANZHU_URL,int if_home, String open_id, String room_id, List<String> photo, String desc, String other_time) {
        // WarrantyBody takes photo as its last argument, while this method receives it before
        // desc, so keep the two orders matched when either signature changes.
        WarrantyBody warrantyBody = new WarrantyBody(if_home, open_id, room_id, desc, other_time, photo);
        return RetrofitFactory.getInstance().getCustomHaierAPi(ANZHU_URL).addRepair(warrantyBody);
    }



}
