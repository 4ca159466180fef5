package com.galdarix.intelligent_community.models.visitorinvite.module;

import com.galdarix.intelligent_community.bean.SaveVisitorBean;
import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;

import rx.Observable;

/**
 * Source of the visitor save call: takes a server value and request body and returns an Observable
 * of the result.
 */
public interface SaveVisitorModel {
    public Observable<SaveVisitorBean> saveVisitant(String server, SaveVisitorBody body);
}
