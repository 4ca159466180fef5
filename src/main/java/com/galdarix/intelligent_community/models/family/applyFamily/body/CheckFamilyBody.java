/*
 * Holds the four string values of an approve/reject request: acting user, member, room and
 * decision type, set only by the constructor.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.body;

public class CheckFamilyBody {

    private String userId;
    private String memberId;
    private String roomId;
    private String type;

    public CheckFamilyBody(String userId, String memberId, String roomId, String type) {
        this.userId = userId;
        this.memberId = memberId;
        this.roomId = roomId;
        this.type = type;
    }
}
