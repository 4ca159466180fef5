// Host stand-in for the PPS camera SDK natives (a Robolectric shadow of CameraPlayer); see the class comment.
package com.dormelin.host;

import com.dormelin.ppsplayer.AudioTrackPlayer;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.PpsdevAlarmCfg;
import com.dormelin.ppsplayer.ViEAndroidGLES20;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host stand-in for the PPS camera SDK's native layer (libPPSPlayer over TUTK IOTC), which cannot
 * run under Robolectric: a shadow of CameraPlayer's native methods, registered in
 * robolectric.properties (shadows=, with instrumentedPackages=com.dormelin.ppsplayer). It holds
 * simulated cameras: uid, password, online state, the LAN search list, mirror and alarm settings,
 * SD-card recordings; a stream has the size of the chosen quality, and snapShot calls back
 * snapShotCallback with the ARGB pixels of that size.
 */
@Implements(value = CameraPlayer.class, isInAndroidSdk = false)
public class ShadowCameraPlayer {

    /** One simulated camera. */
    public static class Camera {
        public final String uid;
        public final String password;
        public final String sn;
        public boolean online = true;
        public int mirror;
        public final PpsdevAlarmCfg alarm = new PpsdevAlarmCfg();
        /** SD-card recordings, "yyyyMMddHHmmss" start times. */
        public final List<String> recordings = new ArrayList<>();

        public Camera(String uid, String password, String sn) {
            this.uid = uid;
            this.password = password;
            this.sn = sn;
        }
    }

    /** State of one login handle. */
    public static class Session {
        public final Camera camera;
        public int width = -1;
        public int height = -1;
        public String playback;
        public boolean paused;
        public boolean muted;
        public boolean voice;
        public int voiceSamples;
        public int[] ptz;

        Session(Camera camera) {
            this.camera = camera;
        }
    }

    public static final int ERROR_PASSWORD = -2;
    public static final int ERROR_NO_ANSWER = -27;
    public static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    public static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    /** Cameras answering the LAN search; empty = none on the LAN. */
    public static final List<Camera> lan = new ArrayList<>();
    /** SSIDs sent by setDeviceWifi, in order. */
    public static final List<String> wifiSetups = new ArrayList<>();
    public static volatile boolean wifiSending;
    private static int nextHandle;

    @RealObject
    private CameraPlayer realPlayer;

    public static void reset() {
        cameras.clear();
        sessions.clear();
        lan.clear();
        wifiSetups.clear();
        wifiSending = false;
    }

    public static Camera addCamera(String uid, String password, String sn) {
        Camera camera = new Camera(uid, password, sn);
        cameras.put(uid, camera);
        return camera;
    }

    @Implementation
    protected static int setDeviceWifi(String ssid, int ssid_len, String pwd, int pwd_len, int authMode) {
        synchronized (wifiSetups) {
            wifiSetups.add(ssid.substring(0, ssid_len));
        }
        wifiSending = true;
        return 0;
    }

    @Implementation
    protected static int setDeviceWifiStop() {
        wifiSending = false;
        return 0;
    }

