/*
 * Request to list media by name. call is fixed to "media.list", and tag and arg stay null until
 * set. Unlike the cloud.list request, size has no default.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 media.list
 */
public class YodarMediaListCallBean {

    private String call = "media.list";
    private String tag;
    private ArgBean arg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArgBean getArg() {
        return arg;
    }

    public void setArg(ArgBean arg) {
        this.arg = arg;
    }

    public static class ArgBean {

        private String name;
        private int begin;
        /**
         * size starts at 0 here, so a new ArgBean sends size 0 unless setSize is called. metaLevel
         * can only be written.
         */
        private int size;
        private int metaLevel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setMetaLevel(int metaLevel) {
            this.metaLevel = metaLevel;
        }
    }
}
