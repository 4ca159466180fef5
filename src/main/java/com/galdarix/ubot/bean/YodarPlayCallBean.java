/*
 * Request to play an item. call is fixed to "media.play", and tag and arg stay null until set. arg
 * carries an albumId and an id, both 0 unless set, and albumId has a setter only.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 请求 media.play
 */
public class YodarPlayCallBean {

    private String call = "media.play";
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

        private int albumId;
        private int id;

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
