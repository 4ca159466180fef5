/*
 * Records 16-bit mono microphone audio at 8000 Hz on a background thread and hands it to an
 * OnRecordListener in 320-sample chunks, together with a rough volume figure for each read.
 * startRecord sets isRecording and starts a new thread. stopRecord only clears the flag; the
 * thread then finishes its current pass, stops the recorder and releases it. Short reads are
 * gathered in a separate buffer until a full chunk is ready to send.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

///呼叫录音，提供返回录音数据 主程序需要实现OnRecordListener 接口
public class UtilRecord {
	private final int sampleRateInHz = 8000;
	private final int sendLEN = 320;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;// 单声道
	/**
	 * Minimum buffer size that AudioRecord reports for the same rate, channel and format, computed
	 * once in the constructor.
	 */
	private int bufferSizeInBytes = 0;
	private AudioRecord audioRecord;
	private OnRecordListener onRecordListener;
	private Thread thread;
	/**
	 * The record loop checks this on every pass, and clearing it ends the loop.
	 */
	public boolean isRecording;

	public interface OnRecordListener {
		public void sound(short[] sounds, int length);

		public void volume(int volumenum);

		public void error(String msg);

		public void showWarning();
	}

	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.onRecordListener = onRecordListener;
	}

	public UtilRecord() {
		bufferSizeInBytes = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
	}

	// 开始录音
	public void startRecord() {
		isRecording = true;
		if (thread != null) {
			thread.interrupt();
		}
		thread = new Thread(recordRunable);
		thread.setName("VoiceRecord");
		thread.start();
	}

	// 停止录音
	public void stopRecord() {
		isRecording = false;
	}

	private Runnable recordRunable = new Runnable() {
		@Override
		public void run() {
			try {
				// Created lazily, and set back to null after each release below, so a later run
				// builds a new recorder.
				if (audioRecord == null)
					audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC, sampleRateInHz,
							channelConfig, audioFormat, bufferSizeInBytes);

				try {
					audioRecord.startRecording();
				} catch (IllegalStateException e1) {
					Log.e("UtilRecord", "找不到麦克风");
					audioRecord.release();
					audioRecord = null;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("UtilRecord", "startRecording 错误");
					audioRecord.release();
					audioRecord = null;
					return;
				}
				// 不足一帧的数据在此拼接成完整的320
				short[] recordBuffer = new short[sendLEN];
				int offset = 0;
				while (isRecording) {
					// A new array on each pass, so an array already handed to sound() after a full
					// read is never overwritten.
					short[] buffer = new short[sendLEN];
					int readSize = audioRecord.read(buffer, 0, sendLEN);// 返回值是
																		// read
																		// 值的大小

					if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
						return;
					}
					int vol = 0;
					// Volume is the largest jump between adjacent samples minus 127, and vol
					// starts at 0 so it never goes negative. For example, samples 100 then -200
					// give 300 - 127 = 173. The scan covers the whole array, not only the first
					// readSize samples.
					for (int i = 0; i < buffer.length - 1; i++) {
						int v1 = buffer[i];
						int v2 = buffer[i + 1];
						int v = +Math.abs(v1 - v2) - 127;
						if (v > vol) {
							vol = v;
						}
					}
					if (onRecordListener != null) {
						onRecordListener.volume(vol);
					}
					if (AudioRecord.ERROR_INVALID_OPERATION != readSize && onRecordListener != null) {
						// A full 320-sample read is sent directly; a shorter one is copied into
						// recordBuffer until it fills.
						if (readSize == sendLEN) {
							onRecordListener.sound(buffer, readSize);
						} else {
							int startPos = 0;
							while (readSize - startPos > 0) {
								// Copies only what fits. For example, with offset at 300 and 50
								// samples read, 20 complete the chunk, which is sent and offset
								// resets to 0; the other 30 then start the next chunk.
								int len = Math.min(sendLEN - offset,
										readSize - startPos);
								System.arraycopy(buffer, startPos,
										recordBuffer, offset, len);
								offset += len;
								startPos += len;
								if (offset >= sendLEN) {
									Log.e("debug-voice", "不够320:" + readSize
											+ "," + sendLEN);
									// recordBuffer is reused, so a listener that keeps this array
									// will see it overwritten by later chunks.
									onRecordListener
											.sound(recordBuffer,sendLEN);
									offset = 0;
								}
							}

						}
					}
				}
				// Reached only after isRecording is cleared. The outer catch swallows any
				// exception from run without logging it.
				audioRecord.stop();
				audioRecord.release();// 释放资源
				audioRecord = null;
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Maps message codes to listener calls: -1 and -2 report an error (-1 with a MIC message, -2
	 * with null), -3 requests a warning, and any other value is passed on as a volume.
	 */
	private class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1 || msg.what == -2) {
				if (onRecordListener != null) {
					onRecordListener
							.error(msg.what == -1 ? "can't find the MIC" : null);
				}
			} else if (msg.what == -3) {
				onRecordListener.showWarning();
			} else {
				if (onRecordListener != null) {
					onRecordListener.volume(msg.what);
				}
			}
		};
	}
}
