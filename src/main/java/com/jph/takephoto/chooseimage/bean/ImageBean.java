/*
 * Serializable record of one media file's local path and whether it is a video. The one-argument
 * constructor leaves video false, so the item counts as a picture.
 */
package com.jph.takephoto.chooseimage.bean;

import java.io.Serializable;

/**
 * 一张图片或一段视频（本地路径）
 */
public class ImageBean implements Serializable {

    private String path;
    private boolean video;

    public ImageBean(String path) {
        this.path = path;
    }

    public ImageBean(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
