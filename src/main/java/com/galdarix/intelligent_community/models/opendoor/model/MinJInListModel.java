/*
 * Declares the source of the door list: given a base URL and a user id, it returns an Observable
 * of MinJinListBean.
 */
package com.galdarix.intelligent_community.models.opendoor.model;

import com.galdarix.intelligent_community.bean.MinJinListBean;

import rx.Observable;

public interface MinJInListModel {
    /**
     * 获取可开启的门禁列表
     * @param baseUrl
     * @param user_id
     * @return
     */
    Observable<MinJinListBean> getMinJinList(String baseUrl,Long user_id);
}
