/*
 * Helpers for files in the application's private files directory, reached through the static
 * application context, plus one that crops a bitmap to a circle.
 */
package com.galdarix.ubot.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.galdarix.ubot.BaseApplication;

import java.io.File;

/**
 * 应用私有文件(Context.getFilesDir，与openFileInput/openFileOutput同一目录)和图片工具。
 */
public class FileUtils {

    /**
     * @return files目录下该名称的文件，不在磁盘上创建它。
     */
    public static File createFile(String fileName) {
        File dir = getFilesDir();
        // The mkdirs result is ignored; the returned File is built even if the directory could not
        // be made.
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public static boolean deleteFile(File file) {
        // A null file returns false instead of throwing.
        return file != null && file.delete();
    }

    /**
     * 按短边裁成圆形。
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: a 200x100 bitmap gives size 100, so the output is a 100x100 circle taken from
        // the middle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A new bitmap is created every call, and the source bitmap is left as it is.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shift centres the square on the source: for 200x100 the canvas moves by (-50, 0), so
        // a circle drawn at (100, 50) lands at (50, 50) in the output.
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The callers pass no Context: the application's files directory.
     */
    private static File getFilesDir() {
        // Depends on BaseApplication.getContext() returning a live context when this is called.
        return BaseApplication.getContext().getFilesDir();
    }
}
