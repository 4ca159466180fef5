/*
 * Declares the community server calls for home, channels, monitoring, friends, groups and payments
 * as Retrofit methods returning RxJava Observables. A proxy comes from RxhttpUtils.create, so the
 * relative paths resolve against whatever base URL that helper was given, the community server by
 * default. Most calls put their arguments in the URL through @Query or @QueryMap even when the
 * method is POST; getChannelNew, saveChannel, getWuyeGuanjia, createGroup and modifyGroupPortrait
 * send a body, and notifyToServer sends form fields. Nothing is sent until the returned Observable
 * is subscribed.
 */
package com.galdarix.intelligent_community.service;

import com.galdarix.intelligent_community.bean.AcessAppBean;
import com.galdarix.intelligent_community.bean.AddFriendBean;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.ChangeGroupAvaterBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChannelSaveBean;
import com.galdarix.intelligent_community.bean.CommonMonitorAccountBean;
import com.galdarix.intelligent_community.bean.CreateGroupReturnBean;
import com.galdarix.intelligent_community.bean.FriendHisReturn;
import com.galdarix.intelligent_community.bean.GetUserInfoBean;
import com.galdarix.intelligent_community.bean.GroupDetailReturn;
import com.galdarix.intelligent_community.bean.GroupListBean;
import com.galdarix.intelligent_community.bean.GroupMemberReturnBean;
import com.galdarix.intelligent_community.bean.GroupUserListBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.IsFriendReturnBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.bean.NeedSendMonitorUnitResult;
import com.galdarix.intelligent_community.bean.NoneBodyBean;
import com.galdarix.intelligent_community.bean.PayBillBean;
import com.galdarix.intelligent_community.bean.PayMentListBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.SearchFriendBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.im.bean.FriendListReturn;
import com.galdarix.intelligent_community.im.bean.LoginTokenBean;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Older Retrofit interface of the community server, created through RxhttpUtils. The calls that
 * net.Api also has keep its paths.
 */
public interface ApiService {

    /**
     * status narrows the address list; it is a string passed straight into the URL.
     */
    @GET("userInfo/myAddress.json")
    Observable<UserAddressListBean> getUserAddress(@Query("userId") String userId, @Query("status") String status);

    @GET("minjApi/getMinjNewList.json")
    Observable<MinJinListBean> getMinJinList(@Query("user_id") Long userid);

    /**
     * The converter serialises UserCommunityBody as the JSON body; getWuyeGuanjia reuses the same
     * body type.
     */
    @POST("Frequency/queryNewUserFrequency.json")
    Observable<ChannelListBean> getChannelNew(@Body UserCommunityBody info);

    /**
     * ChannelSaveBean goes as the JSON body, and the reply is only the common BaseBean.
     */
    @POST("Frequency/saveUserfrequency.json")
    Observable<BaseBean> saveChannel(@Body ChannelSaveBean body);

    /**
     * POST with the community id in the query string, not in the body; the parameter named ID
     * holds that community id.
     */
    @POST("Advertisement/HomeAds.json")
    Observable<HomeAdsReturn> getHomeAds(@Query("communityId") String ID);

    /**
     * Also a POST whose only argument is carried in the URL.
     */
    @POST("contact/getPropertyTel.json")
    Observable<PropertyTelBean> getCommunityCall(@Query("communityId") String communityId);

    @POST("Frequency/queryButlerInfoByUserId.json")
    Observable<WuyeGuanjiaBean> getWuyeGuanjia(@Body UserCommunityBody info);

    /**
     * Both room_id and userId go in the URL; the reply is an UnReadMsgReturnBean.
     */
    @POST("message/getUserMessageCountByNoRead.json")
    Observable<UnReadMsgReturnBean> getUserMessageCountByNoRead(@Query("room_id") String room_id, @Query("userId") String userId);

