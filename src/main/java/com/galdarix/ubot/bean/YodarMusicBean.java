/*
 * One entry in a cloud, media or search listing, shared by all three replies. type is text, so it
 * is compared as a string such as "1". artist has a getter only.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 列表中的一项：type 为 "1" 时是可展开的目录
 */
public class YodarMusicBean {

    private int id;
    private String name;
    private String artist;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
