/*
 * Read-only fee item whose four fields are all strings, so the price needs parsing before any sum
 * and any absent key stays null.
 */
package com.galdarix.intelligent_community.bean;

/**
 * One unpaid fee item of the room (getLifePayMentList.json): id, fee name, period and amount.
 */
public class Payment {
    private String id;
    private String type;
    private String time;
    private String price;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }
}
