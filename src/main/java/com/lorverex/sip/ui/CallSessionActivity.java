/*
 * Runs the full-screen screen for one SIP audio or video call, from ringing or dialing through
 * connection to hang-up. onCreate wires the buttons, the front-camera preview surface and a
 * broadcast receiver for invite events. It then branches on the intent's action into
 * initializeOutgoingSession or initializeIncomingSession, and both leave the session in
 * callSession. Invite events for that session drive onCallConnected, which unmutes audio and
 * starts a once-per-second duration check, and onCallTerminated, which stops timers and closes the
 * screen. mCurrentState feeds updatePreviewUI, which switches between the local camera preview
 * while ringing and the remote video container otherwise, and onDestroy saves an image of the
 * remote video and undoes the audio routing.
 */
package com.lorverex.sip.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctInviteEventArgs;
import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.sip.NctAVSession;
import com.lorverex.nct.sip.NctInviteSession;
import com.lorverex.nct.utils.NctUriUtils;
import com.lorverex.nctsips.MediaSessionMgr;
import com.lorverex.sip.CallSessionManager;
import com.lorverex.sip.ContactManager;
import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.util.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects an intent carrying INTENT_EXTRA_ACTION. Outgoing calls also read
 * INTENT_EXTRA_CALL_NUMBER and INTENT_EXTRA_MEDIA_TYPE, and incoming calls read
 * INTENT_EXTRA_CALL_SESSION_ID.
 */
public class CallSessionActivity extends Activity {

    private static String TAG = CallSessionActivity.class.getCanonicalName();
    /**
     * The package name is joined to each key with no separator, so INTENT_EXTRA_ACTION is
     * "com.lorverex.sip.uicallAction". Callers must use these constants rather than rebuilding the
     * key strings.
     */
    private static final String INTENT_EXTRA_PREFIX = CallSessionActivity.class.getPackage().getName();
    public static final String INTENT_EXTRA_ACTION = INTENT_EXTRA_PREFIX + "callAction";
    public static final String INTENT_EXTRA_CALL_SESSION_ID = INTENT_EXTRA_PREFIX + "callSessionId";
    public static final String INTENT_EXTRA_CALL_NUMBER = INTENT_EXTRA_PREFIX + "callNumber";
    public static final String INTENT_EXTRA_DISPLAY_NAME = INTENT_EXTRA_PREFIX + "displayName";
    public static final String INTENT_EXTRA_MEDIA_TYPE = INTENT_EXTRA_PREFIX + "mediaType";
    /**
     * Accepted values of INTENT_EXTRA_ACTION; any other value, or none at all, makes onCreate log
     * an error and finish.
     */
    public static final String ACTION_INCOMING = "incoming";
    public static final String ACTION_OUTGOING = "outgoing";
    /**
     * Milliseconds between session setup (incoming) or connection (outgoing) and the posted call
     * to setupVideoView.
     */
    public static final int VIDEO_SETUP_DELAY = 500;
    /**
     * Assigned only from the outgoing call number, so onDestroy writes a snapshot file only for
     * outgoing calls.
     */
    private String callbuzzNumber;
    /**
     * Seconds a connected call may last. The duration task hangs up once the elapsed whole seconds
     * exceed this value, which happens at the 61st second.
     */
    public static final int SESSION_TIME_OUT = 60;
    /**
     * Seconds before the ring timeout task hangs up a call that has not reached INCALL; it is
     * scheduled as 50 * 1000 = 50,000 ms.
     */
    public static final int RINGING_TIME_OUT = 50;
    /**
     * Stream most recently passed to setupVolumeSeekBar: STREAM_RING while ringing and
     * STREAM_VOICE_CALL after connection.
     */
    private int audioType = android.media.AudioManager.STREAM_VOICE_CALL;

    /**
     * Both volumes are read from the AudioManager when an incoming session initialises. Outgoing
     * calls never read them, so originalVolume keeps its default of 7 for those calls.
     */
    private int originalVolume = 7;
    private int originalRingtoneVolume;

