/*
 * Runs the suggestion model's calls on the IO scheduler, delivers results on the Android main
 * thread, and routes each outcome to the matching SaveSuggestView callback. Each subscription is
 * added to the inherited mCompositeSubscription, so its lifetime is tied to that container. The
 * constructor takes an IBaseView, but every callback casts it to SaveSuggestView, so the view
 * passed in must implement SaveSuggestView or the first result throws ClassCastException.
 * onCompleted does nothing; a response reaches the view only through onNext.
 */
package com.galdarix.intelligent_community.models.suggestpraise.presenter;

import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;
import com.galdarix.intelligent_community.models.suggestpraise.module.SaveSuggestModelImpl;
import com.galdarix.intelligent_community.models.suggestpraise.view.SaveSuggestView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveSuggestPresenterImpl extends BasePresenter<IBaseView> implements SaveSuggestPresenter {

    private SaveSuggestModelImpl saveSuggestModel = SaveSuggestModelImpl.getInstance();
    /**
     * The callbacks report through this field alone, set once in the constructor.
     */
    private IBaseView baseView;

    public SaveSuggestPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void saveSuggest(String sign, SuggestCommitBody suggestCommitBody) {
        mCompositeSubscription.add(saveSuggestModel.savePraise(sign,suggestCommitBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveSuggestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error the Observable emits ends in saveSuggestFailed; the throwable
                    // itself is not passed on.
                    @Override
                    public void onError(Throwable throwable) {
                        ((SaveSuggestView) baseView).saveSuggestFailed();
                    }

                    @Override
                    public void onNext(SaveSuggestBean saveSuggestBean) {
                        ((SaveSuggestView) baseView).saveSuggestSuccess(saveSuggestBean);
                    }
                }));
    }

    @Override
    public void getSuggestDetail(String sign, String module, Long servicenum) {
        // observeOn comes before subscribeOn here, unlike in saveSuggest, yet the effect is the
        // same: subscribeOn puts the request on the IO scheduler wherever it appears, and results
        // still reach the view on the main thread.
        mCompositeSubscription.add(saveSuggestModel.getSuggestDetail(sign, module, servicenum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SuggestDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((SaveSuggestView) baseView).getSuggestDetailFailed();
                    }

                    @Override
                    public void onNext(SuggestDetailBean suggestDetailBean) {
                        ((SaveSuggestView) baseView).getSuggestDetailSuccess(suggestDetailBean);
                    }
                }));
    }
}
