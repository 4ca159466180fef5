/*
 * Implements SaveSuggestModel as a lazily created singleton that forwards each call to the API
 * object RetrofitFactory returns for the given sign. It builds no request itself and applies no
 * schedulers, so threading is left to subscribers.
 */
package com.galdarix.intelligent_community.models.suggestpraise.module;

import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class SaveSuggestModelImpl implements SaveSuggestModel {
    private static SaveSuggestModelImpl instance;

    /**
     * The method itself is synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized SaveSuggestModelImpl getInstance() {
        if (instance == null) {
            synchronized (SaveSuggestModelImpl.class) {
                instance = new SaveSuggestModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<SaveSuggestBean> savePraise(String sign,SuggestCommitBody suggestCommitBody) {
       // The API is looked up on each call with the sign passed in, so one model instance can
       // serve different signs.
       return  RetrofitFactory.getInstance()
               .getCustomHaierAPi(sign).savePraise(suggestCommitBody);
    }

    @Override
    public Observable<SuggestDetailBean> getSuggestDetail(String sign,String module,Long servicenum) {
        return RetrofitFactory.getInstance()
                .getCustomHaierAPi(sign).getSuggestDetail(module,servicenum);

    }
}