    /**
     * limit and offset are strings sent as given, so any paging arithmetic is done by the caller
     * before the call.
     */
    @GET("Advertisement/goodsGroupBuyingList.json")
    Observable<GroupByingReturn> getGroupBuyImage(@Query("id") String id, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Takes the community id under the parameter name ID, as getHomeAds does.
     */
    @GET("otherItem/getOtherItem.json")
    Observable<ServiceOtherItemBean> getOtherItem(@Query("communityId") String ID);

    /**
     * Reports an app visit (userId, content, ua, imei, version, type).
     */
    @POST("accessLog/accessApp.json")
    Observable<AcessAppBean> accessApp(@QueryMap Map<String, String> params);

    /**
     * The community user of a user-centre login (as net.Api.getUserInfo).
     */
    @GET("user/newLogin.json")
    Observable<NewLoginReturnBean> fetchInfo(@Query("mobile") String mobile, @Query("uhome_token") String uhome_token, @Query("user_name") String user_name, @Query("user_id") String user_id);

    /**
     * The IM token of the user (userId, name, portraitUri), as im.service.RongImApiService.
     */
    @POST("user/getToken")
    Observable<LoginTokenBean> getToken(@QueryMap Map<String, String> paramsMap);

    /**
     * GET keyed by both user and community, so the same user can get a different account in
     * another community.
     */
    @GET("monitor/getMonitorAccount.json")
    Observable<CommonMonitorAccountBean> fetchMonitorAccount(@Query("user_id") String userId, @Query("community_id") String communityId);

    /**
     * monitors is JSON text placed in the query string; Retrofit URL-encodes it with the other
     * values.
     */
    @POST("monitor/getMonitorAuthList.json")
    Observable<NeedSendMonitorUnitResult> fetchMonitorAuthList(@Query("user_id") String userId, @Query("community_id") String communityId, @Query("monitors") String monitorsJson);

    /**
     * Asks for one monitor_id at a time for this user and community; the reply is a NoneBodyBean.
     */
    @POST("monitor/applyMonitorPermission.json")
    Observable<NoneBodyBean> applyMonitorPermission(@Query("monitor_id") String monitorId, @Query("user_id") String userId, @Query("community_id") String communityId);

    /**
     * Returns the friend list of one user.
     */
    @GET("friend/getFriendList.json")
    Observable<FriendListReturn> getFriendList(@Query("user_id") String userId);

    /**
     * Returns all groups of one user.
     */
    @GET("group/getAllGroup.json")
    Observable<GroupListBean> getAllGroup(@Query("user_id") String userId);

    @GET("group/getGroupDetail.json")
    Observable<GroupDetailReturn> getGroupDetail(@Query("group_id") String groupId);

    /**
     * Takes a user id, while getAllGroupUserList takes a group id; the two are easy to mix up.
     */
    @GET("group/getGroupMembers.json")
    Observable<GroupMemberReturnBean> getGroupMembers(@Query("user_id") String userId);

    @GET("group/getAllGroupUserList.json")
    Observable<GroupUserListBean> getAllGroupUserList(@Query("group_id") String groupId);

    @GET("user/getUserInfo.json")
    Observable<GetUserInfoBean> getUserInfo(@Query("user_id") String userId);

    /**
     * A RequestBody is sent as the caller built it, without the converter, so the caller sets its
     * content and media type.
     */
    @POST("group/createGroup.json")
    Observable<CreateGroupReturnBean> createGroup(@Body RequestBody body);

    /**
     * group_name rides in the query string, where Retrofit URL-encodes it, so names with spaces or
     * non-ASCII letters pass intact.
     */
    @POST("group/modifyGroupName.json")
    Observable<BaseBean> modifyGroupName(@Query("group_id") String groupId, @Query("user_id") String userId, @Query("group_name") String groupName);

    /**
     * As with createGroup, the caller builds the raw body for the new portrait.
     */
    @POST("group/modifyGroupPortrait.json")
    Observable<ChangeGroupAvaterBean> modifyGroupPortrait(@Body RequestBody body);

    /**
     * quitGroup and dismissGroup take the same two ids in the same order, user then group; only
     * the path tells them apart.
     */
    @POST("group/quitGroup.json")
    Observable<BaseBean> quitGroup(@Query("user_id") String userId, @Query("group_id") String groupId);

    @POST("group/dismissGroup.json")
    Observable<BaseBean> dismissGroup(@Query("user_id") String userId, @Query("group_id") String groupId);

    /**
     * Looks a user up by mobile number alone.
     */
    @GET("friend/searchFriend.json")
    Observable<SearchFriendBean> searchFriend(@Query("mobile") String mobile);

    /**
     * requestAddFriend and addFriend take the same ids but reply with different types, BaseBean
     * and AddFriendBean.
     */
    @POST("friend/requestAddFriend.json")
    Observable<BaseBean> requestAddFriend(@Query("user_id") String userId, @Query("friend_id") String friendId);

    @POST("friend/addFriend.json")
    Observable<AddFriendBean> addFriend(@Query("user_id") String userId, @Query("friend_id") String friendId);

    /**
     * Returns one user's history of friend requests.
     */
    @GET("friend/getAddFriendHistory.json")
    Observable<FriendHisReturn> getAddFriendHistory(@Query("user_id") String userId);

    /**
     * The reply type IsFriendReturnBean carries the answer for this pair of ids.
     */
    @GET("friend/isFriend.json")
    Observable<IsFriendReturnBean> isFriend(@Query("user_id") String userId, @Query("friend_id") String friendId);

    /**
     * Takes the user and the friend to remove, in that order.
     */
    @POST("friend/deleteFriend.json")
    Observable<BaseBean> deleteFriend(@Query("user_id") String userId, @Query("friend_id") String friendId);

    // payments

    /** The unpaid fee items of the room of this type ("6" property, "7" parking). */
    @GET("lifePayMent/getLifePayMentList.json")
    Observable<PayMentListBean> getPaymentList(@Query("communityId") String communityId, @Query("roomId") String roomId, @Query("type") String type, @Query("userId") String userId);

    /** The paid bills of the room. */
    @GET("lifePayMent/getLifePayMentOrderList.json")
    Observable<PayBillBean> getPayBillList(@Query("communityId") String communityId, @Query("roomId") String roomId);

    /** Reports a received push text (taskid of the push). */
    @FormUrlEncoded
    @POST("message/notifyToServer.json")
    Observable<NoneBodyBean> notifyToServer(@Field("message") String message, @Field("taskid") String taskid, @Field("userId") String userId, @Field("roomId") String roomId);

    /** The Bluetooth door units of the user (OpenDoorModule). */
    @GET("minjApi/getMinNewDoor.json")
    Observable<OpenDoorModule.BluetoothDoorResult> getBluetoothDoor(@Query("user_id") String userId);
}
