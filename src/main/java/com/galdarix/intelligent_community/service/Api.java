/*
 * Declares community server calls as Retrofit methods that return RxJava Observables. The paths
 * have no leading slash, so Retrofit resolves them relative to the base URL of the Retrofit that
 * builds the proxy, keeping that URL's path part. getDefault builds such a proxy for
 * HttpConstant.ANZHUSERVER. Query parameters go into the URL, while choosedCourier sends form
 * fields in the body. Nothing is sent until an Observable is subscribed, and threading is left to
 * the subscriber, as RxhttpUtils.call arranges.
 */
package com.galdarix.intelligent_community.service;

import com.galdarix.intelligent_community.bean.AlipayRetunBean;
import com.galdarix.intelligent_community.bean.AreaListReturnBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChoosedCourierBean;
import com.galdarix.intelligent_community.bean.ClassifyBean;
import com.galdarix.intelligent_community.bean.CommunityListReturnBean;
import com.galdarix.intelligent_community.bean.CourierBean;
import com.galdarix.intelligent_community.bean.DataStringBean;
import com.galdarix.intelligent_community.bean.ReturnDataBean;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.bean.RoomIdReturnBrean;
import com.galdarix.intelligent_community.bean.WebDetailBean;

import community.haier.com.base.basenet.CustomRetrofit;
import community.haier.com.base.basenet.HttpConstant;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Older Retrofit interface of the community server (HttpConstant.ANZHUSERVER), reached through
 * {@link #getDefault()}. Its calls are added with the screens that make them.
 */
public interface Api {

    /**
     * Builds a new proxy on every call; the Retrofit behind it comes from CustomRetrofit for this
     * host.
     */
    static Api getDefault() {
        return CustomRetrofit.getInstance().getRetrofit(HttpConstant.ANZHUSERVER).create(Api.class);
    }

    // Weex pages and pickers

    @GET("location/getAreaList.json")
    Observable<AreaListReturnBean> getAreaList(@Query("area_id") String area_id);

    /**
     * Lists the communities of one area, with area_id naming that area.
     */
    @GET("location/getCommunityListOfArea.json")
    Observable<CommunityListReturnBean> getCommunityList(@Query("area_id") String area_id);

    /** Names of one level (level_type 0 areas, 1 buildings, 2 units, 3 floors) under the given ones. */
    @GET("location/getCommunityDistrict.json")
    Observable<ReturnDataBean> getCommunityDistrict(@Query("community_id") String community_id, @Query("level_type") String level_type,
                                                    @Query("area") String area, @Query("building") String building, @Query("unit") String unit);

    @GET("location/getNewCommunityBuildingInfo.json")
    Observable<RoomDataBean> getCommunityDistrictAndExtend(@Query("community_id") String community_id);

    /**
     * Takes the whole path down to the floor; Retrofit leaves out a query parameter whose value is
     * null, so levels that are not needed can be passed as null.
     */
    @GET("location/getCommunityRoomId.json")
    Observable<RoomIdReturnBrean> getCommunityRoomId(@Query("community_id") String community_id, @Query("level_type") String level_type,
                                                     @Query("area") String area, @Query("building") String building,
                                                     @Query("unit") String unit, @Query("floor") String floor);

    /**
     * Returns the channel list of one community.
     */
    @GET("Frequency/getChannel.json")
    Observable<ChannelListBean> getChannel(@Query("community_id") String community_id);

    @GET("merchant/getClassify.json")
    Observable<ClassifyBean> getClassify();

    /**
     * Returns the couriers available to a community.
     */
    @GET("Service/getCouriers.json")
    Observable<CourierBean> getCouriers(@Query("community_id") String community_id);

    @FormUrlEncoded
    @POST("Service/choosedCourier.json")
    Observable<ChoosedCourierBean> choosedCourier(@Field("workerId") String workerId, @Field("workerName") String workerName,
                                                  @Field("orderType") String orderType, @Field("orderId") String orderId);
    /**
     * Both ad detail calls return WebDetailBean and take the same id parameter; only the path
     * differs.
     */
    @GET("Advertisement/getHomeAdsDetail.json")
    Observable<WebDetailBean> getHomeAdsDetail(@Query("id") String id);

    @GET("Advertisement/getShopAdsDetail.json")
    Observable<WebDetailBean> getShopAdsDetail(@Query("id") String id);

    // payments

    /** The Alipay order string (data.content) of an order. */
    @GET("pay/getOrderPayContent.json")
    Observable<AlipayRetunBean> pay(@Query("orderId") String orderId, @Query("communityId") String communityId);

    /** A new order over the unpaid fee item orderId (all of this type when empty): its order id. */
    @GET("lifePayMent/payment.json")
    Observable<DataStringBean> payment(@Query("communityId") String communityId, @Query("roomId") String roomId, @Query("type") String type,
                                       @Query("orderId") String orderId, @Query("userId") String userId);
}
