// Stand-in for the XiongMai FunSDK native library (com.lib.FunSDK over libFunSDK.so), which no
// registry serves and which cannot run here. It is the "device side" of the stand-in wrapper in
// com.galdarix.ubot.xiongmaicamera: the simulated cameras on the LAN, the cameras waiting for a
// Wi-Fi quick config, and what each camera received (Wi-Fi, PTZ commands, stream, talk).
package com.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FunSDK {

    /** One simulated camera. */
    public static class Camera {
        public final int id;
        public final String sn;
        public final String ip;
        public int channels = 1;
        public boolean ptz = true;
        /** SSID and "S:…P:…T:…" data received by quick config; null until configured. */
        public String wifiSsid;
        public String wifiData;
        /** "MAIN" or "SECONDARY" while a live view plays, else null. */
        public String stream;
        /** PTZ commands received: "command,stop,channel,speed". */
        public final List<String> ptzCommands = Collections.synchronizedList(new ArrayList<String>());
        public boolean talkOpen;
        public boolean talkSending;
        public boolean talkSound;

        public Camera(String sn, String ip) {
            this.id = ++nextId;
            this.sn = sn;
            this.ip = ip;
        }
    }

    private static int nextId;

    /** Cameras on the LAN (answer the LAN search, can be played). */
    public static final List<Camera> lan = new CopyOnWriteArrayList<>();
    /** Cameras in quick-config mode: the next quick config puts them on the Wi-Fi, i.e. the LAN. */
    public static final List<Camera> waitingForWifi = new CopyOnWriteArrayList<>();

    private FunSDK() {
    }

    /** The LAN camera with this serial, or null. */
    public static Camera findLan(String sn) {
        for (Camera camera : lan) {
            if (camera.sn.equals(sn)) {
                return camera;
            }
        }
        return null;
    }

    /** Every waiting camera takes the Wi-Fi and joins the LAN; returns those that joined. */
    public static List<Camera> quickConfig(String ssid, String data) {
        List<Camera> joined = new ArrayList<>(waitingForWifi);
        for (Camera camera : joined) {
            camera.wifiSsid = ssid;
            camera.wifiData = data;
            waitingForWifi.remove(camera);
            lan.add(camera);
        }
        return joined;
    }
}
