/*
 * Stand-in for the Xiongmai camera SDK's live-view widget (FunVideoView of the vendor's wrapper over
 * the native FunSDK decoder, served by no registry): a plain View that "plays" a camera of the
 * com.lib.FunSDK stand-in found on the LAN, with the stream type, sound and capture calls of the
 * ubot screens. No video is decoded; a capture writes a plain JPEG of the view's size.
 */
package com.galdarix.ubot.xiongmaicamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lib.FunSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FunVideoView extends View {

    private FunStreamType mStreamType = FunStreamType.STREAM_MAIN;
    private FunSDK.Camera mCamera;
    private boolean mMediaSound = true;

    public FunVideoView(Context context) {
        super(context);
    }

    public FunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the live view of the camera with this serial (plays only if it is on the LAN). */
    public void setRealDevice(String devSn, int channel) {
        stopPlayback();
        mCamera = FunSDK.findLan(devSn);
        if (mCamera != null) {
            mCamera.stream = mStreamType == FunStreamType.STREAM_MAIN ? "MAIN" : "SECONDARY";
            setBackgroundColor(Color.DKGRAY);
        }
    }

    public boolean isPlaying() {
        return mCamera != null;
    }

    public void stopPlayback() {
        if (mCamera != null) {
            mCamera.stream = null;
            mCamera = null;
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setStreamType(FunStreamType streamType) {
        mStreamType = streamType;
    }

    public FunStreamType getStreamType() {
        return mStreamType;
    }

    public void setMediaSound(boolean sound) {
        mMediaSound = sound;
    }

    /** Saves the current picture under FunPath.PATH_PHOTO; returns its path, or null when not playing. */
    public String captureImage(String devSn) {
        if (mCamera == null) {
            return null;
        }
        File dir = new File(FunPath.PATH_PHOTO);
        dir.mkdirs();
        File file = new File(dir, devSn + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closed anyway
                }
            }
        }
    }
}
