/*
 * Screen contract that takes service details and house details as plain strings to display.
 */
package com.galdarix.intelligent_community.models.secom.view;

import community.haier.com.base.basenet.IBaseView;

public interface SecomServiceView extends IBaseView {
    void setServiceInfo(String name, String phone, String companyPhone, String applySuccess);

    void setHouseInfo(String name, String address, String phone);
}
