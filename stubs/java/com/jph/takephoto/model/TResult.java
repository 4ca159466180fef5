/*
 * Stand-in for the TakePhoto library (com.jph.takephoto:takephoto_library, not served): only the
 * members the app calls, written from its callers. Pictures are taken or picked through the
 * system camera and gallery; no cropping screen is shown.
 */
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
