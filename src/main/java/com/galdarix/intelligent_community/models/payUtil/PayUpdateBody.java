/*
 * Request body for the trade-update call, holding the payment result string given to updateTrade.
 */
package com.galdarix.intelligent_community.models.payUtil;

import java.io.Serializable;

public class PayUpdateBody implements Serializable
{
    private String resultOfOrder;

    public PayUpdateBody(String resultOfOrder)
    {
        this.resultOfOrder = resultOfOrder;
    }
}
