/*
 * Declares the callbacks ChannelPresenter invokes on the main thread: one per request result, plus
 * three navigation targets chosen from the service status code.
 */
package com.galdarix.intelligent_community.models.channel.view;

import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;

import community.haier.com.base.basenet.IBaseView;

public interface ChannelView extends IBaseView {
    void channel(ChannelListBean channelListBean);

    void menjin(MinJinListBean minJinListBean);

    void lockCar(LockCarBean lockCarBean);

    void unlockCar(LockCarBean unlockCarBean);

    /**
     * Receives the reply to a channel save; a failed save arrives through onFailure with the tag
     * "saveChannel" instead.
     */
    void saveChannel(BaseBean channelListBean);

    void toSecomCertification();

    void toSecomServiceOpen();

    void toSecomService();
}
