/*
 * Request holding an attribute name and value to match, plus an int query type.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryUserListByAttrBeanReq extends BaseRequest {
    private static final long serialVersionUID = -3311819884874263323L;

    public String attribName;

    public String attribValue;

    /**
     * Stays 0 unless set, since the field is a primitive int.
     */
    public int queryType;

    public QueryUserListByAttrBeanReq() {

    }

    public QueryUserListByAttrBeanReq(final String attribName, final String attribValue, final int queryType) {
        this.attribName = attribName;
        this.attribValue = attribValue;
        this.queryType = queryType;
    }
}
