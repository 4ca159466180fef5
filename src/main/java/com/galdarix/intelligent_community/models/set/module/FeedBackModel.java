/*
 * Contract for sending a feedback body to a given base URL and getting the server's FeedBackBean
 * back as an Observable.
 */
package com.galdarix.intelligent_community.models.set.module;

import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;
import com.galdarix.intelligent_community.models.set.body.FeedBackBody;

import rx.Observable;

public interface FeedBackModel {
    Observable<FeedBackBean> feedBack(String url, FeedBackBody body);
}
