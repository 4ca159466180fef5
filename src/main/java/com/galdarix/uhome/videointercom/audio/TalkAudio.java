/*
 * Runs two-way intercom audio at 8 kHz, mono, 16-bit over UDP port 46755. recordThread reads
 * 160-sample microphone frames, passes them through native echo cancellation and G.711 μ-law
 * encoding, and queues AudioPackets that sendThread sends to the master IP. recvThread queues
 * incoming datagrams, which playThread decodes, regroups into 160-sample frames, plays, and feeds
 * back as the echo reference. start must run before stop, and each flag governs one thread pair.
 */
package com.galdarix.uhome.videointercom.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.galdarix.uhome.videointercom.config.ConfigDBHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ShortBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TalkAudio {
	private final static String TAG = "AudioModule";
	/**
	 * Created on the first getInstance call, which keeps that call's Context; later arguments are
	 * ignored.
	 */
	private static TalkAudio instance = null;
	/**
	 * Echo-cancellation natives from the libraries loaded below. start calls AecInit before any
	 * thread uses Capture or Playback, and stop calls AecUninit last.
	 */
	public native int AecInit(int sampleRate);
	public native void AecUninit();
	public native void AecPlayback(short[] samples, int sampleCount);
	public native void AecCapture(short[] samples, int sampleCount, short[] outsample);
	
	private Context context;
	private AudioRecord recorder;
	private final int AUDIO_UDP_PORT = 46755;
	
	private Thread playThread;
	private Thread recordThread;	
	private Thread recvThread;
	private Thread sendThread;

	/**
	 * Each queue holds 10 packets; a timed offer that still finds the queue full returns false,
	 * and that packet is dropped.
	 */
	private ArrayBlockingQueue<byte[]> recvBQueue;
	private ArrayBlockingQueue<byte[]> sendBQueue;
	private AudioTrack player;
	/**
	 * playRunning controls recvThread and playThread; recordRunning controls recordThread and
	 * sendThread.
	 */
	private boolean playRunning;
	private boolean recordRunning;
	public static TalkAudio getInstance(Context context){
		if(instance == null)
			instance = new TalkAudio(context);
		return instance;
	}
	
	static {
		System.loadLibrary("aec");
		System.loadLibrary("TalkAudio");
	}
	private TalkAudio(Context context) {
		this.context = context;
		this.recvBQueue = new ArrayBlockingQueue<byte[]>(10);
		this.sendBQueue = new ArrayBlockingQueue<byte[]>(10);
	}
	
	/**
	 * Each decoded sample is multiplied by this value and narrowed back to short, so products
	 * beyond ±32767 wrap around.
	 */
	private int volumeGain = 1;
	public void start(int volumeVoice){
		AecInit(8000);
		volumeGain = volumeVoice;
		recorder = new AudioRecord( MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, 
			AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));

		player = new AudioTrack (AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 
			AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
		
		recvThread = new Thread(new Runnable(){
			@Override
			public void run() {
				DatagramSocket socket;
				try {
					socket = new DatagramSocket(AUDIO_UDP_PORT);
					// A receive timeout throws an IOException and continues the loop, so
					// playRunning is rechecked at least every 500 ms, within stop's join limit.
					socket.setSoTimeout(500);
					socket.setReuseAddress(true);
					Log.i(TAG, "socket is connect");
				} catch (IOException e1) {
					e1.printStackTrace();
					Log.i(TAG, "Can't create server socket");
					return;
				}
				byte[] buf;
				DatagramPacket pack;
				byte[] temp_buf;
				while(playRunning){
					try {
						// Datagrams longer than 2048 bytes are cut to this size.
						buf = new byte[2048];
						
						pack = new DatagramPacket(buf, buf.length);
						try {
							socket.receive(pack);
						} catch (IOException e) {
							Log.i(TAG, "Can't receive socket");
							continue;
						}
						
						// Copies exactly the received length, so AudioPacket's payload becomes the
						// datagram length minus 20.
						temp_buf = new byte[pack.getLength()];
						System.arraycopy(buf, 0, temp_buf, 0, temp_buf.length);
						recvBQueue.offer(temp_buf, 700, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.i(TAG, "InterruptedException");
					}catch(NullPointerException e){
						Log.i(TAG, "NullPointerException");
					}
				}
				socket.close();
			}
		});
		
		sendThread = new Thread(new Runnable(){
			@Override
			public void run() {
				ConfigDBHelper config = new ConfigDBHelper(context);
				// Read once per start; the name is resolved again for every packet.
				String masterIp =  config.getMasterIp();
				DatagramSocket socket;
				try {
					socket = new DatagramSocket();
					socket.setReuseAddress(true);				
				} catch (SocketException e) {
					e.printStackTrace();
					Log.i(TAG, "sendThread Can't create send socket");
					return;
				}
				while(recordRunning){
					try {
						// The 800 ms poll lets the loop notice recordRunning turning false.
						byte[] buf = sendBQueue.poll(800, TimeUnit.MILLISECONDS);
						if(buf == null)
							continue;
						try{
							InetAddress address = InetAddress.getByName(masterIp);
							DatagramPacket packet = new DatagramPacket(buf, buf.length,address,AUDIO_UDP_PORT);
							socket.send(packet);
						}catch (UnknownHostException e) {
							e.printStackTrace();
							Log.i(TAG, "sendThread UnknownHostException");
						} catch (IOException e) {
							e.printStackTrace();
							Log.i(TAG, "sendThread IOException 333");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.i(TAG, "sendThread InterruptedException");
					}
				}
				socket.close();
			}
		});
		
		playThread = new Thread(new Runnable(){

			@Override
			public void run() {
				short[] decoded_buf = new short[2048];
				short[] temp = new short[160];
				byte[] buf;
				int mark = 0;
				// The drain loop leaves fewer than 160 samples, and a 2048-byte datagram carries
				// at most 2028 μ-law bytes, one sample each, so 2560 shorts hold both.
				ShortBuffer audioBuffer = ShortBuffer.allocate(2560);
				audioBuffer.clear();
				while(playRunning){
					try {
							buf = recvBQueue.poll(500, TimeUnit.MILLISECONDS);
							if(buf == null){
								Log.i(TAG, "recv queue timeout");
								continue;
							}
							if(buf.length < 20){
								Log.i(TAG, "audio packet too short");
								continue;
							}
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
					
					AudioPacket audioPacket = new AudioPacket(buf);
					int decoded_len = G711UlawDecode(audioPacket.getAudioData(), 
							audioPacket.getAudioData().length, decoded_buf);
					// decoded_len / 2 samples are taken, so the decoder's return value is treated
					// as a byte count.
					audioBuffer.put(decoded_buf, 0, decoded_len / 2);
					// read back from the saved position, playing whole 160-sample frames
					audioBuffer.flip();
					audioBuffer.position(mark);
					while(audioBuffer.limit() - audioBuffer.position() >= 160){
						audioBuffer.get(temp, 0, 160);
						
						/**** adjust volume ****/
						for (int i=0; i<temp.length; i++)
							temp[i] *= volumeGain;
						
						player.write(temp, 0, 160);
						// Each played frame is passed to the canceller as far-end reference so
						// AecCapture can subtract it from the microphone.
						AecPlayback(temp, 160);
					}
					if(audioBuffer.limit() - audioBuffer.position() == 0){
						audioBuffer.clear();
						mark = 0;
					}else{
						// keep the leftover samples and switch back to writing after them
						audioBuffer.compact();
						mark = 0;
					}
				}
			}
			
		});
		
		recordThread = new Thread(new Runnable(){
			@Override
			public void run() {
				short[] buf = new short[2048];
				short[] aecOut = new short[2048];
				byte[] encoded_buf = new byte[2048];
				AudioPacket audioPacket;
				int read_len;
				int encoded_len;
				int frameIndex = 0;
				int timeSec = 0, timeUsec = 0;
				// 160 samples at 8000 Hz last 20 ms. The first packet gets index 1 and 20000 µs,
				// and after 50 frames the time rolls over to 1 s and 0 µs.
				int timeStep = 20 * 1000;
				while(recordRunning){
					++frameIndex;
					timeUsec += timeStep;
					if(timeUsec >= 1000000){
						++timeSec;
						timeUsec -= 1000000;
					}
					byte[] temp_buf;
					read_len = recorder.read(buf, 0, 160);
					
					AecCapture(buf, read_len, aecOut);
					
					// Passes the frame size in bytes, two per sample.
					encoded_len = G711UlawEncode(aecOut, read_len * 2, encoded_buf);
					temp_buf = new byte[encoded_len];
					System.arraycopy(encoded_buf, 0, temp_buf, 0, encoded_len);
					audioPacket = new AudioPacket(timeSec, timeUsec, frameIndex, temp_buf);
					try {
						// Uses the computed timestamps rather than the wall clock.
						sendBQueue.offer(audioPacket.getTimedPacketBytes(), 200, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.i(TAG, "recordThread InterruptedException");
					}
				}
			}
			
		});
		// The recorder and player start, and each flag is set true, before their threads start, so
		// no loop exits at once or uses a stopped device.
		recorder.startRecording();
		recordRunning = true;
		recordThread.start();
		sendThread.start();
		player.play();
		playRunning = true;
		recvThread.start();
		playThread.start();
	}
	
	/**
	 * Shuts down the receive and play side, then the record and send side, waiting for each thread
	 * only for a bounded time.
	 */
	public void stop(){
		playRunning = false;
		try {
			playThread.join(500);
			recvThread.join(500);
		} catch (InterruptedException e) {
			Log.i("aa", "stop()");
			e.printStackTrace();
			playThread.stop();
			recvThread.stop();
		}
		player.stop();
		player.release();
		recordRunning = false;
		try {
			sendThread.join(200);
			recordThread.join(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recorder.stop();
		recorder.release();
		AecUninit();
	}
	
	private native int G711UlawEncode(short[] pcm_buf, int buf_size, byte[] encoded_buf);
	private native int G711UlawDecode(byte[] encoded_buf, int buf_size, short[] decoded_buf);
}
