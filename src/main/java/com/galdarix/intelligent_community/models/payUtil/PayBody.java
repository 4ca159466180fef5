/*
 * Request body for the pay call, holding an order number, a user id and a channel code that are
 * set once in the constructor and never changed.
 */
package com.galdarix.intelligent_community.models.payUtil;

import java.io.Serializable;

public class PayBody implements Serializable{
    private String orderNo;//订单号
    private String userId;//用户id
    private String channel;//支付渠道码
    public PayBody(String orderNo, String userId, String channel) {
        this.orderNo = orderNo;
        this.userId = userId;
        this.channel = channel;
    }
}
