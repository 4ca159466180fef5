/*
 * Parses the data list straight into Payment items; the list is null when the key is missing.
 */
package com.galdarix.intelligent_community.bean;

import java.util.ArrayList;

/**
 * Answer of the community server (JSON via Gson): the unpaid fee items.
 */
public class PayMentListBean extends BaseBean {
    private ArrayList<Payment> data;

    public ArrayList<Payment> getData() {
        return data;
    }
}
