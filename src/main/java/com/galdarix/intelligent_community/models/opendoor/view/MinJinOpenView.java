/*
 * Callbacks a screen implements to learn whether an open-door request succeeded; the presenter
 * invokes them on the main thread.
 */
package com.galdarix.intelligent_community.models.opendoor.view;

import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;

import community.haier.com.base.basenet.IBaseView;

public interface MinJinOpenView extends IBaseView {
    void openMinJinSuccess(MinJinOpenBean minJinOpenBean);
    void openMinJinFailed();

}
