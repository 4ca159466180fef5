/*
 * Wraps version update details in a nested DataBean next to the BaseBean fields. The details are
 * an update kind, the new version, an install address, a description, adaptVersion and qualifyMsg.
 * Callers reach them through getData, which returns null until setData runs.
 */
package com.galdarix.intelligent_community.bean;

public class VersionUpdateBean extends BaseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created without an enclosing VersionUpdateBean instance.
     */
    public static class DataBean {

        /**
         * A primitive int, so it reads 0 when never set, while the string fields read null.
         */
        private int type;
        private String updateVersion;
        private String installUrl;
        private String description;
        private String adaptVersion;
        private String qualifyMsg;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUpdateVersion() {
            return updateVersion;
        }

        public void setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
        }

        public String getInstallUrl() {
            return installUrl;
        }

        public void setInstallUrl(String installUrl) {
            this.installUrl = installUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAdaptVersion() {
            return adaptVersion;
        }

        public void setAdaptVersion(String adaptVersion) {
            this.adaptVersion = adaptVersion;
        }

        public String getQualifyMsg() {
            return qualifyMsg;
        }

        public void setQualifyMsg(String qualifyMsg) {
            this.qualifyMsg = qualifyMsg;
        }
    }
}
