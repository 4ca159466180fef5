/*
 * Holds, on top of the BaseBean fields, a list of DataBean entries, each with an id, a mobile
 * number and a name.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

public class WuyeGuanjiaBean extends BaseBean{


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating a DataBean needs an enclosing WuyeGuanjiaBean
     * instance.
     */
    public class DataBean {

        /**
         * A primitive int, so it is 0 when never set, while the name and mobile fields stay null.
         */
        private int bulterId;
        private String bulterMobile;
        private String bulterName;

        public int getBulterId() {
            return bulterId;
        }

        public void setBulterId(int bulterId) {
            this.bulterId = bulterId;
        }

        public String getBulterName() {
            return bulterName;
        }

        public void setBulterName(String bulterName) {
            this.bulterName = bulterName;
        }

        public String getBulterMobile() {
            return bulterMobile;
        }

        public void setBulterMobile(String bulterMobile) {
            this.bulterMobile = bulterMobile;
        }

    }
}
