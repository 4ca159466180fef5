/*
 * Callback that receives a recording volume level as one integer.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerRecordVolumeListener {
	public void onCameraPlayerRecordvolume(int nVolume);
}
