/*
 * Declares the request for a user's door list; results reach the view through callbacks.
 */
package com.galdarix.intelligent_community.models.opendoor.presenter;

public interface MinJInListPresenter {
    void getMinJinList(String baseUrl,Long user_id);
}
