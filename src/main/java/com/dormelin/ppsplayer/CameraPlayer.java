/*
 * Drives a remote camera device through a set of native libraries loaded when the class is first
 * used. It connects by uid, then offers live preview or stored-video playback drawn onto a
 * ViEAndroidGLES20 surface, two-way audio, snapshots, mp4 recording, PTZ moves and JSON-based
 * device settings. Most public operations follow the same pattern: check the status bitmask
 * mstatus and a per-operation busy flag, start a worker Thread for the native call, then report to
 * a CameraPlayerListener through PPSuccessHandler or PPFailureError with a plain string, often
 * JSON. connectIPC must succeed first, because it stores the handle that every later native call
 * takes. disconnectIPC tears sessions down and resets the status to zero. Public callback methods
 * forward native results to listeners stored by the operations that started them.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.galdarix.ubot.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the calling thread and many worker threads through plain instance
 * fields. The busy flags and the bits of mstatus are the only coordination between overlapping
 * requests, so any new operation should set and clear its own flag the same way.
 */
public class CameraPlayer {
    /**
     * Status bits that are combined into mstatus; offline, being zero, is used only to reset the
     * whole mask.
     */
    private final int offline = 0;                     // offline
    private final int online = 1;                      // online
    private final int Logined = 2;                     // Logined
    private final int Previewing = 4;                  // Previewing
    private final int Playbacking = 8;                 // Playbacking
    private final int Voicing = 16;                    // Voicing
    private final int Recording = 32;                  // Recording
    private final int Muted = 64;                      // muted
    /**
     * Normal is online|Logined (1|2). connectIPC sets both bits together, and every "is connected"
     * test requires both bits to be present.
     */
    private final int Normal = 3;
    /**
     * Bitmask of the current session state. For example, a connected, previewing and muted player
     * holds 3|4|64 = 71. Only worker threads and the synchronous helpers change it, and
     * disconnectIPC resets it to 0.
     */
    private int mstatus = 0;

    /**
     * Each is… flag marks one asynchronous request as in flight. It is set on the caller's thread
     * before the worker starts and cleared by the worker when it finishes, so a second call of the
     * same kind is rejected or ignored until then.
     */
    private boolean isLogining;
    private boolean ischangePreviewing;
    private boolean isStopPreviewing;
    private boolean isPreviewing;
    private boolean isPlaybacking;
    private boolean isVoicing;
    private boolean isStopVoicing;
    private boolean isSnapshoting;
    private boolean isRecordmp4;
    private boolean isStopRecordmp4;
    private boolean isstartPtz;
    private boolean isstopPtz;
    private boolean isgetdeviceInfo;
    private boolean isgetMirror;
    private boolean isgetAlarm;
    private boolean isgetupgradepercent;
    private boolean isgetformatpercent;
    private boolean issetupgrade;
    private boolean issetformat;
    private boolean issetpassword;
    private boolean issetAlarm;
    private boolean issetMirror;
    private boolean isSeeking;
    private boolean isPausing;
    private boolean isResuming;
    private boolean isStopPlaybacking;
    private boolean isSearchMonth;
    private boolean isSearchDay;
    private boolean iscommonrequest;
    private boolean isSearching;
    private boolean isSearching2;
    private boolean isQuiting;
    private boolean isMonitoring;
    private boolean isSetAPing;
    private boolean isCheckOnline;
    /**
     * Handle returned by the native login, passed as the first argument to almost every native
     * call. A negative value is a login error code, and disconnectIPC sets it to -1.
     */
    private int lHandle;
    /**
     * Holds the uid and password that the login thread reads. It is also used by checkOnLine and
     * stoplogin, which require it to be non-null.
     */
    private CameraInfo mCameraInfo;
    /**
     * Created lazily by the first successful preview or playback and reused afterwards. It is
     * stopped before each reuse and on stop and disconnect.
     */
    private AudioTrackPlayer audioTrack;
    /**
     * Microphone recorder for talk mode. A new instance is created on each successful
     * startvoicetalk and stopped by stopvoicetalk or disconnectIPC.
     */
    private UtilRecord record;
    private CameraPlayerListener searchdevice2listener;
    private CameraPlayerSnapShotListener snapShotListener;
    private CameraPlayerVideoStopListener videoStoplistener;
    private CameraPlayerVideoSeekListener videoseeklistener;
    private CameraPlayerRecordVolumeListener recordVolumeListener;
    /**
     * Worker thread references, one per kind of request. Each call replaces the previous
     * reference, and none of them is joined.
     */
    private Thread PreviewThread;
    private Thread loginThread;
    private Thread quitThread;
    private Thread searchThread;
    private Thread changePreviewThread;
    private Thread PlaybackThread;
    private Thread VoiceThread;
    private Thread SnapShotThread;
    private Thread Recordmp4Thread;
    private Thread startptzThread;
    private Thread stopptzThread;
    private Thread getdeviceInfoThread;
    private Thread getMirrorThread;
    private Thread getAlarmThread;
    private Thread getupgradepercentThread;
    private Thread getformatpercentThread;
    private Thread setformatThread;
    private Thread setpasswordThread;
    private Thread setAlarmThread;
    private Thread setMirrorThread;
    private Thread StopVoiceThread;
    private Thread StopPlaybackThread;
    private Thread stopPreviewtread;
    private Thread setupgradeThread;
    private Thread SearchMonthThread;
    private Thread SearchDayThread;
    private Thread SeekThread;
    private Thread PauseThread;
    private Thread ResumeThread;
    private Thread commonrequestThread;
    private Thread checkonlineThread;
    private Thread wifiSetThread;
    private Thread ApSetThread;

    /**
     * PCM playback format shared by every AudioTrackPlayer this class creates: 8000 Hz, 16-bit,
     * mono.
     */
    private final int sampleRateInHz = 8000;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * Volume applied when a track is first created. enableMute switches between 0.0f and 1.0f
     * without reading this field.
     */
    private float audioTrackVolume = 1.0f;

    // forwards recorded talk audio to the device while voicing
    private UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {
        @Override
        public void volume(int volume) {
            // recordVolumeListener is assigned in startvoicetalk before the recorder starts, so
            // volume reports go to the listener of the current talk session.
            recordVolumeListener.onCameraPlayerRecordvolume(volume);
        }

        @Override
        public void sound(short[] audioData, int len) {
            // Recorded frames are forwarded only while the Voicing bit is set. A negative return
            // from sendVoice is logged and the frame is dropped.
            if ((mstatus & Voicing) == Voicing && CameraPlayer.this.sendVoice(audioData, len) < 0) {
                Log.e(TAG, "发送数据失败");
            }
        }

        @Override
        public void error(String error) {
        }

        @Override
        public void showWarning() {
        }
    };

