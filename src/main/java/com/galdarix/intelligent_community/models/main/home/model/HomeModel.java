/*
 * Declares the data source the home screen uses: each method takes a base URL plus request
 * parameters and returns an RxJava 1 Observable of the server's response bean, without subscribing
 * or choosing threads. HomeModelImpl implements it by sending each call through a client from
 * RetrofitFactory, and HomePresenterImpl subscribes to the results and hands them to the view.
 * Callers supply the base URL on every call, so one implementation can reach different servers.
 */
package com.galdarix.intelligent_community.models.main.home.model;

import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChannelSaveBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;

import community.haier.com.base.result.UserInfoResult;

import rx.Observable;

public interface HomeModel {
    Observable<HomeAdsReturn> advertise(String url, String commId);

    Observable<PropertyTelBean> telephone(String url, String commId);

    Observable<ServiceOtherItemBean> service(String url, String commId);

    /**
     * limit and offset travel as strings, so callers format the numbers themselves and no range
     * check happens at this layer.
     */
    Observable<GroupByingReturn> tuangou(String url, String commId, String limit, String offset);

    Observable<UserAddressListBean> isbindHouse(String mRequestRoomURL, String userId, String status);

    /**
     * User, community and room ids are boxed Long values here and in the car calls, unlike the
     * String ids of the other requests.
     */
    Observable<MinJinListBean> menjin(String baseurl, Long userName);

    Observable<CarStatusBean> carStatus(String baseurl, Long userName, Long commId, Long roomId);

    Observable<LockCarBean> lockCar(String baseurl, Long userName, Long commId, Long roomId);

    Observable<LockCarBean> unlockCar(String baseurl, Long userName, Long commId, Long roomId);

    Observable<UnReadMsgReturnBean> message(String baseurl, String roomId, String userId);

    Observable<ChannelListBean> channel(String baseUrl, UserCommunityBody userCommunityBody);

    Observable<WuyeGuanjiaBean> wuyeguanjia(String baseUrl, UserCommunityBody body);

    /**
     * HomeModelImpl names these parameters differently, but values are forwarded by position, so
     * callers must keep the order the request expects.
     */
    Observable<UserInfoResult> newLogin(String baseUrl, String userName, String pwd, String telephone, String baid);

    Observable<BaseBean> saveChannel(String baseUrl, ChannelSaveBean channelSaveBean);
}
