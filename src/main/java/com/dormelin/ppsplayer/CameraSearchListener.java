/*
 * Callback pair for integer progress updates and a finished signal.
 */
package com.dormelin.ppsplayer;

public interface CameraSearchListener {
	void onRefreshProgress(int nProgress);
	void onCameraSearchFinished();
}
