/*
 * Request payload pairing a room id with a user id; both are set once in the constructor, and no
 * accessors read them back.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;

public class SecomCommunicationFamilyInfoBody implements Serializable {
    private static final long serialVersionUID = 2506043701101095941L;
    private String roomId;
    private String userId;

    public SecomCommunicationFamilyInfoBody(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
