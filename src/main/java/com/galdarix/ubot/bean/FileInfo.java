/*
 * length and finished are the only fields with setters, so id, url and fileName stay as
 * constructed.
 */
package com.galdarix.ubot.bean;

import java.io.Serializable;

/**
 * 下载文件信息：地址、文件名、总长度和已下载长度
 */
public class FileInfo implements Serializable {

    private int id;
    private String url;
    private String fileName;
    /**
     * length and finished are ints, so values above Integer.MAX_VALUE cannot be held.
     */
    private int length;
    private int finished;

    public FileInfo(int id, String url, String fileName, int length, int finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        // Lists all five fields and quotes the two strings, e.g. FileInfo{id=1, url='u',
        // fileName='a.mp3', length=0, finished=0}.
        return "FileInfo{id=" + id + ", url='" + url + "', fileName='" + fileName + "', length=" + length
                + ", finished=" + finished + "}";
    }
}
