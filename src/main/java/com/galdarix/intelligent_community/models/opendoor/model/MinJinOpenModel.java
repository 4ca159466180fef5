package com.galdarix.intelligent_community.models.opendoor.model;

import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;

import rx.Observable;

/**
 * Sends an open request for one door. ip, doorID and ContNO come from a list entry, and the
 * arguments are passed on unchanged.
 */
public interface MinJinOpenModel {
    /**
     * open minjin
     * @param baseUrl
     * @param ip
     * @param doorID
     * @param ContNO
     * @param Community_id
     * @return
     */
     Observable<MinJinOpenBean> openMinJin(String baseUrl, String ip, String doorID, String ContNO, String Community_id);
}
