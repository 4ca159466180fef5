/*
 * Declares the request a screen makes to load a payment's detail.
 */
package com.galdarix.intelligent_community.models.message.presenter;

public interface PayDetailPresenter {
    void getPayDetail(String identify,int msg_id);
}
