package com.galdarix.intelligent_community.models.message.body;

import java.io.Serializable;

/**
 * All fields are strings, so paging values travel as text, for example limit "20" and offset "40".
 */
public class MessageBody implements Serializable{

    private String typeId;
    private String roomId;
    private String userId;
    private String limit;
    private String offset;
    private String communityId;
    public MessageBody(String typeId, String roomId, String userId, String limit, String offset, String communityId) {
        this.typeId = typeId;
        this.roomId = roomId;
        this.userId = userId;
        this.limit = limit;
        this.offset = offset;
        this.communityId = communityId;
    }
}
