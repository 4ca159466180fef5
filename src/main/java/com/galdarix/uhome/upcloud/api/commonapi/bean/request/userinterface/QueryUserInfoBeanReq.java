/*
 * Request holding a uid together with an int id type and an int account type.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryUserInfoBeanReq extends BaseRequest {
    private static final long serialVersionUID = -1550758765634247661L;

    public int idType;

    public String uid;

    public int accType;

    public QueryUserInfoBeanReq() {

    }

    /**
     * The argument order is uid, accType, idType, which differs from the field declaration order;
     * both are ints, so swapping them compiles silently.
     */
    public QueryUserInfoBeanReq(final String uid, final int accType, final int idType) {
        this.idType = idType;
        this.uid = uid;
        this.accType = accType;
    }
}
