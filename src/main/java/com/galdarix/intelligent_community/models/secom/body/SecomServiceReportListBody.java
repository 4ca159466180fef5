/*
 * Request payload naming a room and user by id, set once in the constructor and never exposed
 * through accessors.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;

public class SecomServiceReportListBody implements Serializable {
    private static final long serialVersionUID = 9027299157173250174L;
    private String roomId;
    private String userId;

    public SecomServiceReportListBody(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
