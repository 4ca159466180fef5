package com.galdarix.intelligent_community.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into views through Glide.
 */
public class ImageUtil {

    /** Loads url into imageView, showing placeholder while loading and error when it fails. */
    public static void bind(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** Loads url into imageView. */
    public static void bind(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
