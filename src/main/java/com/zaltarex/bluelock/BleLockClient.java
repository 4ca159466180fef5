/*
 * Drives a Bluetooth LE lock over GATT. A scan compares each named advertiser with a list of MD5
 * hashes of token plus address. A match stops the scan and connects, and service discovery then
 * reads the status characteristic. Every outcome goes out as a LocalBroadcastManager intent whose
 * action starts with KeyService, so a listener such as SmartLockSDK decides the next step. The
 * open step writes the first 16 bytes of a SHA-256 taken over the status packet with the lock's
 * MAC spliced in. initialize must run first, and bluetoothGatt with deviceAddress hold the single
 * current connection.
 */
package com.zaltarex.bluelock;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.HexDump;

@TargetApi(18)
public class BleLockClient {

	private final static String TAG = BleLockClient.class.getSimpleName();

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * The one open GATT connection. connect sets it, close clears it, and every read and write
	 * uses it; those do nothing or return false while it is null.
	 */
	private BluetoothGatt bluetoothGatt;
	/**
	 * Address that bluetoothGatt was opened for. connect reuses the existing connection only when
	 * a new request names this same address.
	 */
	private String deviceAddress;
	/**
	 * Lowercase hex MD5 strings compared in onLeScan; an entry may also carry one leading space.
	 */
	private List<String> hashMacs;
	/**
	 * Prefixed to the device address before hashing in onLeScan; when null, the address alone is
	 * hashed.
	 */
	private String token = "";
	/**
	 * Set by initialize and used by every broadcast, by connectGatt and by vibrateFeedback, so
	 * initialize must run before any of them.
	 */
	private Context context;

	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * The lock's UART-style service. Its RX characteristic is written with the open digest, and
	 * its STATUS characteristic is read for the lock's reply packets.
	 */
	public static final UUID UART_SERVICE_UUID = UUID.fromString("6f400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6f400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6f400003-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID STATUS_CHAR_UUID = UUID.fromString("6f400004-b5a3-f393-e0a9-e50e24dcca9e");

	/**
	 * Renders bytes as a HexDump text block for logging. Null input, or a failure while dumping,
	 * yields an empty string rather than an exception.
	 */
	public String dumpHex(byte[] data) {

		String dumpStr = "";
		if (data != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try {
				HexDump.dump(data, 0, outputStream, 0);
				outputStream.close();
				dumpStr = outputStream.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dumpStr;
	}

	/**
	 * Sends the raw bytes under the key KeyService.EXTRA_DATA, which is the key the SDK receiver
	 * reads back.
	 */
	private void broadcastData(final String action, byte[] data) {
		final Intent intent = new Intent(action);
		intent.putExtra("KeyService.EXTRA_DATA", data);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void broadcastAction(final String action) {

		Log.d(TAG, "broadcastUpdate: " + action);
		final Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Attaches the value only for TX and STATUS. Any other characteristic is broadcast with no
	 * extra, so getByteArrayExtra on the receiving side returns null.
	 */
	private void broadcastCharacteristic(final String action, final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
			intent.putExtra("KeyService.EXTRA_DATA", characteristic.getValue());
		} else if (STATUS_CHAR_UUID.equals(characteristic.getUuid())) {
			intent.putExtra("KeyService.EXTRA_DATA", characteristic.getValue());
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Stores the context and resolves the adapter. If Bluetooth is off, it asks the adapter to
	 * enable and returns that request's result, so true here does not mean the adapter is already
	 * on.
	 */
	public boolean initialize(Context context) {
		Log.d(TAG, "ToytrainService init");
		this.context = context;

		// The manager is looked up once and kept across later calls, while the adapter is fetched
		// again on every call.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		if (!bluetoothAdapter.isEnabled()) {
			boolean success = bluetoothAdapter.enable();
			Log.d(TAG, "Enable BluetoothAdapter ret=" + success);
			return success;
		}

		return true;
	}

	/**
	 * Returns true when a connection attempt is started, not when it succeeds; the outcome arrives
	 * later in onConnectionStateChange.
	 */
	public boolean connect(final String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Same address with a live handle: reconnect on the existing GATT object instead of
		// opening a second one.
		if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
			Log.w(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				return true;
			} else {
				return false;
			}
		}

		// Any other connection is closed first, so only one GATT client is held at a time.
		close();
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// autoConnect is false, so this is a direct connection attempt. deviceAddress is recorded
		// only after connectGatt has been called.
		bluetoothGatt = device.connectGatt(context, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection to " + address);
		deviceAddress = address;
		return true;
	}

	/**
	 * Only requests a disconnect; close releases the resources later, when the callback reports
	 * STATE_DISCONNECTED.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}

		bluetoothGatt.disconnect();
	}

	/**
	 * Clears deviceAddress together with the handle, so a later connect to the same address builds
	 * a fresh connection.
	 */
	private void close() {
		if (bluetoothGatt != null) {
			Log.w(TAG, "mBluetoothGatt closed");
			deviceAddress = null;
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Called by the Bluetooth stack. Each event becomes a KeyService broadcast, so listeners
	 * decide what to do next.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String intentAction;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = "KeyService.ACTION_GATT_CONNECTED";
				broadcastAction(intentAction);
				Log.i(TAG, "Connected to GATT server.");
				// Service discovery is started once the connection is up; its result comes back in
				// onServicesDiscovered.
				Log.i(TAG, "Attempting to start service discovery:"
						+ bluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				intentAction = "KeyService.ACTION_GATT_DISCONNECTED";

				// Closing here releases the GATT handle before listeners hear of the disconnect,
				// so any connect they make afterwards starts from scratch.
				close();

				Log.i(TAG, "Disconnected from GATT server.");
				broadcastAction(intentAction);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.w(TAG, "onServicesDiscovered success: " + status);

				broadcastAction("KeyService.ACTION_GATT_SERVICES_DISCOVERED");

				// This walk only logs the discovered services, characteristics and descriptors and
				// has no effect on what follows.
				List<BluetoothGattService> gattServices = getSupportedGattServices();
				if (gattServices != null) {
					Log.w(TAG, "getSupportedGattServices: " + gattServices.size());
					for (BluetoothGattService gattService : gattServices) {
						Log.w(TAG, "service: UUID = " + gattService.getUuid());
						List<BluetoothGattCharacteristic> gattCharacteristics = gattService
								.getCharacteristics();

						for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
							Log.w(TAG, "  characteristic: " + gattCharacteristic.getUuid());
							List<BluetoothGattDescriptor> descriptors = gattCharacteristic
									.getDescriptors();
							for (BluetoothGattDescriptor descriptor : descriptors) {
								Log.w(TAG, "    descriptor: " + descriptor.getUuid());
							}
						}
					}
				}

				// Reading STATUS right after discovery fetches the lock's first status packet,
				// which starts the open exchange in SmartLockSDK.
				BluetoothGattService mGattService = bluetoothGatt.getService(UART_SERVICE_UUID);

				BluetoothGattCharacteristic mRead = mGattService
						.getCharacteristic(STATUS_CHAR_UUID);
				readCharacteristic(mRead);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			final byte[] data = characteristic.getValue();
			Log.w(TAG, "onCharacteristicRead: " + status + " data: " + data.length);
			// Only a successful read is broadcast; a failed one is logged with its status and
			// dropped.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastCharacteristic("KeyService.ACTION_DATA_AVAILABLE", characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Changed values are broadcast under the same action as reads, so the receiver handles
			// both alike.
			broadcastCharacteristic("KeyService.ACTION_DATA_AVAILABLE", characteristic);
			byte[] data = characteristic.getValue();
			Log.d(TAG, "onCharacteristicChanged: " + data.length + "/" + dumpHex(data));
		}
	};

	/**
	 * Queues an asynchronous read; the value comes back in onCharacteristicRead, which broadcasts
	 * it.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		Log.d(TAG, "readCharacteristic");
		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Returns false when no write was issued. A missing service or characteristic is also
	 * broadcast as DEVICE_DOES_NOT_SUPPORT_UART.
	 */
	public boolean writeRxCharacteristic(byte[] value) {

		Log.d(TAG, "writeRXCharacteristic: " + value.length);
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return false;
		}
		BluetoothGattService RxService = bluetoothGatt.getService(UART_SERVICE_UUID);

		if (RxService == null) {
			Log.w(TAG, "Rx service not found!");
			broadcastAction("KeyService.DEVICE_DOES_NOT_SUPPORT_UART");
			return false;
		}
		BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
		if (RxChar == null) {
			Log.w(TAG, "Rx charateristic not found!");
			broadcastAction("KeyService.DEVICE_DOES_NOT_SUPPORT_UART");
			return false;
		}
		// The write sends the value stored in the characteristic object, so setValue must come
		// first. The returned flag only says the write was queued.
		RxChar.setValue(value);
		boolean status = bluetoothGatt.writeCharacteristic(RxChar);

		Log.d(TAG, "write TXchar - status=" + status);
		return status;
	}

	/**
	 * Returns null while no connection is held, so callers must check; otherwise returns the
	 * services found by the last discovery.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		Log.w(TAG, "mBluetoothGatt == null :" + (bluetoothGatt == null));
		if (bluetoothGatt == null)
			return null;

		return bluetoothGatt.getServices();
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns lowercase hex.
	 * BigInteger.toString omits leading zeros, so a digest whose first hex digit is 0 gives fewer
	 * than 32 digits, and hashMacs entries must be in that same form.
	 */
	public static String md5Hex(String str) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(str.getBytes());
		BigInteger a = new BigInteger(1, md.digest());
		return a.toString(16);
	}

	/**
	 * true starts an LE scan and false stops it, both through the one shared callback. If
	 * Bluetooth is off, it first requests enable without waiting for it.
	 */
	public void scanLeDevice(final boolean enable) {
		Log.d(TAG, "scanLeDevice: " + enable);
		if (bluetoothAdapter == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}

		if (!bluetoothAdapter.isEnabled()) {
			boolean ret = bluetoothAdapter.enable();
			Log.w(TAG, "BluetoothAdapter enable to " + ret);
		}

		if (enable) {
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * Drops the current connection before scanning, so a lock found by the scan connects afresh.
	 */
	public void rescan() {
		disconnect();
		scanLeDevice(true);
	}

	/**
	 * Stops scanning first, so no match can start a new connection after the disconnect.
	 */
	public void stopScanAndDisconnect() {
		scanLeDevice(false);
		disconnect();
	}

	/**
	 * On a match it stops scanning, connects, and broadcasts ACTION_GATT_DEVICE_FOUND with the
	 * address as bytes.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			Log.w(TAG, "onLeScan: " + device.getAddress() + "/" + device.getName());
			// Unnamed devices are skipped before any hashing.
			if (device == null || device.getName() == null)
				return;

			if (hashMacs == null) {
				Log.w(TAG, "hashMacs list == null");
			} else {

				Log.w(TAG, "hashMacs.size:" + hashMacs.size());

				for (String mac : hashMacs) {

					Log.w(TAG, "hashMac:" + mac);

					// known locks are matched by the MD5 of token + MAC address
					String md5Mac = token == null ? md5Hex(device.getAddress())
							: md5Hex(token + device.getAddress());

					// An entry matches with or without one leading space.
					if (mac.equals(" " + md5Mac) || mac.equals(md5Mac)) {
						// The scan stops at the first match, but the loop still goes on through
						// the remaining entries.
						bluetoothAdapter.stopLeScan(leScanCallback);
						Log.w(TAG, "device.getAddress():" + device.getAddress());
						// DEVICE_FOUND is sent only when a connection attempt started;
						// SmartLockSDK keeps the address for the later open command.
						if (connect(device.getAddress())) {
							String devAddr = device.getAddress();
							broadcastData("KeyService.ACTION_GATT_DEVICE_FOUND",
									devAddr.getBytes());
						}
					}
				}
			}
		}
	};

	/**
	 * Returns the 32-byte digest, or null if SHA-256 is unavailable.
	 */
	public static byte[] sha256(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(data);
			return digest.digest();
		} catch (NoSuchAlgorithmException ex) {

		}
		return null;
	}

	/**
	 * Expects data to hold at least 8 bytes and targetDeviceAddr to be a colon-separated MAC. data
	 * is changed in place before hashing.
	 */
	public boolean sendOpenCommand(byte[] data, String targetDeviceAddr) {
		String mac = targetDeviceAddr.replace(":", "");
		// The leading 01 stops BigInteger from adding a sign byte or dropping leading zero bytes.
		// 01 plus twelve hex digits always gives 7 bytes, the first being 0x01, so the last 6 are
		// exactly the MAC bytes in order.
		BigInteger bi = new BigInteger("01" + mac, 16);
		byte[] byteArray = bi.toByteArray();

		// put the 6 MAC bytes into the challenge, then send the first 16 bytes of its SHA-256
		System.arraycopy(byteArray, byteArray.length - 6, data, 2, 6);

		byte[] finger = new byte[16];
		System.arraycopy(sha256(data), 0, finger, 0, 16);
		boolean status = writeRxCharacteristic(finger);
		// OPENED here only means the write was queued; the lock confirms through a later status
		// packet.
		if (status) {
			broadcastAction("KeyService.ACTION_DEVICE_OPENED");
		} else {
			broadcastAction("KeyService.ACTION_DEVICE_FAILURE");
		}
		return status;
	}

	/**
	 * Sends the open command, waits 200 ms, then reads STATUS again so the lock's reply reaches
	 * the receiver. This blocks the calling thread, and SmartLockSDK calls it from a new thread.
	 */
	public boolean openWithDelay(byte[] data, String targetDeviceAddr) {
		boolean ret = sendOpenCommand(data, targetDeviceAddr);
		if (ret) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {

			}
			readStatusCharacteristic();
		}
		return ret;
	}

	/**
	 * Re-reads STATUS of the UART service when a connection is held; the value arrives through
	 * onCharacteristicRead.
	 */
	public void readStatusCharacteristic() {
		if (bluetoothGatt != null) {
			BluetoothGattCharacteristic mRead = bluetoothGatt.getService(UART_SERVICE_UUID)
					.getCharacteristic(STATUS_CHAR_UUID);
			readCharacteristic(mRead);
		}
	}

	/**
	 * Plays one pattern: wait 100 ms, buzz 400, pause 100, buzz 400. Repeat index -1 plays it
	 * once.
	 */
	public void vibrateFeedback() {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(new long[] { 100, 400, 100, 400 }, -1);
	}

	/**
	 * The list is kept by reference, not copied, and is read on every scan callback.
	 */
	public void setHashMacs(List<String> hashMacs) {
		this.hashMacs = hashMacs;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
