/*
 * Request payload holding a room id and user id, fixed at construction with no getters or setters
 * to change or read them.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;

public class SecomServiceInfoBody implements Serializable {
    private static final long serialVersionUID = 2733954073235718601L;
    private String roomId;
    private String userId;

    public SecomServiceInfoBody(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