    @Implementation
    protected static String[] searchDevice() {
        List<String> found = new ArrayList<>();
        synchronized (lan) {
            for (Camera camera : lan) {
                try {
                    found.add(new JSONObject().put("uuid", camera.uid).put("sn", camera.sn).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return found.toArray(new String[0]);
    }

    @Implementation
    protected static void stopSearchDevice() {
    }

    @Implementation
    protected int login(String uuid, String ip, int port, String username, int conntype, String password, int passwordlen, int ip_port) {
        Camera camera = cameras.get(uuid);
        if (camera == null || !camera.online) {
            return ERROR_NO_ANSWER;
        }
        if (!camera.password.equals(password.substring(0, passwordlen))) {
            return ERROR_PASSWORD;
        }
        synchronized (ShadowCameraPlayer.class) {
            sessions.put(nextHandle, new Session(camera));
            return nextHandle++;
        }
    }

    @Implementation
    protected void loginOut(int handle) {
        sessions.remove(handle);
    }

    @Implementation
    protected void stoplogin(String uuid) {
    }

    @Implementation
    protected int queryDevice(String deviceId) {
        Camera camera = cameras.get(deviceId);
        if (camera == null) {
            return ERROR_NO_ANSWER;
        }
        return camera.online ? 1 : -1;
    }

    @Implementation
    protected int startPlay(ViEAndroidGLES20 glSurface, int handle, int port, int stream) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.width = stream == 0 ? 1280 : 640;
        session.height = stream == 0 ? 720 : 360;
        return 0;
    }

    @Implementation
    protected int stopPlay(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.width = session.height = -1;
        return 0;
    }

    @Implementation
    protected int getVideoWidth(int handle) {
        Session session = sessions.get(handle);
        return session == null ? -1 : session.width;
    }

    @Implementation
    protected int getVideoHeight(int handle) {
        Session session = sessions.get(handle);
        return session == null ? -1 : session.height;
    }

    @Implementation
    protected void setAudioPlayer(int handle, AudioTrackPlayer audioTrack, ByteBuffer buffer) {
    }

    @Implementation
    protected void setMuteEnable(int handle, int mute) {
        Session session = sessions.get(handle);
        if (session != null) {
            session.muted = mute == 1;
        }
    }

    @Implementation
    protected int snapShot(int handle) {
        Session session = sessions.get(handle);
        if (session == null || session.width < 0) {
            return -1;
        }
        int[] argb = new int[session.width * session.height];
        java.util.Arrays.fill(argb, 0xFF336699);
        realPlayer.snapShotCallback(argb);
        return 0;
    }

    @Implementation
    protected int PTZMove(int handle, int ps, int ts, int zs) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.ptz = new int[]{ps, ts, zs};
        return 0;
    }

    @Implementation
    protected int PTZStop(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.ptz = null;
        return 0;
    }

    @Implementation
    protected int startVoice(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.voice = true;
        return 0;
    }

    @Implementation
    protected int stopVoice(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.voice = false;
        return 0;
    }

    @Implementation
    protected int sendVoice(int handle, short[] audioData, int len) {
        Session session = sessions.get(handle);
        if (session == null || !session.voice) {
            return -1;
        }
        session.voiceSamples += len;
        return len;
    }

    @Implementation
    protected int ppsdevSetMirror(int handle, int channel, int mirror) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.camera.mirror = mirror;
        return 0;
    }

    @Implementation
    protected int ppsdevGetMirror(int handle, int channel) {
        Session session = sessions.get(handle);
        return session == null ? -1 : session.camera.mirror;
    }

    @Implementation
    protected int ppsdevSetAlarmCfg(int handle, int channel, PpsdevAlarmCfg config) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        session.camera.alarm.enable = config.enable;
        session.camera.alarm.alarmtype = config.alarmtype;
        session.camera.alarm.sensitivity = config.sensitivity;
        return 0;
    }

    @Implementation
    protected int ppsdevGetAlarmCfg(int handle, int channel, PpsdevAlarmCfg alarmCfg) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        alarmCfg.enable = session.camera.alarm.enable;
        alarmCfg.alarmtype = session.camera.alarm.alarmtype;
        alarmCfg.sensitivity = session.camera.alarm.sensitivity;
        return 0;
    }

    @Implementation
    protected String ppsDevGetDevInfo(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return null;
        }
        try {
            return new JSONObject().put("uuid", session.camera.uid).put("sn", session.camera.sn).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Implementation
    protected int[] SearchVideoByMonth(int handle, int year, int month, int videoid) {
        Session session = sessions.get(handle);
        if (session == null) {
            return null;
        }
        String prefix = String.format("%04d%02d", year, month);
        TreeMap<Integer, Integer> days = new TreeMap<>();
        for (String start : session.camera.recordings) {
            if (start.startsWith(prefix)) {
                days.put(Integer.parseInt(start.substring(6, 8)), 1);
            }
        }
        int[] result = new int[days.size()];
        int i = 0;
        for (int day : days.keySet()) {
            result[i++] = day;
        }
        return result;
    }

    @Implementation
    protected String[] SearchVideoByDay(int handle, int year, int month, int day, int videoid) {
        Session session = sessions.get(handle);
        if (session == null) {
            return null;
        }
        String prefix = String.format("%04d%02d%02d", year, month, day);
        List<String> found = new ArrayList<>();
        for (String start : session.camera.recordings) {
            if (start.startsWith(prefix)) {
                found.add(start);
            }
        }
        return found.toArray(new String[0]);
    }

    @Implementation
    protected int startRecordPlay(ViEAndroidGLES20 glSurface, int handle, String starttime, int videoid) {
        Session session = sessions.get(handle);
        if (session == null || !session.camera.recordings.contains(starttime)) {
            return -1;
        }
        session.playback = starttime;
        session.paused = false;
        session.width = 640;
        session.height = 360;
        return 0;
    }

    @Implementation
    protected int seekRecordPlay(int handle, String seekTime) {
        Session session = sessions.get(handle);
        if (session == null || session.playback == null) {
            return -1;
        }
        session.playback = seekTime;
        realPlayer.videoSeekCallback();
        return 0;
    }

    @Implementation
    protected int pauseRecordPlay(int handle) {
        Session session = sessions.get(handle);
        if (session == null || session.playback == null) {
            return -1;
        }
        session.paused = true;
        return 0;
    }

    @Implementation
    protected int continueRecordPlay(int handle) {
        Session session = sessions.get(handle);
        if (session == null || session.playback == null) {
            return -1;
        }
        session.paused = false;
        return 0;
    }

    @Implementation
    protected int stopRecordPlay(int handle) {
        Session session = sessions.get(handle);
        if (session == null || session.playback == null) {
            return -1;
        }
        session.playback = null;
        session.width = session.height = -1;
        return 0;
    }
}
