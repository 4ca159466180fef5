/*
 * Drives the security-service screens. Each public method subscribes to one SecomModel request on
 * the io scheduler, observes the result on the Android main thread, and reports the outcome to the
 * single view passed to the constructor. Most methods cast that view to the interface they need:
 * SecomView, SecomServiceView, SecomReportListView or SecomCommunicationFamilyInfoView. A screen
 * may therefore only call the methods whose interface it implements; saveServiceOpenInfo instead
 * checks with instanceof, and changeReportStatus never touches the view. Only addUserInfo and
 * saveServiceOpenInfo add their subscriptions to the inherited mCompositeSubscription; the other
 * requests are subscribed directly. Failures are reported as toasts, log lines or the view's
 * onFailure, depending on the method.
 */
package com.galdarix.intelligent_community.models.secom.presenter;

import android.util.Log;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;
import com.galdarix.intelligent_community.models.secom.bean.SecomCommunicationFamilyInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceInfoResult;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceOpenBody;
import com.galdarix.intelligent_community.models.secom.model.SecomModel;
import com.galdarix.intelligent_community.models.secom.view.SecomCommunicationFamilyInfoView;
import com.galdarix.intelligent_community.models.secom.view.SecomReportListView;
import com.galdarix.intelligent_community.models.secom.view.SecomServiceView;
import com.galdarix.intelligent_community.models.secom.view.SecomView;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecomPresenter extends BasePresenter<IBaseView> {

    /**
     * The model is created directly instead of through SecomModel.getInstance(). It holds no
     * per-request state, so both routes build the same requests.
     */
    private SecomModel secomModel= new SecomModel();

    /**
     * Every callback reports to this view, and each method casts it to the interface that method
     * needs.
     */
    private IBaseView baseView;


    public SecomPresenter(IBaseView baseView){
        this.baseView=baseView;
    }

    /**
     * Submits identity-document details. On success the view must be a SecomView; network errors
     * and rejected results both go through the generic onFailure, with an empty first argument.
     */
    public void addUserInfo(String baseUrl,String userId,String documentType,String userName,String cardNum,String userBirth,String userSex,List cardPic,String cardDate){
        // The subscription is kept in mCompositeSubscription, so the base presenter's composite
        // tracks it together with saveServiceOpenInfo's request.
        mCompositeSubscription.add(secomModel.addInfo(baseUrl,userId, documentType, userName, cardNum, userBirth, userSex, cardPic, cardDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error shows the same fixed network-problem
                        // message, whatever the throwable was.
                        baseView.onFailure("","您的网络好像不太给力，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResult result) {

                        // Success here is judged by a retCode equal to HttpConstant.SucCode, while
                        // the other handlers use isSuccess().
                        if(result.getRetCode().equals(HttpConstant.SucCode)){
                            ((SecomView)baseView).onSuccess();
                        }else{
                            // The server's retInfo text becomes the failure message shown by the
                            // view.
                            baseView.onFailure("",result.getRetInfo());
                        }
                    }
                }));
    }


    /**
     * Serves two screens, the initial submit flow (SecomView) and the co-resident editing screen
     * (SecomCommunicationFamilyInfoView). The instanceof checks choose which success callback each
     * screen gets and which fixed failure text it shows.
     */
    public void saveServiceOpenInfo(String servicePlan, String serviceTerm, String userQuestion,
                                           String userAnswer, List<SecomServiceOpenBody.CommunicationBean> communications,
                                           List<SecomServiceOpenBody.FamilyBean> families){
        mCompositeSubscription.add(secomModel.saveServiceOpenInfo(servicePlan,serviceTerm, userQuestion, userAnswer, communications, families)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(Log.getStackTraceString(e));
                        // If baseView implements neither interface, the error is only logged and
                        // the view is never told.
                        if (baseView instanceof SecomView){
                            ((SecomView)baseView).onFailure("","提交失败");
                        }else if (baseView instanceof SecomCommunicationFamilyInfoView){
                            ((SecomCommunicationFamilyInfoView)baseView).onFailure("","资料更新失败");
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Success is judged by isSuccess(). A view implementing neither interface
                        // receives no callback on success either.
                        if (baseResult.isSuccess()){
                            if (baseView instanceof SecomView){
                                ((SecomView)baseView).onSuccess();
                            }else if (baseView instanceof SecomCommunicationFamilyInfoView){
                                ((SecomCommunicationFamilyInfoView)baseView).saveSuccess();
                            }

                        }else{
                            // A rejected save shows the server's retInfo as a toast and also
                            // passes a fixed failure text to the view's onFailure.
                            ToastUtil.showShort(App.mContext, baseResult.getRetInfo());
                            if (baseView instanceof SecomView){
                                ((SecomView)baseView).onFailure("","提交失败");
                            }else if (baseView instanceof SecomCommunicationFamilyInfoView){
                                ((SecomCommunicationFamilyInfoView)baseView).onFailure("","资料更新失败");
                            }
                        }
                    }
                }));

    }

    /**
     * 获取房屋信息
     */
    public void getHouseInfo(){
        // Shows the first house whose status is 8 on a SecomServiceView: its community name, its
        // reshaped address and its logo.
        secomModel.getHouseInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyHouseRspBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext,"获取房屋信息失败");
                    }

                    @Override
                    public void onNext(MyHouseRspBean result) {
                        if(result.isSuccess()){
                            List<MyHouseRspBean.MyHouseRspData> houseList=result.getData();
                            // A successful response with a null or empty house list only toasts
                            // the server's retInfo, and the view is not called.
                            if(houseList==null||houseList.isEmpty()){
                                ToastUtil.showShort(App.mContext,result.getRetInfo());
                            }else{
                                // If no entry has status 8, the loop ends without calling the view
                                // and without showing any message.
                                for(int i=0;i<houseList.size();i++){
                                    if(houseList.get(i).getStatus()==8){
                                        String name=houseList.get(i).getCommunityName();
                                        String address=houseList.get(i).getAddress();
                                        // 去掉小区名前缀，"X层Y户" 转为 "X0Y室"
                                        String[] add=address.split(name);
                                        address=add[add.length-1];
                                        String[] addMo=address.split("层");
                                        // The address is reshaped only when "层" is present.
                                        // Continuing the example, the pieces "1栋12" and "3户" give
                                        // "1栋12" + "0" + "3室" = "1栋1203室". Text after a second "层"
                                        // is dropped, because only the first two pieces are used.
                                        if(addMo.length>1){
                                            address=addMo[0]+"0"+addMo[1].replace("户","室");
                                        }
                                        ((SecomServiceView)baseView).setHouseInfo(name,
                                                address,
                                                houseList.get(i).getLogo());

                                        // Returning here means only the first matching house is
                                        // shown, even if later entries also have status 8.
                                        return;
                                    }
                                }
                            }
                        }else{
                            ToastUtil.showShort(App.mContext,result.getRetInfo());
                        }


                    }
                });
    }


    /**
     * 获取服务信息
     */
    public void getServiceInfo(){
        secomModel.getServiceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext,"获取服务信息失败");
                    }

                    @Override
                    public void onNext(ServiceInfoResult result) {
                        // On success all four values are read from getData() and passed together
                        // in one setServiceInfo call. On rejection the user sees only the toast,
                        // and the view is not called.
                        if(result.isSuccess()){
                            ((SecomServiceView)baseView).setServiceInfo(result.getData().getServiceRemainingPeriod(),
                                    result.getData().getServicePlan(),
                                    result.getData().getSecomServiceTel(),
                                    result.getData().getCountOfUnreadAlert());
                        }else{
                            ToastUtil.showShort(App.mContext,result.getRetInfo());
                        }


                    }
                });
    }

    /**
     * 获取服务报告
     */
    public void getReportList(){
        secomModel.getReportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceReportResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a network error the user sees a toast, and the report-list view
                        // also receives onFailure with the same text.
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext,"获取服务报告失败");
                        ((SecomReportListView)baseView).onFailure("","获取服务报告失败");
                    }

                    @Override
                    public void onNext(ServiceReportResult result) {
                        if(result.isSuccess()){
                            // A null data list is replaced with an empty ArrayList, so on success
                            // the view always receives a list.
                            if(result.getData()!=null){
                                List<ServiceReportResult.ReportBean> reportList=result.getData();
                                ((SecomReportListView)baseView).setReportList(reportList);
                            }else{
                                ((SecomReportListView)baseView).setReportList(new ArrayList<ServiceReportResult.ReportBean>());
                            }

                        }else {
                            ToastUtil.showShort(App.mContext, result.getRetInfo());
                            ((SecomReportListView) baseView).onFailure("", result.getRetInfo());
                        }

                    }
                });
    }

    /**
     * 修改服务报告状态
     */
    public void changeReportStatus(String reportId){
        // The outcome is only logged and the view is never called, so a screen calling this method
        // needs no particular view interface.
        secomModel.changeReportStatus(reportId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(Log.getStackTraceString(e));
                        LogUtil.e("修改安防服务报告状态失败");
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // A successful change is logged at info level; a rejection logs the
                        // server's retInfo as an error.
                        if(result.isSuccess()){
                            LogUtil.i("修改安防服务报告状态成功");
                        }else{
                            LogUtil.e(result.getRetInfo());
                        }
                    }
                });

    }


    /**
     * 查询同住用户资料及安全问题
     */
    public void getCommunicationAndFamilyInfo(){
        // Fills at most three contact slots and two family slots on the view, then sets the
        // security question and answer.
        secomModel.getCommunicationAndFamilyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SecomCommunicationFamilyInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext,"获取同住人资料失败");
                        ((SecomCommunicationFamilyInfoView)baseView).onFailure("","获取同住人资料失败");
                    }

                    @Override
                    public void onNext(SecomCommunicationFamilyInfoResult result) {
                        if (result.isSuccess()){
                            List<SecomCommunicationFamilyInfoResult.DataBean.CommunicationBean> communications=result.getCommunications();

                            // A null list leaves all three contact slots unset, and any entries
                            // after the third are ignored. Each size check fills one more slot: a
                            // list of 2 fills slots 1 and 2 only.
                            if(communications!=null){
                                if(communications.size()>0){

                                    ((SecomCommunicationFamilyInfoView)baseView).setCommunication1(communications.get(0));
                                }
                                if(communications.size()>1){

                                    ((SecomCommunicationFamilyInfoView)baseView).setCommunication2(communications.get(1));
                                }
                                if(communications.size()>2){

                                    ((SecomCommunicationFamilyInfoView)baseView).setCommunication3(communications.get(2));
                                }

                            }

                            // The family slots follow the same size checks, limited to two.
                            // setQuestionAnswer is still called afterwards, even when both lists
                            // are null.
                            List<SecomCommunicationFamilyInfoResult.DataBean.FamilyBean> families=result.getFamilies();
                            if(families!=null){
                                if(families.size()>0){

                                    ((SecomCommunicationFamilyInfoView)baseView).setFamily1(families.get(0));
                                }
                                if(families.size()>1){

                                    ((SecomCommunicationFamilyInfoView)baseView).setFamily2(families.get(1));
                                }

                            }

                            ((SecomCommunicationFamilyInfoView)baseView).setQuestionAnswer(result.getUserQuestion(),result.getUserAnswer());

                        }else{
                            // A rejected query toasts the server's retInfo and passes the same
                            // text to the view's onFailure.
                            ToastUtil.showShort(App.mContext, result.getRetInfo());
                            ((SecomCommunicationFamilyInfoView)baseView).onFailure("", result.getRetInfo());
                        }
                    }
                });

    }

}
