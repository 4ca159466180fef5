/*
 * Declares the one call that sends an order evaluation to the server at baseUrl and emits the
 * server's BaseResult.
 */
package com.galdarix.intelligent_community.models.serviceorder.evaluate.model;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public interface EvaluateModel {

    Observable<BaseResult> evaluate(String baseUrl,Long ordersnum,String module,String eva,int servicequality,int response);
}
