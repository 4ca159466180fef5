// Stand-in for lib_zxing (com.uuzuche.lib_zxing), not served by Maven Central: the members this
// app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Scan-screen arguments and the result callback.
 */
public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /** The layout the CaptureFragment shows (the camera frame). */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
