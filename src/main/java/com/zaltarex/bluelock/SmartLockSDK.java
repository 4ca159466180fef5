/*
 * Wraps BleLockClient in one open attempt per start. start posts a message to a handler thread,
 * which rescans and arms a timeout. A local broadcast receiver keeps the found address and answers
 * the lock's status packets, and the opened packet ends the attempt with success. Every ending
 * path runs on the handler thread: it stops the scan, disconnects and calls the OpenCallback. init
 * must run before start, and release undoes init and clears the singleton.
 */
package com.zaltarex.bluelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

public class SmartLockSDK {
	private final String TAG = "SmartLockSDK";
	/**
	 * Created lazily; release sets it to null, so the next getInstance builds a new one.
	 */
	private static SmartLockSDK instance;

	private LockHandler handler;
	/**
	 * Gives the handler its own looper, so scanning, timeout and callback work run off the
	 * caller's thread.
	 */
	private HandlerThread handlerThread;

	private BleLockClient bleClient = null;

	/**
	 * Address from the last ACTION_GATT_DEVICE_FOUND, handed to openWithDelay to build the open
	 * command.
	 */
	private String foundDevice = null;

	/**
	 * volatile because the timeout thread reads it while the handler thread writes it.
	 */
	private volatile boolean opened = false;

	private OpenCallback openCallback;

	/**
	 * Milliseconds the timeout thread waits after start before it reports failure, unless success
	 * came first.
	 */
	private long timeout = 5000L;

	private Context context;

	public static SmartLockSDK getInstance() {
		if (instance == null) {

			instance = new SmartLockSDK();
		}
		return instance;
	}

	private class LockHandler extends Handler {
		public LockHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x9991:
				// start scanning and report failure if nothing opened within the timeout
				opened = false;
				bleClient.rescan();
				// The wait runs on a separate thread, so the handler stays free to handle a
				// success message meanwhile. It posts failure only if opened is still false when
				// it wakes.
				new Thread(new Runnable() {

					@Override
					public void run() {

						SystemClock.sleep(timeout);
						if (!opened) {
							handler.sendEmptyMessage(0x993);

						}
					}

				}).start();

				break;
			// Plain stop: tears down scanning and the connection without calling back.
			case 0x994:
				bleClient.stopScanAndDisconnect();
				break;
			// Timeout path: tears down, then calls the failure callback.
			case 0x993:
				bleClient.stopScanAndDisconnect();
				opened = false;
				if (openCallback != null)
					openCallback.onFail();
				break;
			// Success path, posted by the receiver. Setting opened to true makes the pending
			// timeout thread skip its failure message.
			case 0x992:
				bleClient.stopScanAndDisconnect();
				opened = true;
				if (openCallback != null)
					openCallback.onSuccess();
				break;
			}
		}
	}

	/**
	 * Starts the handler thread at construction, so each instance owns one looper thread until
	 * release quits it.
	 */
	public SmartLockSDK() {
		bleClient = new BleLockClient();
		handlerThread = new HandlerThread("blue_lock_handler_thread");
		handlerThread.start();
		handler = new LockHandler(handlerThread.getLooper());

	}

	/**
	 * Same as the three-argument init with a null token, so scan matching hashes the address
	 * alone.
	 */
	public boolean init(Context context, List<String> hashMacs) {
		return init(context, null, hashMacs);
	}

	/**
	 * Registers the receiver for every KeyService action, then initializes Bluetooth; the receiver
	 * stays registered even when this returns false.
	 */
	public boolean init(Context context, String token, List<String> hashMacs) {
		if (bleClient == null) {
			bleClient = new BleLockClient();
		}
		bleClient.setHashMacs(hashMacs);
		bleClient.setToken(token);
		this.context = context;
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("KeyService.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("KeyService.ACTION_GATT_CONNECTED");
		intentFilter.addAction("KeyService.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("KeyService.ACTION_GATT_SERVICES_DISCOVERED");

		intentFilter.addAction("KeyService.ACTION_GATT_DEVICE_FOUND");
		intentFilter.addAction("KeyService.ACTION_DEVICE_FAILURE");
		intentFilter.addAction("KeyService.ACTION_DEVICE_OPENED");
		intentFilter.addAction("KeyService.DEVICE_DOES_NOT_SUPPORT_UART");

		LocalBroadcastManager.getInstance(context).registerReceiver(
				receiver, intentFilter);

		return bleClient.initialize(context);
	}

	/**
	 * Only DEVICE_FOUND, DEVICE_OPENED and DATA_AVAILABLE have effects; the other registered
	 * actions are only logged.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive: " + intent.getAction());
			if (intent.getAction().equals("KeyService.ACTION_GATT_DEVICE_FOUND")) {
				byte[] data = intent.getByteArrayExtra("KeyService.EXTRA_DATA");
				Log.d(TAG, "ACTION_DEVICE_FOUND: " + foundDevice);
				// Kept as a String for the next open command.
				foundDevice = new String(data);

			} else if (intent.getAction().equals("KeyService.ACTION_DEVICE_OPENED")) {

				// The open digest was only written; success is still decided by the status packet.
				bleClient.vibrateFeedback();

			} else if (intent.getAction().equals("KeyService.ACTION_DATA_AVAILABLE")) {
				final byte[] data = intent.getByteArrayExtra("KeyService.EXTRA_DATA");
				Log.d(TAG, "ACTION_DATA_AVAILABLE: " + bleClient.dumpHex(data));
				// status packet: 0xAA 0x00 asks for the open command, 0xAA 0x01 reports opened
				if (data[0] == (byte) 0xAA && data[1] == 0) {

					// openWithDelay sleeps and issues GATT calls, so it runs on a new thread
					// rather than in the receiver.
					new Thread(new Runnable() {

						public void run() {
							bleClient.openWithDelay(data, foundDevice);
						};
					}).start();

				} else if (data[0] == (byte) 0xAA && data[1] == 1) {
					// Success is handed to the handler thread, so teardown and the callback run
					// there.
					handler.sendEmptyMessage(0x992);

				}
			}
		}
	};

	public OpenCallback getOpenCallback() {
		return openCallback;
	}

	public void setOpenCallback(OpenCallback openCallback) {
		this.openCallback = openCallback;
	}

	/**
	 * Removing a start that has not run yet keeps repeated calls from queuing several scans and
	 * timeout threads.
	 */
	public void start() {
		handler.removeMessages(0x9991);
		handler.sendEmptyMessage(0x9991);
	}

	public void stop() {
		handler.removeMessages(0x994);
		handler.sendEmptyMessage(0x994);
	}

	public long getTimeout() {
		return timeout;
	}

	/**
	 * The timeout thread reads this when it begins sleeping, so a change takes effect at the next
	 * start.
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * stop is only queued, and quitSafely still lets the looper handle messages already due, so
	 * the teardown runs before the thread ends. Unregistering uses the context saved by init, so
	 * init must have run.
	 */
	public void release() {
		stop();
		if (handlerThread != null) {
			handlerThread.quitSafely();
			handlerThread = null;
		}
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		instance = null;
	}

}
