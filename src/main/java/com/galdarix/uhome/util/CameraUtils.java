/*
 * Wraps the android.hardware.Camera API in a lazily created singleton. doOpenCamera opens one
 * camera, doStartPreview picks a preview size and starts frames on a surface, and doStopCamera
 * releases the camera so it can be opened again. All three lock the instance and test mCamera;
 * start does nothing while no camera is open. Frames go to the PreviewCallback given to
 * setPreviewCallback.
 */
package com.galdarix.uhome.util;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens one camera and shows its preview on a surface.
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";
    private static CameraUtils sInstance;

    /**
     * Null until a successful open and again after doStopCamera.
     */
    private Camera mCamera;
    /**
     * True once startPreview has run, so the next doStartPreview stops the running preview before
     * it changes parameters.
     */
    private boolean isPreviewing = false;
    /**
     * Kept across opens and stops; doStopCamera does not clear it.
     */
    private PreviewCallback mPreviewCallback;

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }

    public interface PreviewCallback {
        void onPreviewReady(byte[] data, Camera camera);
    }

    /**
     * Created on the first call under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized CameraUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CameraUtils();
        }
        return sInstance;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    /**
     * Opens the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*), else camera 0.
     */
    public void doOpenCamera(int facing, CamOpenOverCallback callback) {
        synchronized (this) {
            // An already open camera is reused whatever facing is asked for this time, and the
            // callback still fires.
            if (mCamera == null) {
                int cameraId = 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                // Example: asking for FRONT on a device with back camera 0 and front camera 1
                // picks 1; if no camera matches, cameraId stays 0.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == facing) {
                        cameraId = i;
                        break;
                    }
                }
                try {
                    mCamera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    Log.e(TAG, "open camera failed", e);
                    return;
                }
            }
        }
        // Called outside the lock, so the caller's code runs without holding the camera lock.
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }

    /**
     * Starts the preview on holder with the preview size whose width / height is nearest to
     * previewRate.
     */
    public synchronized void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (mCamera == null) {
            return;
        }
        // The preview must be stopped before its size can change.
        if (isPreviewing) {
            mCamera.stopPreview();
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // Example: previewRate 1.78 with 640x480 (1.33), 1280x720 and 1920x1080 (both
                // 1.78) listed in that order picks 1280x720, because the strict comparison keeps
                // the earlier size on a tie.
                Camera.Size best = sizes.get(0);
                for (Camera.Size size : sizes) {
                    if (Math.abs((float) size.width / size.height - previewRate)
                            < Math.abs((float) best.width / best.height - previewRate)) {
                        best = size;
                    }
                }
                params.setPreviewSize(best.width, best.height);
                mCamera.setParameters(params);
            }
            mCamera.setPreviewDisplay(holder);
            // The wrapper reads mPreviewCallback at each frame, so a later setPreviewCallback
            // takes effect without a restart.
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (mPreviewCallback != null) {
                        mPreviewCallback.onPreviewReady(data, camera);
                    }
                }
            });
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    /**
     * Drops the frame callback before stopping so no frame arrives after release, frees the camera
     * for other apps, and resets mCamera so doOpenCamera opens a camera again.
     */
    public synchronized void doStopCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }
}
