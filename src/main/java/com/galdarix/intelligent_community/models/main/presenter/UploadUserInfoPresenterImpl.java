/*
 * Sends two profile updates to the server through a Retrofit API built for the given base URL, one
 * request per call: uploadHeadImg posts an UploadHeadImgBody, and uploadNickName sends the user id
 * and the new nickname. Each request runs on the RxJava io scheduler. Its answer comes back on the
 * Android main thread to the view passed to the constructor, as one success or one failure
 * callback per request. Both subscriptions are added to the inherited mCompositeSubscription.
 */
package com.galdarix.intelligent_community.models.main.presenter;

import com.galdarix.intelligent_community.models.main.bean.UploadHeadImgBean;
import com.galdarix.intelligent_community.models.main.bean.UploadNickNameBean;
import com.galdarix.intelligent_community.models.main.body.UploadHeadImgBody;
import com.galdarix.intelligent_community.models.main.view.UploadUserInfoView;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads the user's head image (user/uploadHeadImage.json) and nickname (user/setUserInfo.json);
 * the answers go to the view given to the constructor.
 */
public class UploadUserInfoPresenterImpl extends BasePresenter<UploadUserInfoView> {

    /**
     * Callback target set in the constructor; both subscribers call it directly, so it has to be
     * non-null before either upload starts.
     */
    private UploadUserInfoView mView;

    public UploadUserInfoPresenterImpl(UploadUserInfoView view) {
        mView = view;
    }

    public void uploadHeadImg(String url, UploadHeadImgBody body) {
        // The API is built from url on every call, subscribed on the io scheduler and observed on
        // the main thread, so the view callbacks may touch widgets; onCompleted stays empty
        // because each answer is already reported in onNext.
        mCompositeSubscription.add(RetrofitFactory.getInstance().getCustomHaierAPi(url)
                .uploadHeadImg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadHeadImgBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error ends here, whether network, HTTP or parsing; the Throwable
                        // is not passed on, so the view only learns that the head image upload
                        // failed.
                        mView.uploadHeadImgFailed();
                    }

                    @Override
                    public void onNext(UploadHeadImgBean uploadHeadImgBean) {
                        // Reaching onNext only means a response was parsed; the bean goes to the
                        // view unchecked.
                        mView.uploadHeadImgSuccessed(uploadHeadImgBean);
                    }
                }));
    }

    public void uploadNickName(String url, String userId, String nickName) {
        // Same pipeline as uploadHeadImg, with userId and nickName as the API method's arguments;
        // errors go to uploadNickNameFailed, not to the head image callback.
        mCompositeSubscription.add(RetrofitFactory.getInstance().getCustomHaierAPi(url)
                .uploadNickName(userId, nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadNickNameBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.uploadNickNameFailed();
                    }

                    @Override
                    public void onNext(UploadNickNameBean uploadNickNameBean) {
                        mView.uploadNickNameSuccessed(uploadNickNameBean);
                    }
                }));
    }
}
