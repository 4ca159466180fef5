/*
 * Callbacks a screen implements to receive the door list or a failure notice; the presenter
 * invokes them on the main thread.
 */
package com.galdarix.intelligent_community.models.opendoor.view;

import com.galdarix.intelligent_community.bean.MinJinListBean;

import community.haier.com.base.basenet.IBaseView;

public interface MinJinListView extends IBaseView{
    void getMinJinListSuccess(MinJinListBean minJinListBean);
    void getMinJinListFailed();

}