    /**
     * Created in onCreate on the main thread, so anything posted to it runs on the UI thread; the
     * timer tasks use it to reach views.
     */
    private Handler uiThreadHandler;
    /**
     * The single call this screen manages. It stays null until initializeOutgoingSession or
     * initializeIncomingSession finds or creates it, and it remains null if they fail.
     */
    private NctAVSession callSession;

    /**
     * Set to ACTION_OUTGOING or ACTION_INCOMING during session setup. onCallConnected reads it to
     * decide whether video still needs setting up after connection.
     */
    private String callAction;

    private boolean allowOpenGate = false;
    /**
     * A java.util.Timer runs its tasks on its own background thread and cannot schedule again
     * after cancel. durationTimer therefore only works if onCallConnected runs before
     * onCallTerminated or onDestroy cancels it, and ringTimeoutTimer holds the one ring timeout,
     * cancelled on connection or termination.
     */
    private Timer durationTimer = new Timer();
    private Timer ringTimeoutTimer = new Timer();

    private BroadcastReceiver sipEventReceiver;

    /**
     * Set to true when an error dialog is shown. The reject, open-door and termination paths then
     * skip finish(), so the dialog stays up until its button closes the screen.
     */
    private boolean finishHandled = false;
    private AudioManager audioManager;

    /**
     * The view whose drawing cache onDestroy saves as a JPEG. setupVideoView points it at
     * mVideoContainer for video calls, and it stays null otherwise.
     */
    private LinearLayout viewPreview;

    /**
     * ringing mRingtonePlayer
     */
    protected Ringtone mRingtonePlayer;

    /**
     * container that contains all the views in full screen mode
     */
    private LinearLayout mVideoContainer;


    /**
     * outgoing preview container
     */
    private RelativeLayout mPreviewContainer;

    /**
     * Soft surface that display outgoing preview
     */
    private SurfaceView mCameraPreviewSurface;

    private RelativeLayout mAnswerRl;

    private RelativeLayout mOpenDoorRl;

    private RelativeLayout mRejectRl;

