/*
 * Drives the home screen's network requests: each public method obtains an Observable from
 * HomeModelImpl, runs it on RxJava's IO scheduler, switches delivery to the Android main thread,
 * and passes a successful result to the matching HomeView callback. Subscriptions go into
 * mCompositeSubscription inherited from BasePresenter, except in getServiceStatus. Errors become
 * onFailure calls on the view carrying a tag string and the exception message. getServiceStatus
 * instead picks which service screen to open from the returned status code, or shows a toast. The
 * view behind getBaseView must implement HomeView, since every success path casts to it.
 */
package com.galdarix.intelligent_community.models.main.home.presenter;

import android.util.Log;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.GroupByingReturn;
import com.galdarix.intelligent_community.bean.HomeAdsReturn;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.PropertyTelBean;
import com.galdarix.intelligent_community.bean.ServiceOtherItemBean;
import com.galdarix.intelligent_community.bean.UnReadMsgReturnBean;
import com.galdarix.intelligent_community.bean.UserAddressListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.bean.WuyeGuanjiaBean;
import com.galdarix.intelligent_community.models.main.home.model.HomeModelImpl;
import com.galdarix.intelligent_community.models.main.home.view.HomeView;
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.intelligent_community.tmpcode.CarStatusBean;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.result.UserInfoResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenterImpl extends BasePresenter<IBaseView> implements HomePresenter {
    /**
     * A private model created with the presenter, not the shared getInstance one; its
     * HomeModelImpl type gives access to getServiceStatus.
     */
    private HomeModelImpl homeModel = new HomeModelImpl();
    /**
     * The view passed to the constructor; only advertise's error path uses it, while every other
     * callback goes through getBaseView() from BasePresenter.
     */
    private IBaseView baseView;

    /**
     * The constructor only stores baseView and calls the no-argument super constructor, so
     * getBaseView() returns whatever the base class was given elsewhere.
     */
    public HomePresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void advertise(String url, String commId) {
        // Adding the subscription to mCompositeSubscription means unsubscribing that composite
        // cancels it with the others; subscribeOn puts the request on the IO scheduler and
        // observeOn brings onNext and onError back to the main thread, where the view can touch
        // its widgets.
        mCompositeSubscription.add(homeModel.advertise(url, commId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeAdsReturn>() {
                    // Left empty, as in every subscriber here: the view hears only through onNext
                    // or onError, never when the stream ends.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Concatenating with "" turns a null message into the text "null", so
                        // onFailure never receives a null second argument.
                        baseView.onFailure("advertise", e.getMessage() + "");
                    }

                    // The cast throws ClassCastException if the view does not implement HomeView.
                    @Override
                    public void onNext(HomeAdsReturn result) {
                        ((HomeView) getBaseView()).advertise(result);
                    }
                }));
    }

    @Override
    public void telephone(String url, String commId) {
        // Failures here are tagged "telephone", and from this method on errors go to getBaseView()
        // rather than the stored baseView field.
        mCompositeSubscription.add(homeModel.telephone(url, commId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PropertyTelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("telephone", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(PropertyTelBean result) {
                        ((HomeView) getBaseView()).telephone(result);
                    }
                }));
    }

    @Override
    public void service(String url, String commId) {
        mCompositeSubscription.add(homeModel.service(url, commId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceOtherItemBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty tag is shared with channel, message, menjin, the three car
                        // calls and isBindHouse, so among these failures only the message text
                        // differs.
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(ServiceOtherItemBean result) {
                        ((HomeView) getBaseView()).service(result);
                    }
                }));
    }

    @Override
    public void tuangou(String url, String commId, String limit, String offset) {
        // limit and offset are passed through as unparsed strings, so any formatting or range
        // check belongs to the caller.
        mCompositeSubscription.add(homeModel.tuangou(url, commId, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupByingReturn>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("tuangou", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(GroupByingReturn result) {
                        ((HomeView) getBaseView()).tuangou(result);
                    }
                }));
    }

    @Override
    public void channel(String url, UserCommunityBody userCommunityBody) {
        // The body is handed to the model as is; the presenter neither reads nor changes it.
        mCompositeSubscription.add(homeModel.channel(url, userCommunityBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(ChannelListBean result) {
                        ((HomeView) getBaseView()).channel(result);
                    }
                }));
    }

    @Override
    public void message(String url, String roomId, String userID) {
        // roomId and userID are forwarded in that order; the model's third parameter is named
        // userName but receives this user id.
        mCompositeSubscription.add(homeModel.message(url, roomId, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnReadMsgReturnBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(UnReadMsgReturnBean result) {
                        ((HomeView) getBaseView()).message(result);
                    }
                }));
    }

    @Override
    public void menjin(String url, Long userName) {
        // userName is a Long here, not a String as in message and isBindHouse.
        mCompositeSubscription.add(homeModel.menjin(url, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MinJinListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(MinJinListBean result) {
                        ((HomeView) getBaseView()).menjin(result);
                    }
                }));
    }

    @Override
    public void carStatus(String baseurl, Long userName, Long commId, Long roomId) {
        mCompositeSubscription.add(homeModel.carStatus(baseurl, userName, commId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(CarStatusBean result) {
                        ((HomeView) getBaseView()).carStatus(result);
                    }
                }));
    }

    /**
     * carStatus, lockCar and unlockCar take the same three Long ids; the two lock calls both yield
     * a LockCarBean but report through different HomeView callbacks.
     */
    @Override
    public void lockCar(String baseurl, Long userName, Long commId, Long roomId) {
        mCompositeSubscription.add(homeModel.lockCar(baseurl, userName, commId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LockCarBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(LockCarBean result) {
                        ((HomeView) getBaseView()).lockCar(result);
                    }
                }));
    }

    @Override
    public void unlockCar(String baseurl, Long userName, Long commId, Long roomId) {
        // A result goes to HomeView.unlockCar, and a failed unlock, like a failed lock, carries an
        // empty tag.
        mCompositeSubscription.add(homeModel.unlockCar(baseurl, userName, commId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LockCarBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(LockCarBean result) {
                        ((HomeView) getBaseView()).unlockCar(result);
                    }
                }));
    }

    @Override
    public void isBindHouse(String url, String userId, String status) {
        mCompositeSubscription.add(homeModel.isbindHouse(url, userId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserAddressListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(UserAddressListBean result) {
                        ((HomeView) getBaseView()).isBindHouse(result);
                    }
                }));
    }

    @Override
    public void wuyeguanjia(String baseUrl, UserCommunityBody body) {
        mCompositeSubscription.add(homeModel.wuyeguanjia(baseUrl, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WuyeGuanjiaBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("wuyeguanjia", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(WuyeGuanjiaBean result) {
                        ((HomeView) getBaseView()).wuyeguanjia(result);
                    }
                }));
    }

    @Override
    public void newLogin(String url, String moblie, String token, String userName, String userId) {
        // The five strings pass to the model in the order received; a success is delivered to
        // HomeView.getUserInfo rather than a method named after the request.
        mCompositeSubscription.add(homeModel.newLogin(url, moblie, token, userName, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The tag "wuyeguanjia" is also used by the wuyeguanjia request, so that
                        // tag alone does not tell which of the two failed.
                        getBaseView().onFailure("wuyeguanjia", e.getMessage() + "");
                    }

                    @Override
                    public void onNext(UserInfoResult result) {
                        ((HomeView) getBaseView()).getUserInfo(result);
                    }
                }));
    }


    /**
     * Takes no arguments: the model reads the room and user ids from UserInfoUtil and targets a
     * fixed server.
     */
    public void getServiceStatus() {
        // The returned subscription is not added to mCompositeSubscription, so unsubscribing that
        // composite leaves this request running.
        homeModel.getServiceStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceStatusResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged with their full stack trace and shown as a short
                        // toast through App.mContext; the view's onFailure is not called.
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext, "获取服务状态失败");
                    }

                    @Override
                    public void onNext(ServiceStatusResult result) {
                        // A response whose isSuccess() is false shows the server's retInfo text
                        // instead of opening any screen.
                        if (result.isSuccess()) {
                            // Status codes choose the action: 0 and 5 open certification, 1 shows
                            // a toast, 2 opens the service-opening screen and 4 opens the service
                            // itself.
                            switch (result.getStatus()) {
                                case 0://未实名
                                // Case 0 has no break, so it shares this path; for example status
                                // 5 and status 0 both call the same certification callback.
                                case 5:
                                    ((HomeView) getBaseView()).toSecomCertification();
                                    break;
                                case 1://审核中
                                    // Status 1 only informs the user with a toast and opens no
                                    // screen.
                                    ToastUtil.showShort(App.mContext, "实名认证未审核");
                                    break;
                                case 2: // 可开通
                                    ((HomeView) getBaseView()).toSecomServiceOpen();
                                    break;
                                case 4://开通
                                    ((HomeView) getBaseView()).toSecomService();
                                    break;
                                // Any other code, such as 3, is ignored without feedback to the
                                // user.
                                default:
                                    break;
                            }
                        } else {
                            // retInfo is shown as returned and is the only user feedback on this
                            // path.
                            ToastUtil.showShort(App.mContext, result.getRetInfo());
                        }
                    }
                });
    }

}
