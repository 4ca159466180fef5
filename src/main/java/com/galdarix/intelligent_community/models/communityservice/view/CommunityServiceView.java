/*
 * Navigation callbacks that CommunityServicePresenter invokes to open one of three secom screens,
 * chosen by service status.
 */
package com.galdarix.intelligent_community.models.communityservice.view;

import community.haier.com.base.basenet.IBaseView;

public interface CommunityServiceView extends IBaseView{
    void toSecomCertification();

    void toSecomService();

    void toSecomServiceOpen();
}
