/*
 * Callbacks through which a presenter hands the home screen each request's parsed answer, one
 * method per request. An implementer must also provide the methods of IBaseView.
 */
package com.galdarix.intelligent_community.models.main.home.view;

import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;

import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.result.UserInfoResult;

/**
 * 首页各请求的结果
 */
public interface HomeView extends IBaseView {
    void advertise(HomeAdsReturn ads);

    void telephone(PropertyTelBean result);

    void service(ServiceOtherItemBean result);

    void tuangou(GroupByingReturn result);

    void channel(ChannelListBean result);

    void message(UnReadMsgReturnBean result);

    void menjin(MinJinListBean result);

    void carStatus(CarStatusBean result);

    void lockCar(LockCarBean result);

    /**
     * lockCar and unlockCar take the same LockCarBean type, so only the method that is called
     * tells the two answers apart.
     */
    void unlockCar(LockCarBean result);

    void isBindHouse(UserAddressListBean result);

    void wuyeguanjia(WuyeGuanjiaBean result);

    void getUserInfo(UserInfoResult result);

    /**
     * These three carry no answer; the call alone tells the screen to act.
     */
    void toSecomCertification();

    void toSecomServiceOpen();

    void toSecomService();
}
