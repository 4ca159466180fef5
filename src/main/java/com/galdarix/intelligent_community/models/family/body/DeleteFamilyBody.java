/*
 * Serializable holder for the user, member and room identifiers of a family-member deletion, set
 * once by the constructor and never changed afterwards.
 */
package com.galdarix.intelligent_community.models.family.body;

import java.io.Serializable;

public class DeleteFamilyBody implements Serializable {

    private String userId;
    private String memberId;
    private String roomId;

    public DeleteFamilyBody(String userId, String memberId, String roomId) {
        this.userId = userId;
        this.memberId = memberId;
        this.roomId = roomId;
    }
}
