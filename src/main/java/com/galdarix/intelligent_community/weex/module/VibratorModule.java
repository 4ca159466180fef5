/*
 * Lets a Weex page start and stop an alert made of a repeating vibration pattern and a looping
 * sound that loadMusic prepares ahead of time.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Service;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.galdarix.intelligent_community.R;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 手机振动
 **/
public class VibratorModule extends WXModule {
    private Vibrator vibrator;
    private SoundPool soundPool;
    int hit;

    @WXModuleAnno
    public void loadMusic() {
        // The pool plays at most 2 streams at once; hit keeps the sound ID that play needs.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        hit = soundPool.load(mWXSDKInstance.getContext(), R.raw.music, 0);
    }

    @WXModuleAnno
    public void vibrator() {
        vibrator = (Vibrator) mWXSDKInstance.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern: wait 100 ms, vibrate 2000, pause 500, vibrate 2500. Repeat index 0 restarts the
        // pattern until cancel() is called.
        vibrator.vibrate(new long[]{100, 2000, 500, 2500}, 0);
        // Needs loadMusic first, or soundPool is null. A loop value of 5 plays the sound six
        // times.
        soundPool.play(hit, 5, 5, 0, 5, 1);
    }

    @WXModuleAnno
    public void unVibrator() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        if (soundPool != null) {
            // After release, the pool cannot play again until loadMusic builds a new one.
            soundPool.release();
        }

    }
}
