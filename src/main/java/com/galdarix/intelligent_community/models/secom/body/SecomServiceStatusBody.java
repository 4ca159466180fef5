/*
 * Request payload with a room id and user id, both fixed at construction, since the class offers
 * no setters or getters.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;

public class SecomServiceStatusBody implements Serializable {
    private static final long serialVersionUID = 7071935584085799379L;
    private String roomId;
    private String userId;

    public SecomServiceStatusBody(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
