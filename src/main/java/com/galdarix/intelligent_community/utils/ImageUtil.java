/*
 * Wraps Glide loads tied to the view's own context, with or without placeholder and error images.
 * The round variants load a bitmap and pass it through CircleTransform. That transform centres the
 * largest square of the source and paints it as a circle on a transparent bitmap.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads network images into views through Glide.
 */
public class ImageUtil {

    /** Loads url into imageView, showing placeholder while loading and error when it fails. */
    public static void bind(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** Loads url into imageView as a round picture, showing placeholder while loading and error when it fails. */
    public static void bindRoundImg(ImageView imageView, String url, int placeholder, int error) {
        // asBitmap is needed here because the transform is a BitmapTransformation, which works on
        // decoded bitmaps.
        Glide.with(imageView.getContext()).load(url).asBitmap().transform(new CircleTransform(imageView.getContext()))
                .placeholder(placeholder).error(error).into(imageView);
    }

    /** Loads url into imageView as a round picture. */
    public static void bindRoundImg(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).asBitmap().transform(new CircleTransform(imageView.getContext())).into(imageView);
    }

    /** Crops the loaded picture to the largest centred circle. */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // For example, a 200x100 source gives size 100, and the shift on the next lines moves
            // it by (-50, 0) so that the middle of the source fills the square.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints source pixels inside the circle. The local matrix below decides
            // which part of the source lands there.
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // The circle touches all four edges of the square. Pixels outside it keep the new
            // bitmap's transparent start, which gives the round look.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as the transformation's cache key. Every CircleTransform shares
            // "circle", so a change to what transform draws needs a new id, or old cached results
            // would be shown.
            return "circle";
        }
    }

    /** Loads url into imageView. */
    public static void bind(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