    /**
     * Starts as NONE and becomes OUTGOING or RING in onCreate, ACCEPTED on answer and REJECTED on
     * termination; updatePreviewUI reads it.
     */
    private CallState mCurrentState = CallState.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // keep the screen on and show over the lock screen
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_call_session_new);

        uiThreadHandler = new Handler();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        //<editor-fold desc="Init views">
        //<editor-fold desc="Answer button">
        mAnswerRl = (RelativeLayout)findViewById(R.id.activity_call_session_new_answer);
        //</editor-fold>

        //<editor-fold desc="Open door">
        mOpenDoorRl = (RelativeLayout)findViewById(R.id.activity_call_session_new_open_door);
        //</editor-fold>

        //<editor-fold desc="Reject button">
        mRejectRl = (RelativeLayout)findViewById(R.id.activity_call_session_new_reject);
        // Hanging up is best-effort: any exception is only logged. The finally block still closes
        // the screen unless an error dialog has taken over closing it.
        mRejectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d(TAG, "hanging up the call");
                    if (callSession != null) {
                        callSession.hangUpCall();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "error while buttonDecline onClick", e);

                } finally {
                    if (!finishHandled) {
                        finish();
                    }
                }
            }
        });
        //</editor-fold>

        //<editor-fold desc="Open door click">
        mOpenDoorRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a SIP URI for the remote party and asks CallSessionManager to open the
                // gate for it. The call ends and the screen closes only on success; a failure
                // shows a toast and leaves the call running.
                String sipNum = NctUriUtils.makeValidSipUri(callSession.getRemotePartyUri());

                if (CallSessionManager.openGate(sipNum)) {
                    try {
                        Log.d(TAG, "hanging up the call");
                        if (callSession != null) {
                            callSession.hangUpCall();
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "error while buttonDecline onClick", e);

                    } finally {
                        if (!finishHandled) {
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(CallSessionActivity.this,
                            R.string.toast_call_session_activity_open_door_failed,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        //</editor-fold>

        //</editor-fold>

        //<editor-fold desc="Local video view">

        mCameraPreviewSurface = (SurfaceView) findViewById(R.id.activity_call_session_new_camera_preview);
        SurfaceHolder holder = mCameraPreviewSurface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        // Each preview frame clears the surface's background so the camera image is not covered.
        // The change goes through runOnUiThread because the callback's thread is not guaranteed to
        // be the UI thread.
        CameraUtils.getInstance().setPreviewCallback(new CameraUtils.PreviewCallback() {
            @Override
            public void onPreviewReady(byte[] data, Camera camera) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCameraPreviewSurface.setBackground(null);
                    }
                });
            }
        });
        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated holder=" + holder);
                // Opening the camera runs on a separate thread, off the UI thread. The callback
                // then starts the preview on the surface's current holder.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CameraUtils.getInstance().doOpenCamera(
                                Camera.CameraInfo.CAMERA_FACING_FRONT,
                                new CameraUtils.CamOpenOverCallback() {
                            @Override
                            public void cameraHasOpened() {
                                SurfaceHolder holder = mCameraPreviewSurface.getHolder();

                                // The ratio passed to doStartPreview is measured height over
                                // width, so a 1280 by 720 surface gives 1280 / 720 ≈ 1.78.
                                final float previewRate = (float) mCameraPreviewSurface.getMeasuredHeight()
                                        / mCameraPreviewSurface.getMeasuredWidth();
                                CameraUtils.getInstance().doStartPreview(holder, previewRate);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                Log.d(TAG, "surfaceChanged holder=" + holder + ", format=" + format + ", height=" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed holder=" + holder);
                // Stopping the camera when the surface is destroyed releases it whenever the
                // preview surface goes away, including when the screen closes.
                CameraUtils.getInstance().doStopCamera();
            }

        };
        holder.addCallback(surfaceCallback);
        //</editor-fold>

        //<editor-fold desc="Audio type settings">
        setupVolumeSeekBar(android.media.AudioManager.STREAM_RING);
        //</editor-fold>

        //<editor-fold desc="Video container">
        mVideoContainer = (LinearLayout) findViewById(R.id.activity_call_session_new_video_container);
        //</editor-fold>

        //<editor-fold desc="Camera preview container">
        mPreviewContainer = (RelativeLayout)findViewById(R.id.activity_call_session_new_camera_preview_container);
        //</editor-fold>

        //<editor-fold desc="Event handler">
        sipEventReceiver = new BroadcastReceiver() {
            // Handles only ACTION_INVITE_EVENT broadcasts whose embedded NctInviteEventArgs
            // carries callSession's id; events for other sessions are ignored. Any exception,
            // including one caused by a null callSession, is logged rather than thrown.
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (NctInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
                        NctInviteEventArgs eventObject = intent.getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);
                        if (eventObject == null) {
                            Log.e(TAG, "Invalid event args for " + NctInviteEventArgs.ACTION_INVITE_EVENT);

                        } else {
                            if (eventObject.getSessionId() == callSession.getId()) {
                                switch (eventObject.getEventType()) {
                                    case CONNECTED:
                                        Log.d(TAG, "Received sip event CONNECTED");
                                        onCallConnected();
                                        // falls through to the response-code check

                                    case SIP_RESPONSE:
                                        // The SIP status code arrives as the short extra
                                        // "sipCode". When the extra is absent the value is -1,
                                        // which falls outside the 400–499 check and so does
                                        // nothing.
                                        short responseCode = intent.getShortExtra("sipCode", (short) -1);
                                        Log.d(TAG, "Received sip event SIP_RESPONSE code=" + responseCode);
                                        // Any 4xx code ends the attempt with a non-cancelable
                                        // dialog. 404 and 486 each get their own message, and
                                        // other codes in the range get a generic one; for example,
                                        // 403 shows the generic text. Setting finishHandled first
                                        // stops a later TERMINATED event from closing the screen
                                        // before the user taps the button.
                                        if (responseCode >= 400 && responseCode < 500) {
                                            finishHandled = true;
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(CallSessionActivity.this);
                                            dialog.setTitle("");

                                            if (responseCode == 404) {
                                                dialog.setMessage("您呼叫的用户目前不在线");
                                            } else if (responseCode == 486) {
                                                dialog.setMessage("您呼叫的用户目前正忙");
                                            } else {
                                                dialog.setMessage("网络繁忙，监控失败");
                                            }

                                            dialog.setNeutralButton("返回", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    finish();
                                                    return;
                                                }
                                            });
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                        break;

                                    // onCallTerminated stops the timers and resets audio, and it
                                    // finishes the activity unless a dialog has taken over closing
                                    // it.
                                    case TERMINATED:
                                        Log.d(TAG, "Received sip event TERMINATED, finishing activity");
                                        onCallTerminated();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while handling sip event", e);
                }

            }

        };

        IntentFilter inviteStateChangedFilter = new IntentFilter();
        inviteStateChangedFilter.addAction(NctInviteEventArgs.ACTION_INVITE_EVENT);
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy.
        registerReceiver(sipEventReceiver, inviteStateChangedFilter);
        //</editor-fold>

        try {
            // If the extras bundle is missing, bundle.getString throws NullPointerException, and
            // the outer catch turns that into finish().
            Bundle bundle = getIntent().getExtras();
            String action = bundle.getString(INTENT_EXTRA_ACTION);
            if (action == null) {
                Log.e(TAG, "No call action found in intent. Activity will be finished.");
                finish();

            } else if (action.equals(ACTION_OUTGOING)) {
                // OUTGOING hides the local preview and stops the camera before the call is placed.
                // RING, in the incoming branch, shows the preview instead.
                mCurrentState = CallState.OUTGOING;
                updatePreviewUI();
                initializeOutgoingSession();

            } else if (action.equals(ACTION_INCOMING)) {
                mCurrentState = CallState.RING;
                updatePreviewUI();
                initializeIncomingSession();

            } else {
                Log.e(TAG, "Unknown call action in intent");
                finish();
            }

            // The ring timeout is scheduled whatever the action was. After 50,000 ms it hangs up
            // only if a session exists and is not INCALL, so it does nothing when no session was
            // set up. onCallConnected cancels it when connection comes first.
            ringTimeoutTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // If time out, hangup the call
                                if (callSession != null
                                        && callSession.getState() != NctInviteSession.InviteState.INCALL) {
                                    Log.d(TAG, "Ringing time out. Hanging up the call.");
                                    // On that one device model, AcquireWakeLock briefly takes and
                                    // releases a screen wake lock before the hang-up.
                                    if (NctApplication.isSamsungNoteII()) {
                                        Log.d(TAG,
                                                "=====is Note 2 Ringing time out. Hanging up the call.");
                                        AcquireWakeLock();
                                    }
                                    callSession.hangUpCall();


                                }
                            } catch (Exception e) {
                                // If hangUpCall or the state check throws, the exception is logged
                                // and finish() is called from the timer's thread.
                                Log.w(TAG, "", e);
                                finish();
                            }

                        }
                    }, RINGING_TIME_OUT * 1000);
        } catch (NullPointerException e) {
            Log.e(TAG, "Null pointer", e);
            finish();
        }

    }

    /**
     * Only RING is treated specially: it hides the remote video container and shows the local
     * camera preview, re-finding the surface because other states set the field to null. Every
     * other state puts the placeholder background on the surface, hides it, stops the camera and
     * shows the video container.
     */
    private void updatePreviewUI() {
        if (mCurrentState == CallState.RING) {
            mVideoContainer.setVisibility(View.GONE);

            if (mCameraPreviewSurface == null) {
                mCameraPreviewSurface = (SurfaceView)findViewById(R.id.activity_call_session_new_camera_preview);
            }
            mCameraPreviewSurface.setVisibility(View.VISIBLE);
            mPreviewContainer.setVisibility(View.VISIBLE);
        } else {
            if (mCameraPreviewSurface != null) {
                mCameraPreviewSurface.setBackgroundResource(R.drawable.bg_walkie_unconnected);
                mCameraPreviewSurface.setVisibility(View.GONE);
            }

            CameraUtils.getInstance().doStopCamera();


            mVideoContainer.setVisibility(View.VISIBLE);
            mPreviewContainer.setVisibility(View.GONE);

            // Clearing the field means later uses must look the view up again, as onResume and the
            // RING branch do.
            mCameraPreviewSurface = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        // The surface is looked up again because updatePreviewUI sets the field to null once the
        // call leaves the ringing state.
        mCameraPreviewSurface = (SurfaceView)findViewById(R.id.activity_call_session_new_camera_preview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        if(callSession != null &&
                callSession.getState() != NctInviteSession.InviteState.TERMINATING &&
                callSession.getState() != NctInviteSession.InviteState.TERMINATED) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {

        mCameraPreviewSurface = null;
        // Save a snapshot of the last video frame
        if (viewPreview != null && !TextUtils.isEmpty(callbuzzNumber)) {
            // The snapshot is taken before hang-up and teardown. It needs both a video view from
            // setupVideoView and a number from an outgoing call, and the drawing cache supplies
            // the container's current image as a bitmap.
            viewPreview.setDrawingCacheEnabled(true);
            Bitmap obmp = viewPreview.getDrawingCache();

            try {
                // The file goes in app-private storage as "sip" + number + ".jpg"; for example,
                // number 8001 gives sip8001.jpg. Any earlier snapshot for that number is replaced,
                // and JPEG quality 100 is the highest setting.
                File faceFile = new File(this.getFilesDir().getAbsolutePath(), "sip" + callbuzzNumber + ".jpg");
                System.out.println(this.getFilesDir().getAbsolutePath() + "sip" + callbuzzNumber + ".jpg");
                if (faceFile.exists()) {
                    faceFile.delete();
                }
                FileOutputStream out = new FileOutputStream(faceFile);
                obmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            viewPreview.setDrawingCacheEnabled(false);

            viewPreview = null;
        }


        try {
            // Only sessions that are not already terminating or terminated are hung up, so a call
            // that ended normally is not hung up again. A failure is logged, and teardown
            // continues.
            if (callSession != null &&
                    callSession.getState() != NctInviteSession.InviteState.TERMINATING &&
                    callSession.getState() != NctInviteSession.InviteState.TERMINATED) {
                callSession.hangUpCall();
            }
        } catch (Exception e) {
            Log.w(TAG, "Error while trying to terminate the call session.", e);
        }
        unregisterReceiver(sipEventReceiver);
        durationTimer.cancel();
        // Clearing both solo flags undoes whichever one outgoing setup or onCallConnected turned
        // on, letting the other audio streams play again.
        audioManager.setStreamSolo(android.media.AudioManager.STREAM_RING, false);
        audioManager.setStreamSolo(android.media.AudioManager.STREAM_VOICE_CALL, false);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Sets the media session manager's default for 100rel back to enabled as the screen
        // closes.
        MediaSessionMgr.defaultsSet100relEnabled(true);
    }

    /**
     * Hides the answer and open-door controls and centres the reject control, then places the call
     * using the intent's number and media type. Any exception, including one from a missing extras
     * bundle, finishes the activity.
     */
    private void initializeOutgoingSession() {
        Log.d(TAG, "initialize Outgoing Session");
        try {
            callAction = ACTION_OUTGOING;
            //<editor-fold desc="Button state for outgoing call">
            mAnswerRl.setVisibility(View.GONE);

            mOpenDoorRl.setVisibility(View.GONE);

            // With the other two controls hidden, the reject control's layout rules change from
            // right-aligned to horizontally centred; removeRule requires API level 17 or later.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRejectRl.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //</editor-fold>

            try {
                getIntent().getExtras().getString(INTENT_EXTRA_DISPLAY_NAME);

            } catch (NullPointerException e) {
                Log.w(TAG, "No display name found in the intent.", e);
            }
            String callNumber = null;
            try {
                callNumber = getIntent().getExtras().getString(INTENT_EXTRA_CALL_NUMBER);
                callbuzzNumber = callNumber;
                Log.i("callnum", callNumber);
            } catch (NullPointerException e) {
                Log.e(TAG, "No call number found in the intent. Activity finished.", e);
                finish();
            }

            // A null number means finish() has already been requested, so nothing more is set up.
            if (callNumber != null) {
                NctMediaType mediaType = (NctMediaType) getIntent().getExtras().getSerializable(
                        INTENT_EXTRA_MEDIA_TYPE);
                // canMakeCall decides whether the call is attempted at all. When it returns false,
                // a dialog says the server cannot be reached, and its button closes the screen.
                boolean flag = CallSessionManager.canMakeCall(callNumber);
                if (flag) {

                    callSession = CallSessionManager.makeCall(callNumber, mediaType);

                    if (callSession != null) {
                        // The new session starts muted in both directions, with the device
                        // speakerphone on and the ring stream soloed; onCallConnected later
                        // reverses the mutes and moves the solo to the voice stream. The session's
                        // own speaker setting follows the media type: on for video, off for audio.
                        callSession.setContext(this);
                        Thread.sleep(1000);

                        audioManager.setSpeakerphoneOn(true);
                        audioManager.setStreamSolo(android.media.AudioManager.STREAM_RING, true);

                        callSession.setMicrophoneMute(true);
                        callSession.setOutputOnMute(true);

                        if (NctMediaType.isVideoType(mediaType)) {
                            callSession.setSpeakerphoneOn(true);
                            Log.d(TAG, "video, set speaker on");

                        } else {
                            callSession.setSpeakerphoneOn(false);
                            Log.d(TAG, "audio, set speaker off");
                        }

                    } else {
                        Log.e(TAG, "Could not establish call session");
                        finish();
                    }

                    if (ContactManager.isMyBuzzer(callNumber)) {
                    }
                } else {
                    finishHandled = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("");
                    dialog.setMessage("服务器暂时无法连接");
                    dialog.setNeutralButton("返回", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            return;
                        }
                    });
                    dialog.show();
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "Error while initializeOutgoingSession", e);
            finish();
        }
    }

    /**
     * Looks up an existing session by the intent's id, which is -1 when absent, and finishes if
     * none is found. Otherwise it records the current ring and voice volumes and arms the answer
     * button. After VIDEO_SETUP_DELAY it attaches the remote video view to the container, which
     * stays hidden until the call leaves the ringing state.
     */
    private void initializeIncomingSession() {
        Log.d(TAG, "initialize Incoming Session");

        try {
            callAction = ACTION_INCOMING;

            long sessionId = getIntent().getLongExtra(INTENT_EXTRA_CALL_SESSION_ID, -1);
            callSession = NctAVSession.getSession(sessionId);

            if (callSession == null) {
                Log.d(TAG, String.format("Could not find call session based on sessionId=%d activity finished.", sessionId));
                finish();

            } else {
                String remoteUri = callSession.getRemotePartyUri();
                if (ContactManager.isMyBuzzer(remoteUri)) {
                    allowOpenGate = true;
                }

                setupVolumeSeekBar(android.media.AudioManager.STREAM_RING);

                originalRingtoneVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_RING);
                originalVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_VOICE_CALL);

                mAnswerRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCallAccepted();
                    }
                });

                // The one-shot Timer waits on a background thread, so the view work is posted back
                // to the UI thread through uiThreadHandler.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        uiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupVideoView();
                            }
                        });
                    }
                }, VIDEO_SETUP_DELAY);

            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while initializeIncomingSession()", e);
            finish();
        }
    }

    /**
     * Answering sets ACCEPTED, which hides the local preview, stops the camera and reveals the
     * video container. It then accepts the call, hides the answer control and moves the open-door
     * control from centred to left-aligned.
     */
    private void onCallAccepted() {
        Log.d(TAG, "onCallAccepted()");

        mCurrentState = CallState.ACCEPTED;
        updatePreviewUI();
        callSession.acceptCall();
        mAnswerRl.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOpenDoorRl.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // The same layout margin dimension is applied both as the start margin and as the left
        // margin.
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.activity_call_session_new_control_margin));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_call_session_new_control_margin),
                params.topMargin,
                params.rightMargin,
                params.bottomMargin);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }

    /**
     * Runs on CONNECTED in both call directions. It moves the solo from the ring stream to the
     * voice stream, unmutes the session, cancels the ring timeout and turns the speaker on only
     * for video calls.
     */
    private void onCallConnected() {
        audioManager.setStreamSolo(android.media.AudioManager.STREAM_RING, false);
        audioManager.setStreamSolo(android.media.AudioManager.STREAM_VOICE_CALL, true);

        callSession.setOnMute(false);
        callSession.setMicrophoneMute(false);
        callSession.setOutputOnMute(false);

        setupVolumeSeekBar(android.media.AudioManager.STREAM_VOICE_CALL);

        ringTimeoutTimer.cancel();

        if (NctMediaType.isVideoType(callSession.getMediaType())) {
            audioManager.setSpeakerphoneOn(true);
            callSession.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            callSession.setSpeakerphoneOn(false);
        }

        // Holds the formatted elapsed time, and each tick rewrites it in place.
        final StringBuilder duration = new StringBuilder();
        // Starts one second after connection and repeats every second on the timer's thread,
        // comparing whole elapsed seconds from the session start time against SESSION_TIME_OUT.
        // For example, a start at 0 ms and a current time of 61,500 ms gives 61 > 60, so the call
        // is hung up unless already ending, and onCallTerminated runs.
        durationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    long currentTime = System.currentTimeMillis();

                    long dur = (currentTime - callSession.getStartTime()) / 1000;
                    if (dur > SESSION_TIME_OUT) {
                        Log.d(TAG, String.format("Session expired(%ds), hanging up the call.", SESSION_TIME_OUT));
                        if(callSession != null &&
                                callSession.getState() != NctInviteSession.InviteState.TERMINATING &&
                                callSession.getState() != NctInviteSession.InviteState.TERMINATED) {
                            callSession.hangUpCall();
                        }
                        onCallTerminated();

                    } else {
                        duration.replace(0, duration.length(), ContactManager.getDuration(
                                callSession.getStartTime(),
                                System.currentTimeMillis(), ":", ""));

                        if (!duration.toString().equals("")) {
                            uiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "TimerTask error", e);
                }
            }
        }, 1000, 1000);

        // Outgoing calls attach the remote video only after connection, whereas incoming calls
        // already did so during initialisation.
        if (callAction.equals(ACTION_OUTGOING)) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    uiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupVideoView();
                        }
                    });
                }
            }, VIDEO_SETUP_DELAY);
        }
    }

    /**
     * Reached from a TERMINATED event or from the duration timeout. Setting REJECTED hides the
     * camera preview and stops the camera. Both timers are cancelled so neither task runs again,
     * and both stream solo flags are cleared.
     */
    private void onCallTerminated() {
        Log.d(TAG, "onCallTerminated");

        mCurrentState = CallState.REJECTED;
        updatePreviewUI();

        durationTimer.cancel();
        ringTimeoutTimer.cancel();

        audioManager.setStreamSolo(android.media.AudioManager.STREAM_RING, false);
        audioManager.setStreamSolo(android.media.AudioManager.STREAM_VOICE_CALL, false);

        if (!finishHandled) {
            finish();
        }
    }

    /**
     * Only records the stream type in audioType; no volume is read or changed here.
     */
    private void setupVolumeSeekBar(int audioType) {
        Log.d(TAG, "setting up volume seekBar.type=" + audioType);

        this.audioType = audioType;
    }

    /**
     * For video calls only, it adds the view returned by startVideoConsumerPreview to
     * mVideoContainer and points viewPreview at that container for onDestroy's snapshot. Audio
     * calls leave viewPreview null.
     */
    private void setupVideoView() {
        if (NctMediaType.isVideoType(callSession.getMediaType())) {
            View videoPreviewView = null;
            viewPreview = mVideoContainer;
            videoPreviewView = callSession.startVideoConsumerPreview();


            if (videoPreviewView != null) {
                mVideoContainer.addView(videoPreviewView);

            } else {
                Log.e(TAG, "videoPreviewView is null. Setup video view failed.");
            }
        }
    }

    /**
     * Assigned and cleared only inside AcquireWakeLock; onDestroy releases it if it is still held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Builds a screen-bright wake lock that turns the screen on when acquired, and
     * ON_AFTER_RELEASE keeps the screen lit a little after release. The lock is acquired with a
     * 5,000 ms limit and released straight away, and the field is cleared so the next call builds
     * a new lock.
     */
    private void AcquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "");
        }

        wakeLock.acquire(5 * 1000);
        wakeLock.release();
        wakeLock = null;
    }

    /**
     * The phases of the call screen. updatePreviewUI tells RING apart from every other value, and
     * NONE lasts only until onCreate reads the intent action.
     */
    enum CallState  {
        NONE,
        OUTGOING,
        RING,
        ACCEPTED,
        REJECTED
    }
}
