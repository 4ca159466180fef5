/*
 * Stand-in for the Xiongmai camera SDK's intercom helper (TalkManager of the vendor's wrapper over
 * the native FunSDK audio, served by no registry): opens/closes the talk channel of the camera of
 * the com.lib.FunSDK stand-in and sets its sending and sound state. No audio is recorded or played.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import com.lib.FunSDK;

public class TalkManager {

    private final String mDevSn;

    public TalkManager(String devSn) {
        mDevSn = devSn;
    }

    private FunSDK.Camera camera() {
        return FunSDK.findLan(mDevSn);
    }

    /** Opens the talk channel (device sound to the phone). */
    public void onStartTalk() {
        FunSDK.Camera camera = camera();
        if (camera != null) {
            camera.talkOpen = true;
        }
    }

    public void onStopTalk() {
        FunSDK.Camera camera = camera();
        if (camera != null) {
            camera.talkOpen = false;
            camera.talkSending = false;
        }
    }

    /** Starts sending the microphone to the device. */
    public void onStartThread() {
        FunSDK.Camera camera = camera();
        if (camera != null && camera.talkOpen) {
            camera.talkSending = true;
        }
    }

    public void onStopThread() {
        FunSDK.Camera camera = camera();
        if (camera != null) {
            camera.talkSending = false;
        }
    }

    public void setTalkSound(boolean sound) {
        FunSDK.Camera camera = camera();
        if (camera != null) {
            camera.talkSound = sound;
        }
    }
}
