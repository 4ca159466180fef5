/*
 * Runs two lookups, each subscribed on an IO thread and handled on the main thread, and reports to
 * the view given to the constructor. Successful results go through a cast to GetUserRoomView, so
 * that view must implement it. Failures go to IBaseView.onFailure with either the reply's retInfo
 * or the Activity's network-error string. The room lookup accepts two success codes and tags its
 * failures "need"; the phone lookup accepts only SucCode and uses an empty tag. Each subscription
 * is added to the inherited mCompositeSubscription.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

import android.app.Activity;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.models.bindhouse.model.GetUserRoomInfoModelImpl;
import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;
import com.galdarix.intelligent_community.models.bindhouse.view.GetUserRoomView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetUserRoomPresenterImpl extends BasePresenter<IBaseView> implements GetUserRoomPresenter {
    private GetUserRoomInfoModelImpl getUserRoomInfoModel = GetUserRoomInfoModelImpl.getInstance();
    private IBaseView baseView;

    public GetUserRoomPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getUserRoom(final Activity activity, String baseUrl, String roomId, String userId) {
        mCompositeSubscription.add(getUserRoomInfoModel.getUserRoomInfo(baseUrl, roomId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetUerRoomResult>() {
                                       @Override
                                       public void onCompleted() {
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // Request and parsing errors arrive here, and the
                                           // message comes from the Activity's resources, not from
                                           // the reply.
                                           baseView.onFailure("need",activity.getString(R.string.net_error));
                                       }

                                       @Override
                                       public void onNext(GetUerRoomResult getUerRoomResult) {
                                           GetUerRoomResult result = getUerRoomResult;
                                           // Either HttpConstant.Code_1 or HttpConstant.SucCode
                                           // counts as success; any other code sends the server's
                                           // retInfo text to onFailure.
                                           if(result.getRetCode().equals(HttpConstant.Code_1)||result.getRetCode().equals(HttpConstant.SucCode)){
                                               GetUserRoomView getUserRoomView = (GetUserRoomView)baseView;
                                               getUserRoomView.getUserRoom(result);
                                           }else{
                                               baseView.onFailure("need",result.getRetInfo());
                                           }
                                       }
                                   })
        );
    }

    @Override
    public void getCommunityPhone(final Activity context, String url, Long communityId) {
        mCompositeSubscription.add(getUserRoomInfoModel.getCommunityPhone(url,communityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PropertyPhoneBean>() {
                                       @Override
                                       public void onCompleted() {
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // Same handling as the room lookup, but with an empty
                                           // tag so the view can tell the two failures apart.
                                           baseView.onFailure("",context.getString(R.string.net_error));
                                       }

                                       @Override
                                       public void onNext(PropertyPhoneBean result) {
                                           if(result.getRetCode().equals(HttpConstant.SucCode)){
                                               GetUserRoomView getUserRoomView = (GetUserRoomView)baseView;
                                               // Only the first entry's telephone is used, e.g. a
                                               // list of three contacts gives the first number. A
                                               // null or empty list gives an empty string, so phone
                                               // is called on every successful reply.
                                               if(result.getData()!=null&&result.getData().size()>0){
                                                   getUserRoomView.phone(result.getData().get(0).getTelephone());
                                               }else{
                                                   getUserRoomView.phone("");
                                               }

                                           }else{
                                               // A code other than SucCode sends the server's
                                               // retInfo text as the failure message.
                                               baseView.onFailure("",result.getRetInfo());
                                           }
                                       }
                                   })
        );
    }
}
