/*
 * Request body naming a user, a record id and two MAC strings, one for the trigger and one for the
 * action. Both constructors only store the values and never check their format.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ChangeHomeSceneRecipeBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7973204882970737555L;
    public String userId;
    public String id;
    public String triggerMac;
    public String actionMac;

    public ChangeHomeSceneRecipeBeanReq() {
    }

    public ChangeHomeSceneRecipeBeanReq(String userId, String id, String triggerMac, String actionMac) {
        this.userId = userId;
        this.id = id;
        this.triggerMac = triggerMac;
        this.actionMac = actionMac;
    }
}
