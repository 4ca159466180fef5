/*
 * Holds one string message set at construction; UPDATE_LIST is the only message value declared
 * here.
 */
package com.galdarix.intelligent_community.event;

public class NewFriendEvent {
    public static final String UPDATE_LIST = "update_list";
    private String message;

    public NewFriendEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
