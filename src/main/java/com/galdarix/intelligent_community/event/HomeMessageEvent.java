/*
 * Carries a change tag and optional text. The one-argument constructor leaves description null, so
 * a receiver must check it before showing it; both fields are fixed at construction.
 */
package com.galdarix.intelligent_community.event;

/**
 * EventBus message to the home tab: what changed ("updateBindStatus", "updateMsg", ...) and, for
 * messages shown to the user, their text.
 */
public class HomeMessageEvent {
    private String message;
    private String description;

    public HomeMessageEvent(String message) {
        this.message = message;
    }

    public HomeMessageEvent(String message, String description) {
        this.message = message;
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
