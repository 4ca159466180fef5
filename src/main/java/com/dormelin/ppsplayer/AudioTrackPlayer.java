/*
 * Extends AudioTrack with a 720-byte direct buffer that callers fill and then pass to update with
 * a byte count to play. When bstop is true, update plays nothing and stop skips the AudioTrack
 * stop call.
 */
package com.dormelin.ppsplayer;

import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack{
	public ByteBuffer buffer;
	//是否播放
	public boolean bstop = false;///默认是播放
	public AudioTrackPlayer(int streamType, int sampleRateInHz, int channelConfig,
			int audioFormat, int bufferSizeInBytes, int mode)
			throws IllegalArgumentException {
		super(streamType, sampleRateInHz, channelConfig, audioFormat,
				bufferSizeInBytes, mode);
		buffer = ByteBuffer.allocateDirect(720);
	}
	
	public void update(int nReadSize){
		if(bstop){
			return ;
		}else{
			write(buffer.array(), buffer.arrayOffset(), nReadSize);
		}
	}
	@Override
	public void stop() {
		if(!bstop)
			super.stop();
	}

}
