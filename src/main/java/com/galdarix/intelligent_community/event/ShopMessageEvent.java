/*
 * Holds one string tag, set once in the constructor and never changed, which the receiver compares
 * to decide what to reload.
 */
package com.galdarix.intelligent_community.event;

/**
 * EventBus message to the shop tab (ShopFragment): "updateShopAds" reloads the shop page's ads.
 */
public class ShopMessageEvent {
    private String message;

    public ShopMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
