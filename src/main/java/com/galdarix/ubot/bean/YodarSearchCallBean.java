/*
 * Search request. call is fixed to "media.search" and has no accessor, and tag and arg stay null
 * until set. arg holds the search key, a page given by begin and size, and an int type. All three
 * ints start at 0, so a page size must be set explicitly.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 media.search
 */
public class YodarSearchCallBean {

    private String call = "media.search";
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

        private String key;
        private int begin;
        private int size;
        private int type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
