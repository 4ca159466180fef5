/*
 * Plays a bundled raw sound for a Weex page. startPlayer and activity destruction both go through
 * releasePlayer, so the module holds at most one MediaPlayer at a time.
 */
package com.galdarix.intelligent_community.weex.module;

import android.media.MediaPlayer;

import com.galdarix.intelligent_community.R;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class MediaModule extends WXModule {

    MediaPlayer mediaPlayer;

    @WXModuleAnno
    public void startPlayer() {
        // Each call releases any earlier player before creating a new one.
        releasePlayer();
        mediaPlayer = MediaPlayer.create(mWXSDKInstance.getContext(), R.raw.keep);
        mediaPlayer.start();
    }

    @WXModuleAnno
    public void stopPlayer() {
    }

    public void onActivityDestroy() {
        releasePlayer();
    }

    private void releasePlayer() {
        // The null check makes release a no-op when nothing was started, and nulling the field
        // keeps a second call from touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
