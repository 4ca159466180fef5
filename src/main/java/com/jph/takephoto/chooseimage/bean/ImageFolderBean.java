/*
 * Named group of media items. The list starts empty, and getPhotoList hands out the live list,
 * which ImageChooseUtil fills by adding to it directly.
 */
package com.jph.takephoto.chooseimage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含图片的文件夹；dirPath 为文件夹路径（"所有图片"等汇总文件夹为其名称）
 */
public class ImageFolderBean implements Serializable {

    private String name;
    private String dirPath;
    private List<ImageBean> photoList = new ArrayList<>();

    public ImageFolderBean(String name, String dirPath) {
        this.name = name;
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public String getDirPath() {
        return dirPath;
    }

    public List<ImageBean> getPhotoList() {
        return photoList;
    }
}
