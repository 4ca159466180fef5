/*
 * Stand-in for the TakePhoto library (com.jph.takephoto:takephoto_library, not served): only the
 * members the app calls, written from its callers. Pictures are taken or picked through the
 * system camera and gallery; no cropping screen is shown.
 */
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
