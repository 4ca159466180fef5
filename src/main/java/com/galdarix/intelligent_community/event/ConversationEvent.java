/*
 * Holds one string message set at construction, with RENAME and DELETE_GROUP as the message values
 * declared here.
 */
package com.galdarix.intelligent_community.event;

public class ConversationEvent {
    public static final String RENAME = "rename";
    public static final String DELETE_GROUP = "delete_group";
    private String message;

    public ConversationEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
