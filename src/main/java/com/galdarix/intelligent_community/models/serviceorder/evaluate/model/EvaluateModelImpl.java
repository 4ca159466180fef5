/*
 * Implements the evaluation call by passing every argument to the Retrofit API that
 * RetrofitFactory builds for the given base URL. getInstance hands out a shared instance, but the
 * public constructor also allows separate ones.
 */
package com.galdarix.intelligent_community.models.serviceorder.evaluate.model;

import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public class EvaluateModelImpl implements EvaluateModel {

    private static EvaluateModelImpl instance;

    public static synchronized EvaluateModelImpl getInstance() {
        if (instance == null) {
            synchronized (EvaluateModelImpl.class) {
                instance = new EvaluateModelImpl();
            }
        }
        return instance;
    }

    public EvaluateModelImpl() {
    }

    @Override
    public Observable<BaseResult> evaluate(String baseUrl, Long ordersnum, String module, String eva, int servequality, int response) {
        // Only builds the Observable; nothing is sent until the presenter subscribes.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).evaluate(ordersnum, module, eva, servequality, response);
    }
}