    /**
     * Command codes accepted by sendPlaybackCmd (SD_…), setdeviceparams (SET_PPS_…) and
     * getdeviceparams (GET_PPS_…). They are final and constant-initialised, so they can serve as
     * switch case labels.
     */
    public final int SD_PLAYBACK_SEEK = 0;
    public final int SD_PLAYBACK_PASUE = 1;
    public final int SD_PLAYBACK_RESUME = 2;
    public final int SET_PPS_DEVICE_MIRROR = 0;
    public final int SET_PPS_DEVICE_ALARM = 1;
    public final int SET_PPS_DEVICE_PASSWORD = 2;
    public final int SET_PPS_DEVICE_FORAMT = 3;
    public final int SET_PPS_DEVICE_UPGRADE = 4;
    public final int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
    public final int SET_PPS_DEVICE_REBOOT = 6;
    public final int GET_PPS_DEVICE_INFO = 0;
    public final int GET_PPS_DEVICE_MIRROR = 1;
    public final int GET_PPS_DEVICE_ALARM = 2;
    public final int GET_PPS_DEVICE_PIC = 3;
    public final int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
    public final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
    public final int SET_ALARM_SENSITIVY_CLOSE = 0;
    public final int SET_ALARM_SENSITIVY_HIGH = 2;
    public final int SET_ALARM_SENSITIVY_MIDDLE = 4;
    public final int SET_ALARM_SENSITIVY_LOW = 6;
    public final int PPSPLAYER_OK = 0;
    public final int PPSPLAYER_ERROR_PARAMS = 1;
    public final int PPSPLAYER_ERROR_PASSWORD = 2;
    public final int PPSPLAYER_ALREADY_CALLED = 3;
    public final int PPSPLAYER_REQUEST_TIMEOUT = 4;
    public final int PPSPLAYER_REQUEST_FAILED = 5;
    public final int PPSPLAYER_CONNECT_IPC_FIRST = 6;
    public final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = 7;
    public final int PPSPLAYER_PATH_INVALID = 8;
    private static final String TAG = "PPSPlayer";

