/*
 * Declares the suggestion feature's two network calls, each taking a sign string and returning an
 * RxJava Observable: one saves a suggestion body, and one fetches a suggestion's details by module
 * and number.
 */
package com.galdarix.intelligent_community.models.suggestpraise.module;

import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;

import rx.Observable;

public interface SaveSuggestModel {

    Observable<SaveSuggestBean> savePraise(String sign, SuggestCommitBody suggestCommitBody);

    Observable<SuggestDetailBean> getSuggestDetail(String sign, String module, Long servicenum);
}
