/*
 * Callbacks that WarrantyPresenterImpl calls on the main thread when a request returns the success
 * code.
 */
package com.galdarix.intelligent_community.models.warranty_repair.view;

import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;

import community.haier.com.base.basenet.IBaseView;

public interface WarrantyView extends IBaseView {
    void getPrice(PriceResult price);

    void addRepair();
}