    static {
        // Libraries load in the listed order. If one fails, the error is only logged and the
        // libraries after it are not loaded, so a later native call to one of them throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("mp4v2");
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("ppsdk");
            System.loadLibrary("PPSPlayer");
        } catch (UnsatisfiedLinkError e) {
            LogUtil.d("loadLibrary failed:" + e.getMessage());
        }
    }

    //start monitor
    public void monitor(final String ssid, final String password,final int authMode){
        // Starts one background setDeviceWifi call. The lengths passed are String.length() values,
        // meaning UTF-16 char counts. isMonitoring stays true after the native call returns, until
        // stopmonitor clears it.
        if(isMonitoring==false) {
            isMonitoring = true;
            wifiSetThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    setDeviceWifi(ssid, ssid.length(), password, password.length(),authMode);
                }
            });
            wifiSetThread.start();
        }
    }

    //stop monitor
    public void stopmonitor(){
        // Does nothing unless monitor was started; otherwise it asks the native side to stop and
        // re-arms monitor.
        if(isMonitoring){
            setDeviceWifiStop();
            isMonitoring=false;
        }
    }

    //set ipc wifi mode
    public void setAP(final String wifi, final String password, final CameraPlayerListener listener) {
        // A null wifi name is rejected on the caller's thread. A null password is passed through
        // to the native call unchanged.
        if(wifi==null)
        {
            listener.PPFailureError("invalid wifi");
            return;
        }

        if(isSetAPing)
        {
            listener.PPFailureError("set Ap is already called");
            return;
        }

        isSetAPing=true;

        ApSetThread=new Thread(new Runnable() {
            @Override
            public void run() {
                // Any negative native result counts as failure. isSetAPing is cleared on both
                // paths so setAP can be called again.
                int ret=setApwifi(wifi,password);
                if(ret<0)
                    listener.PPFailureError("set Ap failed");
                else
                {
                    listener.PPSuccessHandler("set Ap success");
                }

                isSetAPing=false;
            }
        });

        ApSetThread.start();
    }

    //search ipc
    public void searchIPC(final CameraPlayerListener listener) {
        // A second call while a search runs is ignored without notifying the listener.
        if(!isSearching) {
            isSearching = true;
            searchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> devicesArray = new ArrayList<String>();
                    // times counts successful rounds. It starts at 15 and the loop breaks once it
                    // goes below zero, so at most 16 non-null results are reported. Rounds that
                    // return null do not decrement it and retry immediately.
                    int times=15;
                    // stopsearchIPC ends the loop by clearing isSearching. After the loop stops on
                    // its own, isSearching stays true, so a new search needs stopsearchIPC first.
                    while (isSearching) {
                        String[] devices = searchDevice();
                        String devices_list="";
                        if (devices == null) {
                            continue;
                        } else {
                            JSONArray json = new JSONArray();
                            for (int i = 0; i < devices.length; i++) {
                                // Entries are joined with a trailing "&&" after each one; for
                                // example, {"a","b"} becomes "a&&b&&".
                                devices_list+=devices[i]+"&&";
                            }
                            Log.e(TAG, "SuccessHandler devices_list=" + devices_list);
                            listener.PPSuccessHandler(devices_list);
                        }
                        times-=1;
                        if(times<0)
                            break;
                    }
                }
            });
            searchThread.start();
        }
    }

    public void stopsearchIPC(){
        if(isSearching) {
            stopSearchDevice();
            isSearching = false;
        }
    }

    public void searchIPC2(final CameraPlayerListener listener){
        // Only one search of this kind at a time. It runs inside the native searchDevice2 call,
        // and results arrive through searchDeviceCallback rather than a worker thread.
        if(isSearching2)
        {
            Log.e(TAG,"isSearching2:"+isSearching2);
            return;
        }
        isSearching2=true;
        // The listener is stored before searchDevice2 starts, so results delivered during that
        // call already reach it.
        searchdevice2listener=listener;
        searchDevice2();
    }

    /**
     * Forwards one device string to the listener stored by searchIPC2. Results are dropped if none
     * has been stored.
     */
    public void searchDeviceCallback(String deviceInfo)
    {
        if(searchdevice2listener!=null)
            searchdevice2listener.PPSuccessHandler(deviceInfo);
    }

    public void stopsearchIPC2(){
        // Ends a searchIPC2 search; the stored listener is kept, so late callbacks still reach it.
        if(isSearching2)
        {
            stopSearchDevice2();
            isSearching2=false;
        }
    }

    public void checkDevOnlineStatus(final String uid,final CameraPlayerListener listener)
    {
        // Rejects overlapping checks. Unlike checkOnLine, it takes the uid as an argument and does
        // not need a prior connection.
        if(isCheckOnline)
        {
            listener.PPFailureError("checkDevOnlineStatus is already called");
            return;
        }
        isCheckOnline=true;
        checkonlineThread=new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-negative result means online and is reported as success. -27 is reported
                // as "check timeout", and any other negative value as "offline". Every reply is
                // JSON with uid, status (the raw result) and msg.
                int err=queryDevice(uid);
                if (err >= 0)
                {
                    try {
                        JSONObject json=new JSONObject();
                        json.put("uid",uid);
                        json.put("status",err);
                        json.put("msg","online");
                        listener.PPSuccessHandler(json.toString());
                    } catch (JSONException e) {
                        Log.e(TAG,e.toString());
                    }
                }
                else
                {
                    // For example, a result of -27 yields {"uid":…,"status":-27,"msg":"check
                    // timeout"} through PPFailureError.
                    if(err==-27)
                    {
                        try {
                            JSONObject json=new JSONObject();
                            json.put("uid",uid);
                            json.put("status",err);
                            json.put("msg","check timeout");
                            listener.PPFailureError(json.toString());
                        } catch (JSONException e) {
                            Log.e(TAG,e.toString());
                        }
                    }
                    else
                    {
                        try {
                            JSONObject json=new JSONObject();
                            json.put("uid",uid);
                            json.put("status",err);
                            json.put("msg","offline");
                            listener.PPFailureError(json.toString());
                        } catch (JSONException e) {
                            Log.e(TAG,e.toString());
                        }
                    }

                }
                // Cleared after the listener call, so a listener that calls this method again from
                // inside its callback is still rejected.
                isCheckOnline=false;
            }
        });
        checkonlineThread.start();
    }

    public void connectIPC(final String uid, final String username, final String password, final CameraPlayerListener listener) {
        // A login already in progress and an established connection are both rejected before any
        // state changes.
        if (isLogining) {
            listener.PPFailureError("connectIPC failed,you are already connecting IPC!");
            return;
        }

        if((mstatus&Normal)==Normal)
        {
            listener.PPFailureError("connectIPC failed,you are already connect IPC!");
            return;
        }
        isLogining = true;
        // A fresh CameraInfo replaces any earlier one. Its uid and password are what the login
        // thread, checkOnLine and stoplogin read later.
        mCameraInfo = new CameraInfo();
        mCameraInfo.setDeviceUUID(uid);
        mCameraInfo.setHostKey(password);

        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The handle or error code is stored in the shared lHandle before it is tested, so
                // a failed login leaves the negative error code there.
                lHandle = login(mCameraInfo.getDeviceUUID(), "127.0.0.1", 9, "admin", 5, mCameraInfo.getHostKey(), mCameraInfo.getHostKey().length(), 80);
                if (lHandle < 0) {
                    listener.PPFailureError("connectIPC failed,errorcode:" + lHandle);
                    isLogining = false;
                } else {
                    // Both the online and Logined bits are set before success is reported, so a
                    // listener may start preview from inside PPSuccessHandler.
                    mstatus |= Normal;
                    listener.PPSuccessHandler("connectIPC success");
                    isLogining = false;
                }
            }
        });

        loginThread.start();
    }

    public void disconnectIPC(final CameraPlayerListener listener) {
        // Only one disconnect at a time. Audio output is stopped at once on the caller's thread,
        // and the rest runs on the worker.
        if (isQuiting) {
            listener.PPFailureError("disconnectIPC failed,you are already disconnecting IPC!");
            return;
        }
        isQuiting = true;

        if (audioTrack != null)
            audioTrack.stop();

        quitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //停止录像
                if ((mstatus & Recording) == Recording) {
                    if (!isStopRecordmp4) {
                        stopRecord(lHandle);
                        mstatus &= (~Recording);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //停止对讲
                if ((mstatus & Voicing) == Voicing) {
                    if (!isStopVoicing) {
                        stopVoice(lHandle);
                        // The recorder is stopped after the native talk session, so forwarding
                        // ends along with it.
                        record.stopRecord();
                        mstatus &= (~Voicing);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //停止预览
                if ((mstatus & Previewing) == Previewing) {

                    if (!isStopPreviewing) {
                        stopPlay(lHandle);
                        mstatus &= (~Previewing);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //停止回放
                if ((mstatus & Playbacking) == Playbacking) {
                    if (!isStopPlaybacking) {
                        stopRecordPlay(lHandle);
                        mstatus &= (~Playbacking);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //退出登陆
                if ((mstatus & Logined) == Logined) {
                    loginOut(lHandle);
                    mstatus &= (~Logined);
                } else {
                    if (mCameraInfo != null)
                        stoplogin();
                    Log.e(TAG, "stoplogin success");
                    mstatus &= (~Logined);
                }
                // The handle and the whole status mask are reset whatever the earlier steps did,
                // and success is always reported.
                lHandle = -1;
                mstatus = offline;

                listener.PPSuccessHandler("disconnectIPC success");
                isQuiting = false;
            }
        });

        quitThread.start();
    }

    public void startPreview(final ViEAndroidGLES20 glSurface, final boolean isHignPix, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoStoplistener) {
        // Checks run in order: already previewing, not connected, start already in flight. Each
        // one fails through the listener.
        if ((mstatus & Previewing) == Previewing) {
            listener.PPFailureError("you are Previewing already");
            return;
        }

        if ((mstatus & Normal) != Normal) {
            listener.PPFailureError("you need connectIPC first!");
            return;
        }

        if (isPreviewing) {
            listener.PPFailureError("you are startPreview already!");
            return;
        }

        isPreviewing = true;

        PreviewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The stop listener is stored before the native start, so videoCloseCallback can
                // reach it as soon as video is running.
                CameraPlayer.this.videoStoplistener = videoStoplistener;
                // The stream argument is 0 when isHignPix is true and 1 otherwise.
                int ret = startPlay(glSurface, lHandle, 554, isHignPix ? 0 : 1);
                if (ret < 0) {
                    listener.PPFailureError("startPreview failed,error code:%d" + ret);
                    isPreviewing = false;
                } else {
                    mstatus |= Previewing;
                    // The track buffer is twice the platform minimum for 8000 Hz 16-bit mono.
                    // setVolume needs API 21; older versions use setStereoVolume with the same
                    // value on both channels.
                    if (audioTrack == null) {
                        int min = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                        audioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC, sampleRateInHz,
                                channelConfig, audioFormat, min * 2, AudioTrack.MODE_STREAM);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            audioTrack.setVolume(audioTrackVolume);
                        } else {
                            audioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
                        }
                    } else {
                        // A reused track is stopped, and bstop is set back to false before it is
                        // handed back to the native side.
                        audioTrack.stop();
                        audioTrack.bstop = false;
                    }

                    // Gives the native side the track and its buffer for decoded audio; it must
                    // follow creation or reset of the track.
                    setAudioPlayer(lHandle, audioTrack, audioTrack.buffer);

                    listener.PPSuccessHandler("startPreview success");
                    isPreviewing = false;
                }
            }
        });

        PreviewThread.start();
    }

    public void stopPeview(final CameraPlayerListener listener) {
        // Works only while the Previewing bit is set; a stop already in flight is rejected.
        if ((mstatus & Previewing) == Previewing) {
            if (isStopPreviewing) {
                listener.PPFailureError("stopPreview is already called");
                return;
            }
            isStopPreviewing = true;
            // Audio is stopped on the caller's thread before the native stop, so no further sound
            // plays while the worker runs.
            if (audioTrack != null) {
                audioTrack.stop();
            }
            stopPreviewtread = new Thread(new Runnable() {

                @Override
                public void run() {
                    stopPlay(lHandle);
                    // The Previewing bit is cleared whatever stopPlay returns, and success is
                    // always reported.
                    mstatus &= (~Previewing);
                    listener.PPSuccessHandler("stop Preview success");
                    isStopPreviewing = false;
                    System.gc();
                    Log.e(TAG, "stopPeview success");
                }
            });

            stopPreviewtread.start();
        } else {
            listener.PPFailureError("no need to stop Preview");
        }
    }

    public void changePreview(final ViEAndroidGLES20 glSurface, final boolean isHignPix, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoStoplistener) {
        // Any running preview is stopped synchronously on the caller's thread, even when a later
        // check rejects the call.
        if ((mstatus & Previewing) == Previewing) {
            stopPlay(lHandle);
            mstatus &= (~Previewing);
        }

        if ((mstatus & Normal) != Normal) {
            listener.PPFailureError("you need connectIPC first!");
            return;
        }

        // Guarded only by its own flag; it does not check isPreviewing, so it can overlap a
        // startPreview call.
        if (ischangePreviewing) {
            listener.PPFailureError("you are changing Preview already!");
            return;
        }

        ischangePreviewing = true;

        changePreviewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CameraPlayer.this.videoStoplistener = videoStoplistener;
                // Same start and audio setup as startPreview; only the flag and the messages
                // differ.
                int ret = startPlay(glSurface, lHandle, 554, isHignPix ? 0 : 1);
                if (ret < 0) {
                    listener.PPFailureError("changePreview failed,error code:%d" + ret);
                    ischangePreviewing = false;
                } else {
                    mstatus |= Previewing;
                    if (audioTrack == null) {
                        int min = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                        audioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC, sampleRateInHz,
                                channelConfig, audioFormat, min * 2, AudioTrack.MODE_STREAM);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            audioTrack.setVolume(audioTrackVolume);
                        } else {
                            audioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
                        }
                    } else {
                        audioTrack.stop();
                        audioTrack.bstop = false;
                    }

                    setAudioPlayer(lHandle, audioTrack, audioTrack.buffer);

                    listener.PPSuccessHandler("changePreview success");
                    ischangePreviewing = false;
                }
            }
        });

        changePreviewThread.start();
    }

    public void searchPlaybackListOnMonth(final int year, final int month, final CameraPlayerListener listener, final int videoid) {
        // Duplicate calls are only logged and the listener is not called.
        if (isSearchMonth) {
            Log.e(TAG, "searchPlaybackListOnMonth is already called");
            return;
        }
        isSearchMonth = true;

        SearchMonthThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int[] month_ = SearchVideoByMonth(year, month, videoid);
                // A null native result ends the request silently, with no failure callback.
                if (month_ == null) {
                    isSearchMonth = false;
                    return;
                } else {
                    JSONArray json = new JSONArray();
                    // The ints are sent as a JSON array string; for example, {1,5,20} becomes
                    // "[1,5,20]".
                    for (int i = 0; i < month_.length; i++)
                        json.put(month_[i]);

                    listener.PPSuccessHandler(json.toString());
                    isSearchMonth = false;
                }
            }
        });

        SearchMonthThread.start();
    }

    public void searchPlaybackListOnday(final int year, final int month, final int day, final CameraPlayerListener listener, final int videoid) {
        if (isSearchDay) {
            Log.e(TAG, "searchPlaybackListOnday is already called");
            return;
        }
        isSearchDay = true;

        SearchDayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // getVideoRecordByDay returns the native string array unchanged; null becomes a
                // failure callback, and anything else becomes a JSON array of those strings.
                String[] recordByDay = getVideoRecordByDay(year, month, day, videoid);
                if (recordByDay == null) {
                    listener.PPFailureError("getVideoRecordByDay failed\n");
                    isSearchDay = false;
                } else {
                    JSONArray json = new JSONArray();
                    for (int i = 0; i < recordByDay.length; i++)
                        json.put(recordByDay[i]);

                    listener.PPSuccessHandler(json.toString());
                    isSearchDay = false;
                }
            }
        });

        SearchDayThread.start();
    }

    public void startPlaybackSd(final ViEAndroidGLES20 glSurface, final String starttime, final CameraPlayerListener listener, final CameraPlayerVideoStopListener stoplistener, final int videoid) {
        // Both duplicate cases are only logged; the listener is not called.
        if ((mstatus & Playbacking) == Playbacking) {
            Log.e(TAG, "startPlaybackSd is already playing");
            return;
        }

        if (isPlaybacking) {
            Log.e(TAG, "startPlaybackSd is already called");
            return;
        }

        isPlaybacking = true;

        PlaybackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // playRecord refuses, returning -1, when a preview or playback is active or no
                // connection exists; that -1 reaches the listener as an error code.
                int ret = playRecord(glSurface, starttime, stoplistener, videoid);
                if (ret < 0) {
                    listener.PPFailureError("startPlaybackSd failed,error code:" + ret);
                    isPlaybacking = false;
                } else {
                    mstatus |= Playbacking;
                    listener.PPSuccessHandler("startPlaybackSd success");
                    isPlaybacking = false;
                }
            }
        });

        PlaybackThread.start();
    }

    public void sendPlaybackCmd(int cmd, final String seektime, final CameraPlayerListener listener, final CameraPlayerVideoSeekListener seeklistener, final boolean isNewfirmware) {
        // All three commands require the Playbacking bit. Each has its own busy flag, and a repeat
        // while one is running is ignored silently.
        if ((mstatus & Playbacking) != Playbacking) {
            listener.PPFailureError("please playback first!");
            return;
        }

        switch (cmd) {
            case SD_PLAYBACK_SEEK:
                Log.e(TAG, "seek:" + seektime);
                if (!isSeeking) {
                    isSeeking = true;
                    SeekThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // seekVideo stores seeklistener before seeking so videoSeekCallback
                            // can reach it.
                            int ret = seekVideo(seektime, seeklistener, isNewfirmware);
                            if (ret < 0) {
                                listener.PPFailureError("sendPlaybackCmd seek failed,error code:" + ret);
                            } else {
                                listener.PPSuccessHandler("sendPlaybackCmd seek success");
                            }
                            isSeeking = false;
                        }
                    });

                    SeekThread.start();
                }

                break;
            case SD_PLAYBACK_PASUE:
                Log.e(TAG, "pause");
                if (!isPausing) {
                    isPausing = true;
                    PauseThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This calls the public no-argument pauseRecordPlay, which checks
                            // Playbacking again and then calls the native overload with lHandle.
                            int ret = pauseRecordPlay();
                            if (ret < 0) {
                                listener.PPFailureError("sendPlaybackCmd pause failed,error code:" + ret);
                            } else {
                                listener.PPSuccessHandler("sendPlaybackCmd pause success");
                            }
                            isPausing = false;
                        }
                    });

                    PauseThread.start();
                }
                break;
            case SD_PLAYBACK_RESUME:
                Log.e(TAG, "resume");
                if (!isResuming) {
                    isResuming = true;
                    ResumeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int ret = continueRecordPlay();
                            if (ret < 0) {
                                listener.PPFailureError("sendPlaybackCmd resume failed,error code:" + ret);
                            } else {
                                listener.PPSuccessHandler("sendPlaybackCmd resume success");
                            }
                            isResuming = false;
                        }
                    });

                    ResumeThread.start();
                }
                break;
            default:
                Log.e(TAG, "sendPlaybackCmd:unknown cmd:" + cmd);
                break;
        }
    }

    public void stopPlaybackSd(final CameraPlayerListener listener) {
        // Rejects the call when no playback is active or a stop is already running.
        if ((mstatus & Playbacking) != Playbacking) {
            listener.PPFailureError("no need to stop Playback");
            return;
        }

        if (isStopPlaybacking) {
            listener.PPFailureError("stop Playback is already called");
            return;
        }

        isStopPlaybacking = true;

        if (audioTrack != null) {
            audioTrack.stop();
        }

        StopPlaybackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = stopRecordPlay(lHandle);
                Log.e(TAG, "stopRecordPlay ret:" + ret);
                if (ret < 0)
                    listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
                else {
                    // The Playbacking bit is cleared only on success, so a failed stop can be
                    // retried.
                    mstatus &= (~Playbacking);
                    listener.PPSuccessHandler("stopPlaybackSd success");
                }

                isStopPlaybacking = false;
            }
        });

        StopPlaybackThread.start();
    }

    /**
     * Reads the position without checking the status bits, unlike getCurrentTime.
     */
    public int getPlaybackTime() {
        return getCurrnetPlayTime(lHandle);
    }

    /**
     * Runs on the caller's thread and returns -1 unless the player is connected and neither
     * preview nor playback is active. On success it prepares audio the same way startPreview does.
     */
    public int playRecord(ViEAndroidGLES20 glSurface, String starttime, CameraPlayerVideoStopListener listener, int videoid) {
        int ret = -1;

        if ((mstatus & Previewing) == Previewing || (mstatus & Playbacking) == Playbacking)
            return ret;

        if ((mstatus & Normal) == Normal) {
            // Stored before startRecordPlay so a close callback during or right after the start
            // reaches this listener.
            videoStoplistener = listener;
            ret = startRecordPlay(glSurface, lHandle, starttime, videoid);
            if (ret >= 0) {
                if (audioTrack == null) {
                    int min = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                    audioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC, sampleRateInHz,
                            channelConfig, audioFormat, min * 2, AudioTrack.MODE_STREAM);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        audioTrack.setVolume(audioTrackVolume);
                    } else {
                        audioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
                    }
                } else {
                    audioTrack.stop();
                    audioTrack.bstop = false;
                }
                setAudioPlayer(lHandle, audioTrack, audioTrack.buffer);
            }
        }

        return ret;
    }

    public int pauseRecordPlay() {
        int ret = -1;
        // Returns -1 without a native call when no playback is active.
        if ((mstatus & Playbacking) != Playbacking)
            return ret;

        ret = pauseRecordPlay(lHandle);
        return ret;
    }

    public int continueRecordPlay() {
        int ret = -1;
        if ((mstatus & Playbacking) != Playbacking)
            return ret;

        ret = continueRecordPlay(lHandle);
        return ret;
    }

    /**
     * Synchronous stop; the status bit is cleared only when the native result is non-negative.
     */
    public void stopRecordPlay() {
        int ret = stopRecordPlay(lHandle);
        if (ret >= 0) {
            mstatus &= (~Playbacking);
        }
    }

    public String[] getVideoRecordByDay(int year, int month, int day, int videoid) {
        // Returns null exactly when the native search does.
        String[] recordDatas = SearchVideoByDay(lHandle, year, month, day, videoid);
        if (recordDatas == null)
            return null;

        return recordDatas;
    }

    public int[] SearchVideoByMonth(int year, int month, int videoid) {
        return SearchVideoByMonth(lHandle, year, month, videoid);
    }

    public int enableMute(boolean mute) {
        // Works only during preview or playback; otherwise nothing changes, and it still returns
        // 0.
        if ((mstatus & Previewing) == Previewing || (mstatus & Playbacking) == Playbacking) {
            // The native flag is 1 to mute and 0 to unmute. Track volume changes only on API 21
            // and later, and older versions rely on the native flag alone.
            setMuteEnable(lHandle, !mute ? 0 : 1);
            if (mute) {
                mstatus |= Muted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack.setVolume(0.0f);
                    Log.e(TAG, "disable Volume");
                }
            } else {
                mstatus &= (~Muted);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack.setVolume(1.0f);
                    Log.e(TAG, "enable Volume");
                }
            }
        }

        return 0;
    }

    public void startvoicetalk(final CameraPlayerListener listener, CameraPlayerRecordVolumeListener recordListener) {
        // A start in flight or an active talk session makes the call return silently.
        if (isVoicing || (mstatus & Voicing) == Voicing)
            return;

        isVoicing = true;

        VoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = startVoice(lHandle);
                if (ret >= 0) {
                    // The volume listener, the Voicing bit and the recorder listener are all set
                    // before startRecord, because onRecordListener sends frames only while Voicing
                    // is set.
                    CameraPlayer.this.recordVolumeListener = recordListener;
                    mstatus |= Voicing;
                    record = new UtilRecord();
                    record.setOnRecordListener(onRecordListener);
                    record.startRecord();
                    listener.PPSuccessHandler("startvoicetalk success");
                    isVoicing = false;
                } else {
                    listener.PPFailureError("startvoicetalk failed,errorcode:" + ret);
                    isVoicing = false;
                }
            }
        });

        VoiceThread.start();
    }

    public void stopvoicetalk(final CameraPlayerListener listener) {
        // Requires an active talk session and rejects a second stop while one runs.
        if ((mstatus & Voicing) != Voicing) {
            listener.PPFailureError("no need to stop voicetalk");
            return;
        }

        if (isStopVoicing) {
            listener.PPFailureError("you are stop voicing now");
            return;
        }

        isStopVoicing = true;

        StopVoiceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = stopVoice(lHandle);
                // The recorder stops whatever stopVoice returns, but the Voicing bit is cleared
                // only on success.
                record.stopRecord();
                if (ret >= 0) {
                    mstatus &= (~Voicing);
                    listener.PPSuccessHandler("stopvoicetalk success");
                } else
                    listener.PPFailureError("stopvoicetalk failed,error code:" + ret);

                isStopVoicing = false;
            }
        });

        StopVoiceThread.start();
    }

    public void snapshot(final String path, final CameraPlayerListener listener) {
        // A snapshot needs video from either preview or playback.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking)) {
            listener.PPFailureError("snapshot failed");
            return;
        }

        if (isSnapshoting) {
            listener.PPFailureError("Snapshot is already called");
            return;
        }

        isSnapshoting = true;

        SnapShotThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces the listener used by snapShotCallback. The JPEG is written to path only
                // when snapShotCallback delivers pixels, so a success here reports only the native
                // request.
                snapShotListener = new CameraPlayerSnapShotListener() {
                    @Override
                    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
                        saveBitmapToJPGE(bitmap, path);
                    }
                };
                int ret = snapShot(lHandle);
                if (ret < 0)
                    listener.PPFailureError("snapShot failed,error code:" + ret);
                else
                    listener.PPSuccessHandler("snapShot success");

                isSnapshoting = false;
            }
        });

        SnapShotThread.start();
    }

    public void startrecordmp4(final String path, final CameraPlayerListener listener) {
        // Passes if preview, playback or an existing recording is active.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking) && ((mstatus & Recording) != Recording)) {
            listener.PPFailureError("please start preview or playback");
            return;
        }

        if (isRecordmp4) {
            listener.PPFailureError("startrecordmp4 is already called");
            return;
        }

        isRecordmp4 = true;

        Recordmp4Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = startRecord(lHandle, path);
                if (ret < 0)
                    listener.PPFailureError("startrecordmp4 failed,error code:" + ret);
                else {
                    // The Recording bit is what disconnectIPC checks to stop recording during
                    // teardown.
                    mstatus |= Recording;
                    listener.PPSuccessHandler("startrecordmp4 success");
                }
                isRecordmp4 = false;
            }
        });

        Recordmp4Thread.start();
    }

    public void stoprecordmp4(final CameraPlayerListener listener) {
        // Runs synchronously on the caller's thread. The Recording bit is cleared only on a
        // non-negative result.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking)) {
            listener.PPFailureError("please start preview or playback");
            return;
        }

        int ret = stopRecord(lHandle);
        if (ret < 0)
            listener.PPFailureError("stoprecordmp4 failed,error code:" + ret);
        else {
            mstatus &= (~Recording);
            listener.PPSuccessHandler("stoprecordmp4 success");
        }
    }

    public void startptz(final int ps, final int ts, final int zs, final CameraPlayerListener listener) {
        if (isstartPtz) {
            listener.PPFailureError("start ptz already called");
            return;
        }

        isstartPtz = true;

        startptzThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Any current movement is stopped first; its result is ignored, and only PTZMove
                // decides success.
                PTZStop(lHandle);
                int ret = PTZMove(lHandle, ps, ts, zs);
                if (ret < 0)
                    listener.PPFailureError("startptz failed,error code:" + ret);
                else
                    listener.PPSuccessHandler("startptz success");

                isstartPtz = false;
            }
        });

        startptzThread.start();
    }

    public void stopptz(final CameraPlayerListener listener) {
        // Its busy flag is separate from startptz, so a stop can run while a move request is still
        // in flight.
        if (isstopPtz) {
            listener.PPFailureError("stop ptz already called");
            return;
        }

        isstopPtz = true;

        stopptzThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = PTZStop(lHandle);
                if (ret < 0)
                    listener.PPFailureError("stopptzThread failed,error code:" + ret);
                else
                    listener.PPSuccessHandler("stopptzThread success");
                isstopPtz = false;
            }
        });

        stopptzThread.start();
    }

    public void getdeviceparams(int cmd, final CameraPlayerListener listener) {
        // No connection check is made here, unlike setdeviceparams; each readable setting has its
        // own busy flag.
        switch (cmd) {
            case GET_PPS_DEVICE_INFO:
                if (isgetdeviceInfo) {
                    listener.PPFailureError("get devinfo is already called");
                    return;
                }

                isgetdeviceInfo = true;

                getdeviceInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String devinfo = ppsDevGetDevInfo(lHandle);
                        if (devinfo == null)
                            listener.PPFailureError("get devinfo failed");
                        else
                            listener.PPSuccessHandler(devinfo);

                        isgetdeviceInfo = false;
                    }
                });

                getdeviceInfoThread.start();
                break;
            case GET_PPS_DEVICE_MIRROR:
                if (isgetMirror) {
                    listener.PPFailureError("get mirror is already called");
                    return;
                }

                isgetMirror = true;

                getMirrorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Channel 0 is queried. A non-negative value is reported as
                        // {"mirror":value}.
                        int mirror = ppsdevGetMirror(lHandle, 0);
                        if (mirror < 0) {
                            listener.PPFailureError("getdeviceparams mirror failed\n");
                            isgetMirror = false;
                            return;
                        } else {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("mirror", mirror);
                                listener.PPSuccessHandler(json.toString());
                            } catch (JSONException e) {
                                listener.PPFailureError(e.getMessage());
                            }

                        }
                        isgetMirror = false;
                    }
                });

                getMirrorThread.start();
                break;
            case GET_PPS_DEVICE_ALARM:
                if (isgetAlarm) {
                    listener.PPFailureError("get alarm is already called");
                    return;
                }

                isgetAlarm = true;

                getAlarmThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();
                        // The native call fills cfg. Its three fields are reported as JSON with
                        // keys enable, alarmtype and sensitivity.
                        int ret = ppsdevGetAlarmCfg(lHandle, 0, cfg);
                        if (ret < 0) {
                            listener.PPFailureError("getdeviceparams alarm failed,ret:" + ret);
                            isgetAlarm = false;
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject();
                            json.put("enable", cfg.enable);
                            json.put("alarmtype", cfg.alarmtype);
                            json.put("sensitivity", cfg.sensitivity);
                            listener.PPSuccessHandler(json.toString());
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        isgetAlarm = false;
                    }
                });

                getAlarmThread.start();
                break;
            case GET_PPS_DEVICE_PIC:
                listener.PPFailureError("not support now");
                break;
            case GET_PPS_DEVICE_UPGRADE_PERCENT:
                if (isgetupgradepercent) {
                    listener.PPFailureError("upgrade is already called");
                    return;
                }

                isgetupgradepercent = true;

                getupgradepercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The percent is reported as {"percent":value} without checking for a
                        // negative result.
                        int percent = ppsdevUpgradePercent(lHandle);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("percent", percent);
                            listener.PPSuccessHandler(json.toString());
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                        }

                        isgetupgradepercent = false;
                    }
                });

                getupgradepercentThread.start();
                break;
            case GET_PPS_DEVICE_FORMAT_PERCENT:
                // A repeat request is ignored without notifying the listener, unlike the other
                // cases.
                if (isgetformatpercent)
                    return;

                isgetformatpercent = true;

                getformatpercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int percent = ppsdevFormatPercent(lHandle);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("percent", percent);
                            listener.PPSuccessHandler(json.toString());
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                        }

                        isgetformatpercent = false;
                    }
                });

                getformatpercentThread.start();
                break;
            default:
                listener.PPFailureError("unknow cmd:" + cmd);
                break;
        }
    }

    public void setdeviceparams(int cmd, final String jsondata, final CameraPlayerListener listener) {
        // Every setting requires the online and Logined bits. jsondata is parsed on the worker
        // thread, and a JSONException becomes a failure callback with its message.
        if ((mstatus & Normal) != Normal) {
            listener.PPFailureError("please connect ipc first");
            return;
        }

        switch (cmd) {
            case SET_PPS_DEVICE_MIRROR:
                if (issetMirror) {
                    listener.PPFailureError("set mirror already called");
                    return;
                }

                issetMirror = true;

                setMirrorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(jsondata);
                            if (json == null) {
                                listener.PPFailureError("invalid jsondata params");
                                issetMirror = false;
                                return;
                            } else {
                                // "mirror" is required and read as an int, then applied to channel
                                // 0.
                                if (json.has("mirror")) {
                                    int mirror = json.getInt("mirror");
                                    int ret = ppsdevSetMirror(lHandle, 0, mirror);
                                    if (ret < 0)
                                        listener.PPFailureError("setdeviceparams SET_PPS_DEVICE_MIRROR failed,ret:" + ret);
                                    else
                                        listener.PPSuccessHandler("setdeviceparams SET_PPS_DEVICE_MIRROR success");

                                } else
                                    listener.PPFailureError("not find mirror");

                                issetMirror = false;
                            }
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                            issetMirror = false;
                        }

                    }
                });

                setMirrorThread.start();
                break;
            case SET_PPS_DEVICE_ALARM:
                if (issetAlarm) {
                    listener.PPFailureError("set alarm already called");
                    return;
                }

                issetAlarm = true;
                setAlarmThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();
                            JSONObject json = new JSONObject(jsondata);
                            if (json == null) {
                                listener.PPFailureError("invalid jsondata params");
                                issetAlarm = false;
                                return;
                            } else {
                                // "enable" is required. "alarmtype" and "sensitivity" are
                                // optional; when absent they keep whatever a new PpsdevAlarmCfg
                                // holds.
                                if (json.has("enable"))
                                    cfg.enable = json.getInt("enable");
                                else {
                                    listener.PPFailureError("no enable,please input enable");
                                    issetAlarm = false;
                                    return;
                                }
                                if (json.has("alarmtype"))
                                    cfg.alarmtype = json.getInt("alarmtype");
                                if (json.has("sensitivity"))
                                    cfg.sensitivity = json.getInt("sensitivity");

                                int ret = ppsdevSetAlarmCfg(lHandle, 0, cfg);
                                if (ret < 0)
                                    listener.PPFailureError("SET_PPS_DEVICE_ALARM falied");
                                else
                                    listener.PPSuccessHandler("SET_PPS_DEVICE_ALARM success");

                                issetAlarm = false;
                            }
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                            issetAlarm = false;
                        }
                    }
                });

                setAlarmThread.start();
                break;
            case SET_PPS_DEVICE_PASSWORD:
                if (issetpassword) {
                    listener.PPFailureError("set passwrod already called");
                    return;
                }

                issetpassword = true;

                setpasswordThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String uuid = null;
                            String ip = null;
                            String oldpwd = null;
                            String newpwd = null;
                            JSONObject json = new JSONObject(jsondata);
                            if (json == null) {
                                listener.PPFailureError("invalid jsondata params");
                                issetpassword = false;
                                return;
                            } else {
                                // "uuid" is optional and may be passed as null. "devip",
                                // "password" and "resetpwd" are all required.
                                if (json.has("uuid")) {
                                    uuid = json.getString("uuid");
                                }
                                if (json.has("devip"))
                                    ip = json.getString("devip");
                                if (json.has("password"))
                                    oldpwd = json.getString("password");
                                if (json.has("resetpwd"))
                                    newpwd = json.getString("resetpwd");

                                if (ip == null || oldpwd == null || newpwd == null) {
                                    listener.PPFailureError("invalid params,please check ip,oldpwd,newpwd");
                                    issetpassword = false;
                                    return;
                                } else {
                                    int ret = resetpwd(lHandle, uuid, ip, oldpwd, newpwd);
                                    if (ret >= 0)
                                        listener.PPSuccessHandler("reset pwd success");
                                    else
                                        listener.PPFailureError("reset pwd failed");
                                }

                                issetpassword = false;
                            }
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                            issetpassword = false;
                        }
                    }
                });

                setpasswordThread.start();
                break;
            case SET_PPS_DEVICE_FORAMT:
                if (issetformat) {
                    listener.PPFailureError("format is already called");
                    return;
                }
                issetformat = true;

                setformatThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int ret = ppsdevFormatSd(lHandle);
                        if (ret < 0)
                            listener.PPFailureError("format failed");
                        else
                            listener.PPSuccessHandler("format success");

                        issetformat = false;
                    }
                });

                setformatThread.start();
                break;
            case SET_PPS_DEVICE_UPGRADE:
                if (issetupgrade) {
                    listener.PPFailureError("upgrade is already called");
                    return;
                }

                issetupgrade = true;

                setupgradeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(jsondata);
                            String upgradeurl = null;
                            String firmwareversion = null;
                            if (json == null) {
                                listener.PPFailureError("invalid jsondata params");
                                issetupgrade = false;
                                return;
                            } else {
                                // Both "upgradeurl" and "firmwareversion" must be present before
                                // the native upgrade starts. Its progress is read through
                                // GET_PPS_DEVICE_UPGRADE_PERCENT.
                                if (json.has("upgradeurl"))
                                    upgradeurl = json.getString("upgradeurl");
                                if (json.has("firmwareversion"))
                                    firmwareversion = json.getString("firmwareversion");
                                if (upgradeurl == null || firmwareversion == null) {
                                    listener.PPFailureError("please input upgradeurl and firmwareversion");
                                    issetupgrade = false;
                                    return;
                                } else {
                                    int ret = ppsdevUpgradeIpc(lHandle, upgradeurl, firmwareversion);
                                    if (ret < 0)
                                        listener.PPFailureError("upgrade failed,error code:" + ret);
                                    else
                                        listener.PPSuccessHandler("upgrade success");
                                }

                                issetupgrade = false;
                            }
                        } catch (JSONException e) {
                            listener.PPFailureError(e.getMessage());
                            issetupgrade = false;
                        }
                    }
                });

                setupgradeThread.start();
                break;
            case SET_PPS_DEVICE_LOCAL_UPGRADE:
                listener.PPFailureError("not support now");
                break;
            case SET_PPS_DEVICE_REBOOT:
                listener.PPFailureError("not support now");
                break;
            default:
                // Unknown set commands are only logged; the listener is not called.
                Log.e(TAG, "unknow cmd:" + cmd);
                break;
        }
    }

    public void commondeviceparams(final String jsondata, final CameraPlayerListener listener) {
        // Passes jsondata to the native layer unchanged and returns its response string. A null
        // response is reported as failure, and no connection check is made.
        if (iscommonrequest) {
            listener.PPFailureError("commomrequest already called");
            return;
        }
        iscommonrequest = true;

        commonrequestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String resp = commomrequest(lHandle, jsondata);
                if (resp == null) {
                    listener.PPFailureError("commomrequest failed");
                } else
                    listener.PPSuccessHandler(resp);
                iscommonrequest = false;
            }
        });

        commonrequestThread.start();
    }

    /**
     * Returns the raw bitmask after logging the bits found; for example, a connected preview with
     * talk active returns 3|4|16 = 23.
     */
    public int getPlayStatus() {
        if ((mstatus & online) == online)
            Log.e(TAG, "ipc is offline");

        if ((mstatus & offline) == offline)
            Log.e(TAG, "ipc is offline");

        if ((mstatus & Normal) == Normal)
            Log.e(TAG, "ipc is logined");

        if ((mstatus & Previewing) == Previewing)
            Log.e(TAG, "previewing now");

        if ((mstatus & Playbacking) == Playbacking)
            Log.e(TAG, "Playbacking now");

        if ((mstatus & Voicing) == Voicing)
            Log.e(TAG, "Voicing now");

        if ((mstatus & Recording) == Recording)
            Log.e(TAG, "Recording now");

        if ((mstatus & Muted) == Muted)
            Log.e(TAG, "Muted now");

        return mstatus;
    }

    public boolean IsLogined() {
        // Both Normal bits must be set, matching the check in connectIPC.
        if ((mstatus & Normal) == Normal) {
            Log.e(TAG, "ipc is logined");
            return true;
        }

        return false;
    }

    public boolean IsPreviewing() {
        if ((mstatus & Previewing) == Previewing) {
            Log.e(TAG, "previewing now");
            return true;
        }

        return false;
    }

    public boolean IsPlaybacking() {
        if ((mstatus & Playbacking) == Playbacking) {
            Log.e(TAG, "Playbacking now");
            return true;
        }

        return false;
    }

    public boolean IsVoicing() {
        if ((mstatus & Voicing) == Voicing) {
            Log.e(TAG, "Voicing now");
            return true;
        }

        return false;
    }

    public boolean IsRecording() {
        if ((mstatus & Recording) == Recording) {
            Log.e(TAG, "Recording now");
            return true;
        }

        return false;
    }

    public boolean IsMuted() {
        if ((mstatus & Muted) == Muted) {
            Log.e(TAG, "Muted now");
            return true;
        }

        return false;
    }

    public int IsPlayingHD() {

        // Returns 0 regardless of stream or state.
        return 0;
    }

    public int getVideoWidth() {
        // Returns -1 when neither preview nor playback is active. snapShotCallback relies on this
        // value not matching a real frame size.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking))
            return -1;

        return getVideoWidth(lHandle);
    }

    public int getVideoHeight() {
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking))
            return -1;

        return getVideoHeight(lHandle);
    }

    public int getFPS() {
        // getFPS and getBts return 0, not -1, when no video is running.
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking))
            return 0;

        return getFPS(lHandle);
    }

    public long getBts() {
        if (((mstatus & Previewing) != Previewing) && ((mstatus & Playbacking) != Playbacking))
            return 0;

        return getBts(lHandle);
    }

    public int getCurrentTime() {
        // Unlike getPlaybackTime, returns 0 with a log line when no playback is active.
        if ((mstatus & Playbacking) != Playbacking) {
            Log.e(TAG, "current not Playbacking,then return 0");
            return 0;
        }

        return getCurrnetPlayTime(lHandle);
    }

    /**
     * Packs a code and message into JSON; for example, (2,"bad") gives {"code":2,"msg":"bad"}. A
     * JSONException's text is returned instead.
     */
    public String geterrorcode(int code, String msg) {
        String errstr = null;
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            errstr = json.toString();
        } catch (JSONException e) {
            errstr = e.toString();
        }

        return errstr;
    }

    /**
     * Writes at JPEG quality 100. Exceptions are printed and not passed on, so snapshot callers
     * never learn of a write failure.
     */
    private void saveBitmapToJPGE(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * File.mkdir creates only the last path element; its parent must already exist.
     */
    private void isPathExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * A negative time means "now". The pattern gives a 14-digit string of year, month, day, hour,
     * minute and second.
     */
    private String getDateTime(long time) {
        if (time < 0)
            time = System.currentTimeMillis();
        String mFormatStr = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(mFormatStr);
        String date = sdf.format(new Date(time));

        return date;
    }

    /**
     * 检查设备当前在线状态
     *
     * @return 1:在线，-1:离线，-27:超时
     */
    public int checkOnLine() {
        // Runs on the caller's thread and requires mCameraInfo. Any negative result other than -27
        // clears cameraStatus and returns -1. A non-negative result sets bit 0 and returns 1. -27
        // leaves cameraStatus unchanged and is returned as is.
        int err = queryDevice(mCameraInfo.getDeviceUUID());
        if (err < 0 && err != -27) {
            mCameraInfo.cameraStatus = 0;
            return -1;
        }
        if (err != -27) {
            mCameraInfo.cameraStatus |= (1 << 0);
            return 1;
        }

        return -27;
    }

    /**
     * Receives one int per pixel. Without a stored snapShotListener, the data is discarded.
     */
    public void snapShotCallback(int[] bitmapData) {
        if (bitmapData == null || bitmapData.length == 0)
            return;

        if (snapShotListener != null) {
            Bitmap bmp;
            try {
                int width = getVideoWidth();
                int height = getVideoHeight();
                // The current video size is trusted only when width times height equals the array
                // length. For example, a 1280x720 preview sends 921600 values and matches. When no
                // video is running, both sizes are -1, their product is 1, and the switch chooses
                // a size from the length.
                if (width * height != bitmapData.length) {
                    switch (bitmapData.length) {
                        case 2073600://1920*1080
                            width = 1920;
                            height = 1080;
                            break;
                        case 921600://1280*720
                            width = 1280;
                            height = 720;
                            break;
                        case 230400://640*360
                            width = 640;
                            height = 360;
                            break;
                        default:
                            // Sizes not listed get a 16:9 shape computed from the length.
                            width = (bitmapData.length) * 16 / 25;
                            height = (bitmapData.length) * 9 / 25;
                            break;
                    }
                }
                // Stride equals width. Any exception from createBitmap, such as a size that does
                // not fit the array, ends the callback without notifying the listener.
                bmp = Bitmap.createBitmap(bitmapData, 0, width, width, height, Bitmap.Config.ARGB_4444);
            } catch (Exception e) {
                return;
            }
            if (bmp == null)
                return;

            snapShotListener.onCameraPlayerSnapShotSuccessed(bmp);
        }
    }

    public void videoCloseCallback() {
        // Uses the listener most recently stored by startPreview, changePreview or playRecord.
        if (videoStoplistener != null)
            videoStoplistener.onCameraPlayerVideoClosed();
    }

    public void videoSeekCallback() {
        // Uses the listener stored by seekVideo; nothing happens if no seek has set one.
        if (videoseeklistener != null)
            videoseeklistener.onCameraPlayerVideoSeek();
    }

    public void videoseekCallback() {
    }

    public int sendVoice(short[] audioData, int len) {
        // A null buffer returns -1 without a native call.
        if (audioData != null) {
            return sendVoice(lHandle, audioData, len);
        }

        return -1;
    }

    public void stoplogin() {
        // Cancels by uid from mCameraInfo, so that field must be non-null.
        stoplogin(mCameraInfo.getDeviceUUID());
    }

    public int getp2pmode() {
        return getp2pmode(lHandle);
    }

    public int seekVideo(String startTime, CameraPlayerVideoSeekListener listener, boolean isNewfirmware) {
        // The listener is stored before the native seek so videoSeekCallback can reach it.
        videoseeklistener = listener;
        return seekRecordPlay(lHandle, startTime);
    }

    /**
     * connectIPC replaces this object with a new one, so a value set here matters only to calls
     * made before the next connection.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.mCameraInfo = cameraInfo;
    }

    public native static int decodeQR(String str);

    private native static int setDeviceWifi(String ssid, int ssid_len, String pwd, int pwd_len,int authMode);

    public native static int setDeviceWifiStop();

    private native static String[] searchDevice();

    private native void searchDevice2();

    public native void stopSearchDevice2();

    public native static void stopSearchDevice();

    public native int setApwifi(String wifi,String password);

    public native int snapShotLocal(String imgPath, String imgName, String params);

    private native void setRenderBuffer(int handle, ByteBuffer byY, ByteBuffer byU, ByteBuffer byV);

    /**
     * The port, connection-type and ip_port values come from connectIPC; the returned int becomes
     * lHandle.
     */
    private native int login(String uuid, String ip, int port, String username, int conntype, String password, int passwordlen, int ip_port);

    /**
     * Used by both checkDevOnlineStatus and checkOnLine; -27 is the result both treat as a
     * timeout.
     */
    private native int queryDevice(String deviceId);

    private native int startPlay(ViEAndroidGLES20 glSurface, int handle, int port, int stream);

    private native int stopPlay(int handle);

    private native int seekRecordPlay(int handle, String seekTime);

    private native int pauseRecordPlay(int handle);

    private native int continueRecordPlay(int handle);

    private native int stopRecordPlay(int handle);

    private native int startRecordPlay(ViEAndroidGLES20 glSurface, int handle, String starttime, int videoid);


    private native long getBts(int handle);

    private native int getFPS(int handle);

    private native int getVideoWidth(int handle);

    private native int getVideoHeight(int handle);

    private native void setMuteEnable(int handle, int mute);

    private native void loginOut(int handle);

    private native int startVoice(int handle);

    private native int stopVoice(int handle);

    private native int sendVoice(int handle, short[] audioData, int len);

    /**
     * Passes the track together with its buffer so the native side can feed decoded audio to it.
     */
    private native void setAudioPlayer(int handle, AudioTrackPlayer audioTrack, ByteBuffer buffer);

    public native int ppsDevClose(int handle);

    public native int ppsInit();

    public native int ppsFree();

    public native int ppsDevOpen(PpsdevLoginInfo loginInfo);

    public native int ppsdevGetMirror(int handle, int channel);

    public native String ppsdevGetIpcfirewareversion(int handle);

    public native int ppsdevGetFramerate(int handle, int channel, int stream);

    public native int ppsdevSetFramerate(int handle, int channel, int stream, int framerate);

    public native int ppsdevGetBitrate(int handle, int channel, int stream);

    public native int ppsdevSetBitrate(int handle, int channel, int stream, int bitrate);

    public native int ppsdevGetAlarmCfg(int handle, int channel, PpsdevAlarmCfg alarmCfg);

    public native int ppsdevSetAlarmCfg(int handle, int channel, PpsdevAlarmCfg config);

    public native int ppsdevSetMirror(int handle, int channel, int mirror);

    /**
     * Returns only the request result; pixels arrive through snapShotCallback.
     */
    private native int snapShot(int handle);

    private native int PTZMove(int handle, int ps, int ts, int zs);

    private native int PTZStop(int handle);

    /**
     * Called through the public overload without a handle, which supplies lHandle.
     */
    private native int[] SearchVideoByMonth(int handle, int year, int month, int videoid);

    public native String ppsDevGetDevInfo(int handle);

    private native int startRecord(int handle, String fileName);

    private native int stopRecord(int handle);

    public native int ppsdevFormatSd(int handle);

    private native String[] SearchVideoByDay(int handle, int year, int month, int day, int videoid);

    public native int ppsdevFormatPercent(int handle);

    public native int ppsdevSdStorage(int handle);

    public native int ppsdevUpgradeIpc(int handle, String url, String firmwareVersion);

    public native int ppsdevUpgradePercent(int handle);

    public native int ppsdevSetTimezone(int handle, String timezone);

    public native String ppsdevGetTimezone(int handle);

    public native int ppsdevSetTimezoneV2(int handle, String timezone);

    public native String commomrequest(int handle, String json);

    private native int resetpwd(int handle, String uuid, String ip, String oldPwd, String newPwd);

    private native void stoplogin(String uuid);

    private native int getp2pmode(int handle);

    private native int getCurrnetPlayTime(int handle);
}
