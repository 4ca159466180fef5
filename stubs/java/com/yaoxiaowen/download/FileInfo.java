// Stand-in for the yaoxiaowen download library's FileInfo (com.yaoxiaowen.download, not on Maven
// Central): one download (id = url + file path), its size, bytes done and status (42 ready,
// 44 loading, 45 paused or interrupted, 46 complete, 47 failed).
package com.yaoxiaowen.download;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private String id;
    private String downloadUrl;
    private String filePath;
    private long size;
    private long downloadLocation;
    private int downloadStatus;

    public FileInfo() {
    }

    public FileInfo(String id, String downloadUrl, String filePath, long size, long downloadLocation, int downloadStatus) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
        this.downloadStatus = downloadStatus;
    }

    public String getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
