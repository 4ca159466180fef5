/*
 * Builds request bodies for the security-service screens and hands each to the API object from
 * RetrofitFactory, returning the Observable without subscribing, so the caller picks the threads
 * and handles the results. Every method except addInfo targets HttpConstant.ANZHUSERVER. Every
 * method except addInfo and changeReportStatus reads the current user id from UserInfoUtil, and
 * most also read the room id, at the moment the method is called. Those values must therefore
 * already be set before any of these methods is used. The class keeps no state between requests;
 * its only field is the lazily created shared instance.
 */
package com.galdarix.intelligent_community.models.secom.model;

import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;
import com.galdarix.intelligent_community.models.secom.bean.SecomCommunicationFamilyInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;
import com.galdarix.intelligent_community.models.secom.body.SecomCommunicationFamilyInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceInfoBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceOpenBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceReportListBody;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceReportStatusBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;

import java.util.List;

import rx.Observable;

public class SecomModel {

    private static SecomModel instance;
    /**
     * The instance is created on the first call, and because the method itself is synchronized,
     * concurrent first callers still end up with a single instance. SecomPresenter does not use
     * this accessor and builds its own model with new.
     */
    public static synchronized SecomModel getInstance(){
        if(instance==null){
            synchronized (SecomModel.class){
                instance=new SecomModel();
            }
        }
        return instance;
    }

    /**
     * 提交用户证件信息
     */
    public Observable<BaseResult> addInfo(String baseUrl,String userId,String documentType,String userName,String cardNum,String userBirth,String userSex,List cardPic,String cardDate){
        // Unlike the other methods, the user id comes from the caller instead of UserInfoUtil.
        // cardPic is a raw List that is passed into the body as given.
        SecomInfoBody body = new SecomInfoBody(userId,documentType,userName,cardNum,userBirth,userSex,cardPic,cardDate);

        // The server base URL is supplied by the caller here, while every other request uses
        // HttpConstant.ANZHUSERVER.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).addUserInfo(body);
    }

    /**
     * 保存服务开通信息
     * @param servicePlan     套餐
     * @param serviceTerm     服务期限
     * @param userQuestion    用户安全问题
     * @param userAnswer      用户安全问题答案
     */
    public Observable<BaseResult> saveServiceOpenInfo(String servicePlan, String serviceTerm, String userQuestion,
                                               String userAnswer, List<SecomServiceOpenBody.CommunicationBean> communications,
                                               List<SecomServiceOpenBody.FamilyBean> families){
        // User id and room id are read from UserInfoUtil at the moment the body is built. The
        // communication and family lists are placed into the body as passed in.
        SecomServiceOpenBody body = new SecomServiceOpenBody(UserInfoUtil.getUser_id(),
                servicePlan,
                serviceTerm,
                userQuestion,
                userAnswer,
                UserInfoUtil.getRoom_id(),
                communications,
                families);
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).saveServiceOpenInfo(body);
    }


    public Observable<MyHouseRspBean> getHouseInfo(){
        // Only the user id is sent to identify the caller; the second argument is passed as null.
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).getMyAddress(UserInfoUtil.getUser_id(), null);
    }


    public Observable<ServiceInfoResult> getServiceInfo(){
        // The service info request is scoped to the current room and user.
        SecomServiceInfoBody body=new SecomServiceInfoBody(UserInfoUtil.getRoom_id(),UserInfoUtil.getUser_id());
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).getServiceInfo(body);
    }

    /**
     * 获取服务报告信息
     */
    public Observable<ServiceReportResult> getReportList(){
        // Reports are requested for the same room and user scope as getServiceInfo.
        SecomServiceReportListBody body=new SecomServiceReportListBody(UserInfoUtil.getRoom_id(),UserInfoUtil.getUser_id());
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).getReportList(body);
    }

    public Observable<BaseResult> changeReportStatus(String reportId){
        // Only the report id is sent, because this body carries no user or room fields.
        SecomServiceReportStatusBody body=new SecomServiceReportStatusBody(reportId);
        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).changeReportStatus(body);
    }


    /**
     * 查询同住用户资料
     */
    public Observable<SecomCommunicationFamilyInfoResult> getCommunicationAndFamilyInfo(){
        // The result carries the contact and family lists plus the security question and answer
        // that SecomPresenter.getCommunicationAndFamilyInfo reads back.
        SecomCommunicationFamilyInfoBody body=new SecomCommunicationFamilyInfoBody(UserInfoUtil.getRoom_id(),UserInfoUtil.getUser_id());

        return RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER).getCommunicationAndFamilyInfo(body);
    }

}
