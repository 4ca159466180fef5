/*
 * Serializable pair of user and room identifiers, fixed at construction, with no accessors in this
 * class.
 */
package com.galdarix.intelligent_community.models.family.body;

import java.io.Serializable;

public class FamilyBody implements Serializable {

    private String userId;
    private String roomId;

    public FamilyBody(String userId, String roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }
}
