/*
 * Declares the app's server calls as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method becomes one HTTP request that runs when its RxJava
 * Observable is subscribed; each new subscription sends a new request. Arguments reach the server
 * according to their annotation: @Query values go into the URL, @Field values into a form-encoded
 * body, @Body objects are serialized by the Retrofit converter, and @Header values become request
 * headers. Relative paths resolve under the base URL's path, while the few paths with a leading
 * slash resolve from the host root. The interface keeps no state, and several login methods post
 * to one shared token endpoint, differing only in their form fields.
 */
package com.galdarix.intelligent_community.net;

import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.BillDetailBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChannelSaveBean;
import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;
import com.galdarix.intelligent_community.bean.CommunityChooseBean;
import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.bean.CommunityMessageBean;
import com.galdarix.intelligent_community.bean.DeviceMessageBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.HouseChangeBean;
import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.MsgInfoBean;
import com.galdarix.intelligent_community.bean.PayDetailBean;
import com.galdarix.intelligent_community.bean.PayStatusBean;
import com.galdarix.intelligent_community.bean.PaymentDateBean;
import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SaveVisitorBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.VersionUpdateBean;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.models.bindhouse.bean.RoomInfoBean;
import com.galdarix.intelligent_community.models.bindhouse.body.RoomBody;
import com.galdarix.intelligent_community.models.bindhouse.body.RoomInfoBody;
import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;
import com.galdarix.intelligent_community.models.dnake.result.DeviceResult;
import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;
import com.galdarix.intelligent_community.models.family.result.FamilyResult;
import com.galdarix.intelligent_community.models.getHttpsToken.HttpsBody;
import com.galdarix.intelligent_community.models.getHttpsToken.HttpsResult;
import com.galdarix.intelligent_community.models.main.bean.FamilyBean;
import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;
import com.galdarix.intelligent_community.models.main.bean.UploadHeadImgBean;
import com.galdarix.intelligent_community.models.main.bean.UploadNickNameBean;
import com.galdarix.intelligent_community.models.main.body.UploadHeadImgBody;
import com.galdarix.intelligent_community.models.message.body.MessageBody;
import com.galdarix.intelligent_community.models.payUtil.KJTConfirmPaymentBody;
import com.galdarix.intelligent_community.models.payUtil.KJTPayInfoBody;
import com.galdarix.intelligent_community.models.payUtil.PayBody;
import com.galdarix.intelligent_community.models.payUtil.PayResult;
import com.galdarix.intelligent_community.models.payUtil.PayUpdateBody;
import com.galdarix.intelligent_community.models.secom.bean.SecomCommunicationFamilyInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.intelligent_community.models.secom.body.SecomCommunicationFamilyInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceOpenBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceReportListBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceReportStatusBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceStatusBody;
import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;
import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;
import com.galdarix.intelligent_community.models.set.body.FeedBackBody;
import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;
import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;
import com.galdarix.intelligent_community.models.warranty_repair.body.WarrantyBody;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceBody;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;
import com.galdarix.lib.login.login.body.RegisterBody;
import com.galdarix.lib.login.login.body.SmsBody;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.KJTPayInfoResult;
import community.haier.com.base.basenet.RefreshUserInfo;
import community.haier.com.base.result.UserInfoResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    /**
     * A POST whose three values all travel in the query string, so Retrofit sends an empty body.
     * The int osVersion is written with String.valueOf, so 28 becomes osVersion=28, and a null
     * appType or appVersion is left out of the URL instead of being sent as the text null.
     */
    @POST("forceUpdate/androidUpdateInfo.json")
    Observable<VersionUpdateBean> appUpdate(@Query("appType") String appType, @Query("appVersion") String appVersion, @Query("osVersion") int osVersion);


    @FormUrlEncoded
    @POST("location/bindRoom.json")
    Observable<CommitRoomInfoBean> commitRoomInfo(@Field("host_name") String hostname, @Field("phone") String phone,
                                                  @Field("user_id") String userId, @Field("room_id") String roomid,
                                                  @Field("user_type") String usertype);

    /**
     * The serialized WarrantyBody is the whole request; no query, form or header values are added.
     */
    @POST("Repair/repair.json")
    Observable<BaseResult> addRepair(@Body WarrantyBody body);

    /**
     * Uses the same path as getHouseList and getMyAddress. The three differ only in parameter
     * types and in the bean the response is parsed into, so a change to this endpoint's reply
     * format affects all three.
     */
    @GET("userInfo/myAddress.json")
    Observable<UserAddressListBean> getUserAddress(@Query("userId") String userId,@Query("status") String status);
    /**
     * A GET sends all four values as query parameters, so uhome_token appears in the request URL.
     * Any null value is omitted from the query.
     */
    @GET("user/newLogin.json")
    Observable<UserInfoResult> getUserInfo(@Query("mobile") String mobile, @Query("uhome_token") String uhome_token,@Query("user_name") String user_name,@Query("user_id") String user_id);

    /**
     * The path starts with a slash, so it resolves against the host root and ignores any path
     * segment in the base URL. login, quickLogin, thirdLogin, refreshLogin and refreshthirdToken
     * all post here and differ only in the form fields they send; this variant adds the two
     * captcha fields. The reply is parsed into a map with string keys and values.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<Map<String,String>> login(@Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("connection") String conect, @Field("username") String username, @Field("password") String password, @Field("type_uhome") String type_uhome, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign, @Field("captcha_token") String captcha_token, @Field("captcha_answer") String captcha_answer);

    /**
     * Sends the same token request as login without captcha_token and captcha_answer; every other
     * field and key name matches.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<Map<String,String>> quickLogin(@Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("connection") String conect, @Field("username") String username, @Field("password") String password, @Field("type_uhome") String type_uhome, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign);

    /**
     * Adds four social_* fields between password and type_uhome in the password-style form; the
     * remaining fields match quickLogin.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<Map<String,String>> thirdLogin(@Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("connection") String conect, @Field("username") String username, @Field("password") String password, @Field("social_type") String social_type, @Field("social_open_id") String social_open_id, @Field("social_access_token") String social_access_token, @Field("social_extra") String social_extra, @Field("type_uhome") String type_uhome, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign);

    /**
     * Sends refresh_token in place of connection, username and password. grant_type is whatever
     * the caller passes, because the interface fixes no value.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<Map<String,String>> refreshLogin(@Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("refresh_token") String refresh_token, @Field("type_uhome") String type_uhome, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign);

    /**
     * Combines refreshLogin's refresh_token with the four social_* fields that thirdLogin sends.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Observable<Map<String,String>> refreshthirdToken(@Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("refresh_token") String refresh_token, @Field("social_type") String social_type, @Field("social_open_id") String social_open_id, @Field("social_access_token") String social_access_token, @Field("social_extra") String social_extra,@Field("type_uhome") String type_uhome, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign);

    /**
     * Another root-relative path. The Authorization header is sent exactly as given, so any scheme
     * prefix must already be part of token. The response is parsed into an untyped Object, which
     * leaves its shape to the caller.
     */
    @FormUrlEncoded
    @POST("/uhome/signout")
    Observable<Object> quit(@Header("Authorization") String token, @Field("uhome_client_id") String uhome_client_id, @Field("uhome_app_id") String uhome_app_id, @Field("uhome_sign") String uhome_sign, @Field("uhome_token") String uhome_token);



    /**
     * A relative path, unlike register's leading slash, so it is appended under the base URL's
     * path. SmsBody is serialized as the body, and the token goes in the Authorization header.
     */
    @POST("v2/sms-verification-code/send")
    Observable<Map<String,String>> smsCode(@Header("Authorization") String token,@Body SmsBody body);

    /**
     * A POST with no body and no parameters. Retrofit sends an empty body, so the Authorization
     * header is the only value the caller supplies.
     */
    @POST("v1/captcha")
    Observable<Map<String,String>> verificationCode(@Header("Authorization") String token);

    /**
     * The leading slash makes this path resolve from the host root. verificationCode and
     * identifierPhone resolve under the base URL's path, so all three share a v1 prefix only when
     * the base URL has no path.
     */
    @POST("/v1/signup")
    Observable<Map<String,String>> register(@Header("Authorization") String token, @Body RegisterBody registerBody);

    /**
     * The phone argument is sent under the query key identifier. The reply is parsed into a map of
     * Boolean values rather than strings.
     */
    @GET("v1/users/identifier-available")
    Observable<Map<String,Boolean>> identifierPhone(@Header("Authorization") String token,@Query("identifier") String phone);

    /**
     * The caller supplies every header value. Retrofit treats a Content-Type header parameter as
     * the media type of the serialized RefreshUserInfo body. Content-Encoding is only sent as a
     * header; nothing here compresses the body to match it.
     */
    @POST("uhome/acbiz/device/get_cityDevlist")
    Observable<Map<String,String>> refresh(@Header("clientId") String client_Id,
                                           @Header("accessToken") String accessToken,
                                           @Header("appKey") String pKey,
                                           @Header("appId") String appid,
                                           @Header("appVersion") String version,
                                           @Header("Content-Encoding") String encoding,
                                           @Header("Content-Type") String type,
                                           @Body RefreshUserInfo userInfo);
    /**
     * The CommunityBody object is the whole request. queryCommunityList, by contrast, searches
     * communities by a name fragment sent as a form field.
     */
    @POST("location/getCommunityListByAreaCode.json")
    Observable<CommunityListBean> getCommunityList(@Body CommunityBody body);

    /**
     * A POST with both identifiers in the query string and an empty body. The key spellings differ
     * (room_id versus userId) and are sent exactly as written.
     */
    @POST("message/getUserMessageCountByNoRead.json")
    Observable<UnReadMsgReturnBean> getUserMessageCountByNoRead(@Query("room_id") String room_id,@Query("userId")String userId );


    /**
     * Uses the same path as getPropertyPhone, but sends a POST with a String id and parses the
     * reply into PropertyTelBean. The two are separate declarations, so changing one leaves the
     * other as it is.
     */
    @POST("contact/getPropertyTel.json")
    Observable<PropertyTelBean> getCommunityCall(@Query("communityId") String communityId);

    /**
     * The Long id is sent as text, so 123 becomes lifepayment_id=123. A null Long drops the field
     * entirely.
     */
    @FormUrlEncoded
    @POST("lifePayMent/getLifePayMentStatusForId.json")
    Observable<PayStatusBean> getPayStatus(@Field("lifepayment_id") Long lifepayment_id);

    /**
     * Sends five form fields. The four Long ids are converted to text, and ids is passed through
     * as a single string, so any list must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST("lifePayMent/payMentDate.json")
    Observable<PaymentDateBean> getOrderidByIds(@Field("userId") Long userId,@Field("communityId") Long communityId,@Field("roomId") Long roomId ,@Field("type") Long type , @Field("ids") String ids);

    /**
     * UserCommunityBody is also the request body for getWuyeGuanjia, so a change to its fields
     * alters both requests.
     */
    @POST("Frequency/queryNewUserFrequency.json")
    Observable<ChannelListBean> getChannelNew(@Body UserCommunityBody info);

    /**
     * Shares its path and MessageBody type with getDeviceMsgList; only the response bean differs,
     * so the method a caller picks decides how the reply is parsed.
     */
    @POST("message/getMsgList.json")
    Observable<CommunityMessageBean> getCommunityMsgList(@Body MessageBody info);


    /**
     * The request body is a RoomInfoBody. getRoomInfoByCommunityId reaches room data through a GET
     * with only the community id.
     */
    @POST("location/getCommunityBuildingInfoV330.json")
    Observable<RoomInfoBean> getRoomInfo(@Body RoomInfoBody info);

    @POST("location/getUserInfoOfRoom.json")
    Observable<GetUerRoomResult> getUserRoom(@Body RoomBody body);

    /**
     * community_id goes in the URL as a query parameter. A null id is omitted, which leaves the
     * request with no query at all.
     */
    @GET("location/getNewCommunityBuildingInfo.json")
    Observable<RoomDataBean> getRoomInfoByCommunityId(@Query("community_id") String community_id);

    /**
     * The search text is sent as a form field, so form encoding escapes spaces and non-ASCII
     * characters in the body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("location/getCommunityListByLikesName.json")
    Observable<CommunityChooseBean> queryCommunityList(@Field("likesName") String likesName);



    /**
     * Posts the HttpsBody and parses the reply into HttpsResult. No header parameter is declared,
     * so the body carries everything this call sends.
     */
    @POST("app/token.json")
    Observable<HttpsResult> httpsToken(@Body HttpsBody info);

    /**
     * The third declaration for userInfo/myAddress.json. userId is a primitive int, so it can
     * never be omitted, and 0 is sent as userId=0. No status parameter is sent.
     */
    @GET("userInfo/myAddress.json")
    Observable<HouseInfoBean> getHouseList(@Query("userId") int userId);

    /**
     * A boxed Integer status, unlike the String in getUserAddress, lets a caller pass null to
     * leave status out of the query.
     */
    @GET("userInfo/myAddress.json")
    Observable<MyHouseRspBean> getMyAddress(@Query("userId") String userId,@Query("status") Integer status);

    /**
     * Paging uses limit and offset. Both are ints and always sent, so limit 10 with offset 20
     * yields limit=10&offset=20, and a first page must pass offset 0 explicitly. A null userid or
     * servicenum is dropped from the URL.
     */
    @GET("Service/getList.json")
    Observable<ServiceResult> getServiceList(@Query("limit") int limit ,
                                             @Query("offset") int offset ,
                                             @Query("userid") String userid ,
                                             @Query("servicenum") String servicenum);

    /**
     * The three ids are sent as query parameters of a GET, and a null Long leaves its key out.
     */
    @GET("userInfo/saveUserInfo.json")
    Observable<HouseChangeBean> saveHouseInfo(@Query("userId") Long userId ,@Query("communityId") Long communityId ,@Query("roomId") Long roomId);

    /**
     * A single Long query parameter. A null value is never sent as user_id=null; the key is
     * omitted instead.
     */
    @GET("minjApi/getMinjNewList.json")
    Observable<MinJinListBean> getMinJinList(@Query("user_id") Long userid);

    /**
     * Shares its path and MessageBody request type with getCommunityMsgList, but parses the
     * response into DeviceMessageBean.
     */
    @POST("message/getMsgList.json")
    Observable<DeviceMessageBean> getDeviceMsgList(@Body MessageBody info);

    /**
     * The GET counterpart of getCommunityCall, taking a Long id. Here communityId travels in the
     * URL of a GET rather than a POST.
     */
    @GET("contact/getPropertyTel.json")
    Observable<PropertyPhoneBean> getPropertyPhone(@Query("communityId") Long communityId);

    /**
     * Sends ordersnum and module as form fields. Both are Strings here, while evaluate sends
     * ordersnum as a Long.
     */
    @FormUrlEncoded
    @POST("Service/ordersSure.json")
    Observable<BaseResult> serviceSure(@Field("ordersnum") String ordersnum,@Field("module") String module);

    /**
     * servicenum is a Long form field and module a String, and a null in either drops that field
     * from the form.
     */
    @FormUrlEncoded
    @POST("Service/getDetailsList.json")
    Observable<SuggestDetailBean> getSuggestDetail(@Field("module") String module,@Field("servicenum") Long servicenum);

    /**
     * The two primitive ints are always present in the form, so a value of 0 is sent as
     * evalutionNumber=0 and cannot be omitted. All keys are sent exactly as spelled in the
     * annotations.
     */
    @FormUrlEncoded
    @POST("Service/ordersEva.json")
    Observable<BaseResult> evaluate(@Field("ordersnum") Long ordersnum,
                                    @Field("module") String module, @Field("eva") String eva,
                                    @Field("evalutionNumber") int evalutionNumber,
                                    @Field("responseTime") int responseTime);

    /**
     * msg_id is a primitive int. getPayDetail calls the same path and parses the reply into
     * PayDetailBean.
     */
    @GET("message/getMessageInfo.json")
    Observable<MsgInfoBean> getMsgInfoById(@Query("msg_id") int msg_id);

    /**
     * A POST that carries its three ids only in the query string. There is no leading slash, so
     * the path resolves under the base URL's path like the other relative endpoints.
     */
    @POST("lockcar.json")
    Observable<LockCarBean> lockCar(@Query("user_id") Long userId,
                                    @Query("community_id") Long community_id,
                                    @Query("room_id") Long room_id);

    /**
     * Takes the same parameters as lockCar but calls a different path; both parse the reply into
     * LockCarBean.
     */
    @POST("unlockcar.json")
    Observable<LockCarBean> unLockCar(@Query("user_id") Long userId,
                                      @Query("community_id") Long community_id,
                                      @Query("room_id") Long room_id);

    /**
     * The third call that takes the user, community and room ids; here the reply is parsed into
     * CarStatusBean.
     */
    @POST("querycar.json")
    Observable<CarStatusBean> getCarStatus(@Query("user_id") Long userId
            ,@Query("community_id") Long community_id,
            @Query("room_id") Long room_id);

    /**
     * All four arguments are query values. ContNO keeps its capital letters in the URL because
     * Retrofit sends the annotation's name unchanged.
     */
    @POST("openDoor.json")
    Observable<MinJinOpenBean> openMinJin(@Query("ip") String ip,
                                          @Query("doorID") String doorID,
                                          @Query("ContNO") String ContNO,
                                          @Query("community_id") String community_id);


    /**
     * roomId and userId go in the query of a POST with an empty body, and every family call below
     * starts with the same pair.
     */
    @POST("family/getRoomInfo.json")
    Observable<FamilyResult> family(@Query("roomId") String roomId, @Query("userId") String userId);

    /**
     * Sends the same two query keys as family; only the path and the reply bean change.
     */
    @POST("family/getNewFamilyCount.json")
    Observable<FamilyBean> familyCount(@Query("roomId") String roomId, @Query("userId") String userId);

    /**
     * Adds memberId and type to the room and user pair. type is a free String that is passed
     * through unchanged.
     */
    @POST("family/checkNewFamilyApply.json")
    Observable<BaseResult> checkFamily(@Query("roomId") String roomId, @Query("userId") String userId,@Query("memberId") String memberId, @Query("type") String type);

    /**
     * The request matches familyCount exactly; the reply is parsed into ApplyFamilyResult.
     */
    @POST("family/getNewFamilyList.json")
    Observable<ApplyFamilyResult> applyFamilyList(@Query("roomId") String roomId, @Query("userId") String userId);

    /**
     * The tokens query value is passed through as given. As with the other family calls, any null
     * is omitted from the URL.
     */
    @POST("family/deleteFamily.json")
    Observable<BaseResult> deletefamily(@Query("roomId") String roomId, @Query("userId") String userId,@Query("memberId") String memberId, @Query("tokens") String tokens);


    /**
     * The image data travels inside UploadHeadImgBody, serialized by the converter, rather than
     * being sent as a multipart part.
     */
    @POST("user/uploadHeadImage.json")
    Observable<UploadHeadImgBean> uploadHeadImg(@Body UploadHeadImgBody info);

    /**
     * A form-encoded request that sends userId under the key user_id and nickName under nick_name.
     */
    @FormUrlEncoded
    @POST("user/setUserInfo.json")
    Observable<UploadNickNameBean> uploadNickName(@Field("user_id") String userId, @Field("nick_name") String nickName);

    /**
     * SaveVisitorBody is the whole request; no query or form data is added.
     */
    @POST("visitant/saveNewVisitant.json")
    Observable<SaveVisitorBean> saveVisitant(@Body SaveVisitorBody body);


    @POST("suggestion/commitSuggestion.json")
    Observable<FeedBackBean> feedBack(@Body FeedBackBody body);

    @POST("ComplaintPraise/saveComplaintPraise.json")
    Observable<SaveSuggestBean> savePraise(@Body SuggestCommitBody info);

    /**
     * PayBody is sent and the reply parsed into PayResult. confirmPayment and payUpdate are
     * separate calls with their own bodies, and nothing in the interface enforces an order among
     * the three.
     */
    @POST("pay/getPayUrl.json")
    Observable<PayResult> pay(@Body PayBody info);

    /**
     * KJTConfirmPaymentBody is the entire request, posted under the merchant path rather than the
     * pay path.
     */
    @POST("merchant/confirmPayment.json")
    Observable<BaseResult> confirmPayment(@Body KJTConfirmPaymentBody info);

    /**
     * Posts PayUpdateBody as the whole request and parses the reply into BaseResult.
     */
    @POST("pay/updateTradeStatusOfFundpay.json")
    Observable<BaseResult> payUpdate(@Body PayUpdateBody info);

    /**
     * order_id is a String form field here, while getOrderidByIds sends its numeric ids as Longs.
     */
    @FormUrlEncoded
    @POST("lifePayMent/getLifePayMentOrder.json")
    Observable<BillDetailBean> getBillDetail(@Field("order_id") String order_id);

    /**
     * Uses the same path and int msg_id as getMsgInfoById, but parses the reply into
     * PayDetailBean.
     */
    @GET("message/getMessageInfo.json")
    Observable<PayDetailBean> getPayDetail(@Query("msg_id") int msg_id);


    /**
     * ChannelSaveBean is posted as the body, and the reply is parsed into BaseBean, a different
     * type from the BaseResult used by other calls.
     */
    @POST("Frequency/saveUserfrequency.json")
    Observable<BaseBean> saveChannel(@Body ChannelSaveBean body );

    /**
     * The paging values are Strings here, so they are sent exactly as given; for example, limit
     * "10" and offset "0" produce limit=10&offset=0, and a null drops the key.
     */
    @GET("Advertisement/goodsGroupBuyingList.json")
    Observable<GroupByingReturn> getGroupBuyImage(@Query("id") String id, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * Takes the same UserCommunityBody as getChannelNew; only the path and the reply type differ.
     */
    @POST("Frequency/queryButlerInfoByUserId.json")
    Observable<WuyeGuanjiaBean> getWuyeGuanjia(@Body UserCommunityBody info);

    //report
    @POST("secomapp/getSecurityReportList.json")
    Observable<ServiceReportResult> getReportList(@Body SecomServiceReportListBody body);
    //status
    @POST("secomapp/updateReadFlag.json")
    Observable<BaseResult> changeReportStatus(@Body SecomServiceReportStatusBody body);
    //status
    @POST("secomapp/getServiceStatusForApp.json")
    Observable<ServiceStatusResult> getServiceStatus(@Body SecomServiceStatusBody body);

    //get service info
    @POST("secomapp/getServiceSumInfo.json")
    Observable<ServiceInfoResult> getServiceInfo(@Body SecomServiceInfoBody body);

    //save service info
    @POST("secomapp/saveServiceBasicInfor.json")
    Observable<BaseResult> saveServiceOpenInfo(@Body SecomServiceOpenBody body);

    //get device list
    @POST("dnk/app/deviceList.json")
    Observable<DeviceResult> getDnkDevice(@Body SecomInfoBody body);
    //get F&C
    @POST("secomapp/getCommunicationAndFamilyInfo.json")
    Observable<SecomCommunicationFamilyInfoResult> getCommunicationAndFamilyInfo(@Body SecomCommunicationFamilyInfoBody body);
    //edit userinfo
    @POST("secomapp/editBaseDataOfOwner.json")
    Observable<BaseResult> addUserInfo( @Body SecomInfoBody body);

    ////kjt
    @POST("merchant/payChannel.json")
    Observable<KJTPayInfoResult> getKJTPayinfo( @Body KJTPayInfoBody body);
    //home top ads
    @POST("Advertisement/HomeAds.json")
    Observable<HomeAdsReturn> getHomeAds( @Query("communityId")String ID );

    //get other item
    @GET("otherItem/getOtherItem.json")
    Observable<ServiceOtherItemBean>  getOtherItem( @Query("communityId")String ID );

    //get repair price
    @POST("Repair/getRepairQuotation.json")
    Observable<PriceResult> getRepairPrice(@Body PriceBody body);


}
