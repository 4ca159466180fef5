/*
 * Keeps sending a heartbeat packet over UDP to the IP and device address taken from the start
 * intent, once every ten seconds, until stop() clears the static run flag. The loop runs on the
 * IntentService worker thread, so any later intents wait in the queue until stop() is called.
 * Replies and failures come back through the UdpCallback methods, which update the static state
 * flag that getState() reports. After a failure, onFailed waits one second and sends again as long
 * as the loop is still meant to run.
 */
package com.galdarix.ubot.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.Util;

import java.util.concurrent.TimeUnit;

public class BackgroundMusicService extends IntentService implements UDPClient.UdpCallback {
    /**
     * Shared by the loop, stop() and onFailed; it is set to true again on each intent so that an
     * earlier stop() does not block a new run.
     */
    private static boolean isStart = true;
    /**
     * Holds the result of the last heartbeat; it stays false until a reply arrives whose byte at
     * index 2 is 0x00.
     */
    private static boolean state = false;
    private String ip;
    private byte address;
    private byte[] bytes;

    public BackgroundMusicService() {
        super("BackgroundMusic");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        LogUtil.e("onHandleIntent");
        ip = intent.getStringExtra("ipAddr");
        address  = intent.getByteExtra("address", (byte) 0x00);
        // Writes the address into the shared static array before the packet is built, so the array
        // keeps the address from the most recent intent.
        BackgroundMusicBoShengControlUtil.HEART_BEAT_YODAR[1] = address;
        // The packet is built once per intent and reused for every send in the loop and for every
        // retry in onFailed.
        bytes = Util.xorAdd(BackgroundMusicBoShengControlUtil.HEART_BEAT_YODAR);
        isStart = true;
        // stop() only takes effect at the next loop check, so it can take up to ten seconds for
        // the worker thread to be freed.
        while (isStart) {
            UDPClient.getInstance().send(ip, BackgroundMusicBoShengControlUtil.PORT_YODAR, bytes, "", this);
            try {
                TimeUnit.SECONDS.sleep(10);
            } catch (InterruptedException ignore) {}
        }
    }

    public static void stop() {
        isStart = false;
    }

    public static boolean getState() {
        return state;
    }

    @Override
    public void onFailed(byte command, String tag, String msg) {
        // Only failures for command 0xCF are handled; the one-second pause comes before the
        // resend, and no resend happens once stop() has been called.
        if (command == (byte) 0xCF) {
            LogUtil.e(msg);
            state = false;
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException ignore) {}
            if (isStart) {
                UDPClient.getInstance().send(ip, BackgroundMusicBoShengControlUtil.PORT_YODAR, bytes, tag, this);
            }
        }
    }

    @Override
    public void onSucceed(byte[] bytes) {
        // Replies for other commands are ignored; for 0xCF, the status byte at index 2 decides the
        // state.
        if (bytes[0] == (byte) 0xCF) {
            if (bytes[2] == (byte) 0x00) {
                state = true;
            } else {
                LogUtil.e("心跳异常");
                state = false;
            }
        }
    }
}
