/*
 * Runs the evaluation request away from the main thread and reports the outcome to the MPInterface
 * given at construction, which EvaluateActivity passes as itself. Each evaluate call subscribes
 * once, and each response ends in exactly one success or failed call. The calling activity is used
 * only to look up the network-error text.
 */
package com.galdarix.intelligent_community.models.serviceorder.evaluate.presenter;

import android.app.Activity;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.serviceorder.evaluate.model.EvaluateModelImpl;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.MPInterface;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluatePresenter {

    MPInterface mpInterface;

    public EvaluatePresenter(MPInterface mpInterface) {
        this.mpInterface = mpInterface;
    }

    public void evaluate(final Activity activity, String baseUrl, Long ordersnum, String module, String eva
            , int servequality, int response) {

        // subscribeOn(io) runs the network call on an IO thread. observeOn(mainThread) delivers
        // onNext and onError on the main thread, so the view can update its dialog and toasts.
        EvaluateModelImpl.getInstance().evaluate(baseUrl, ordersnum, module, eva, servequality, response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error becomes the generic net_error text rather
                        // than the exception message.
                        mpInterface.failed("", activity.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {

                        // A reply counts as success only when retCode equals HttpConstant.SucCode;
                        // otherwise the server's retInfo is passed on as the failure message. Both
                        // callbacks pass an empty "from".
                        if (baseResult.getRetCode().equals(HttpConstant.SucCode)) {
                            mpInterface.success("", baseResult);
                        } else {
                            mpInterface.failed("", baseResult.getRetInfo());
                        }
                    }
                });

    }

}
