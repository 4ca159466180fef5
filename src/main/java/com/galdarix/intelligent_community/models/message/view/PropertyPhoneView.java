/*
 * Declares the two callbacks for a property-phone request: success passes the PropertyPhoneBean,
 * and failure reports with no payload.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;

import community.haier.com.base.basenet.IBaseView;

public interface PropertyPhoneView extends IBaseView {
    void getPropertyPhoneSuccess(PropertyPhoneBean bean);
    void getPropertyPhoneFailed();
}
