/*
 * Implements HomeModel by turning each call into a request on the API client that RetrofitFactory
 * returns for the given base URL, passing the parameters through unchanged and returning the
 * Observable without subscribing or choosing threads. A lazily created shared instance is
 * available through getInstance, and the class holds no other state. getServiceStatus is an extra
 * request outside the interface: it builds its body from the logged-in user's room and user ids
 * and always targets the HttpConstant.ANZHUSERVER server.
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
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceStatusBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.result.UserInfoResult;

import rx.Observable;

public class HomeModelImpl implements HomeModel {
    /**
     * Created on the first getInstance call; the class also has the default public constructor, so
     * the presenter's own new HomeModelImpl() is a separate object from this one.
     */
    private static HomeModelImpl instance;

    /**
     * Because the method itself is synchronized, two threads calling it for the first time
     * together still create only one instance.
     */
    public static synchronized HomeModelImpl getInstance() {
        if (instance == null) {
            synchronized (HomeModelImpl.class) {
                instance = new HomeModelImpl();
            }
        }
        return instance;
    }


    @Override
    public Observable<HomeAdsReturn> advertise(String url, String commId) {
        // A client is requested for url on every call, and the observable comes straight from that
        // client.
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getHomeAds(commId);
    }

    @Override
    public Observable<PropertyTelBean> telephone(String url, String commId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getCommunityCall(commId);
    }

    @Override
    public Observable<ServiceOtherItemBean> service(String url, String commId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getOtherItem(commId);

    }

    @Override
    public Observable<GroupByingReturn> tuangou(String url, String commId, String limit, String offset) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getGroupBuyImage(commId, limit, offset);
    }

    @Override
    public Observable<ChannelListBean> channel(String url, UserCommunityBody userCommunityBody) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getChannelNew(userCommunityBody);
    }


    @Override
    public Observable<UnReadMsgReturnBean> message(String baseurl, String roomid, String userName) {
        // The third argument arrives here as userName and is sent in the same position the
        // presenter uses for the user id.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseurl).getUserMessageCountByNoRead(roomid, userName);
    }

    @Override
    public Observable<MinJinListBean> menjin(String baseurl, Long userName) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseurl).getMinJinList(userName);
    }

    @Override
    public Observable<CarStatusBean> carStatus(String baseurl, Long userName, Long commId, Long roomId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseurl).getCarStatus(userName, commId, roomId);
    }

    @Override
    public Observable<LockCarBean> lockCar(String baseurl, Long userName, Long commId, Long roomId) {
        // lockCar and unlockCar share the LockCarBean result type and differ only in the client
        // method they call.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseurl).lockCar(userName, commId, roomId);
    }

    @Override
    public Observable<LockCarBean> unlockCar(String baseurl, Long userName, Long commId, Long roomId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseurl).unLockCar(userName, commId, roomId);

    }

    @Override
    public Observable<UserAddressListBean> isbindHouse(String mRequestRoomURL, String userId, String status) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(mRequestRoomURL).getUserAddress(userId, status);

    }

    @Override
    public Observable<WuyeGuanjiaBean> wuyeguanjia(String baseUrl, UserCommunityBody body) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getWuyeGuanjia(body);

    }

    @Override
    public Observable<UserInfoResult> newLogin(String baseUrl, String moblie, String token, String userName, String userId) {
        // The five strings are forwarded by position to getUserInfo, so the order the caller uses
        // is the order the request receives.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getUserInfo(moblie, token, userName, userId);
    }

    @Override
    public Observable<BaseBean> saveChannel(String baseUrl, ChannelSaveBean channelSaveBean) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).saveChannel(channelSaveBean);
    }

    /**
     * Not declared in HomeModel, so it is reached only through a HomeModelImpl reference, which is
     * how the presenter's field is typed.
     */
    public Observable<ServiceStatusResult> getServiceStatus() {
        // Room and user ids are read from UserInfoUtil when the method runs, so the request
        // reflects whoever is logged in at that moment rather than values captured earlier.
        SecomServiceStatusBody body = new SecomServiceStatusBody(UserInfoUtil.getRoom_id(), UserInfoUtil.getUser_id());
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).getServiceStatus(body);
    }
}
