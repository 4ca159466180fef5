/*
 * Wraps the answer's otherItem object, of which only the int id is read; Gson leaves id at 0 when
 * its key is absent, and otherItem itself stays null if the object is missing.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class ServiceOtherItemBean extends BaseBean {
    private OtherItem otherItem;

    public OtherItem getOtherItem() {
        return otherItem;
    }

    public void setOtherItem(OtherItem otherItem) {
        this.otherItem = otherItem;
    }

    public static class OtherItem {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
