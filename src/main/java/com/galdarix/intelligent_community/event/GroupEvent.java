/*
 * Holds one string message set at construction; DELETE_GROUP is the only message value declared
 * here.
 */
package com.galdarix.intelligent_community.event;

public class GroupEvent {
    public static final String DELETE_GROUP = "delete_group";
    private String message;

    public GroupEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
