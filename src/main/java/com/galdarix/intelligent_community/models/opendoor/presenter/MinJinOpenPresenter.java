/*
 * Declares the request to open one door; the outcome reaches the view through callbacks.
 */
package com.galdarix.intelligent_community.models.opendoor.presenter;

public interface MinJinOpenPresenter {
    void openMinJin(String baseUrl, String ip, String doorID, String ContNO, String Community_id);
}
