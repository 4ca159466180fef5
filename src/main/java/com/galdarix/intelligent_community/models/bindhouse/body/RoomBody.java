/*
 * Holds a room id and a user id, which GetUserRoomInfoModelImpl sends as the request body when it
 * looks up a user's room.
 */
package com.galdarix.intelligent_community.models.bindhouse.body;

import java.io.Serializable;

public class RoomBody implements Serializable {

    private String room_id;
    private String user_id;

    public RoomBody(String room_id, String user_id) {
        this.room_id = room_id;
        this.user_id = user_id;
    }
}
