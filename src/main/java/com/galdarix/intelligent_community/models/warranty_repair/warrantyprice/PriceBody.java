/*
 * Request body for the price lookup, holding only the community id that WarrantyModelImpl.getPrice
 * sets.
 */
package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import java.io.Serializable;

public class PriceBody implements Serializable {
    String community_id;

    public PriceBody(String community_id) {
        this.community_id = community_id;
    }
}
