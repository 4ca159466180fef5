/*
 * Request for one page of the cloud node with the given id. call is fixed to "cloud.list" and has
 * no accessor, and tag has no default, so it stays null until setTag. arg asks for 10 items
 * starting at begin unless setSize changes the count.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 cloud.list
 */
public class YodarCloudListCallBean {

    private String call = "cloud.list";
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

        private int id;
        private int begin;
        private int size = 10;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }
}
