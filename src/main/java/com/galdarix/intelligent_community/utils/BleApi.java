/*
 * Opens a BLE door lock. unlock scans for a device whose MAC is in the given list, connects to its
 * GATT server, enables notifications and runs a text handshake over service 0000ffe0, then reports
 * each outcome through onGattResult, which subclasses override. start must run first: it resolves
 * the adapter and launches a background loop that enforces timeouts and tears links down.
 * mBleState and mBleTs are shared by the caller's thread, Bluetooth callbacks and that loop, and
 * results are delivered on the Looper thread that built the object.
 */
package com.galdarix.intelligent_community.utils;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/**
 * 类说明: 蓝牙封装
 *
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak", "NewApi" })
public class BleApi
{
	protected static final String TAG = "BleApi";
	// Result codes passed to onGattResult. Zero is success and the negatives are failures at the
	// scan, connect, data, server-link and discovery stages. GATT_ERR_CONNECTING (1) is a progress
	// notice sent once a connection attempt starts.
	public static final int GATT_ERR_OK = 0;
	public static final int GATT_ERR_SCAN=-1;
	public static final int GATT_ERR_CONNECT=-2;
	public static final int GATT_ERR_DATA=-3;
	public static final int GATT_ERR_SERVER=-4;
	public static final int GATT_ERR_DISCOVERED=-5;
	public static final int GATT_ERR_CONNECTING=1;
	protected Context  mContext=null;
	// Internal states: NONE is idle, SCAN is searching, CONNECT is waiting for services and the
	// reply, STOP asks the loop to end the scan and link, and DISCONNECT waits for the link to
	// close.
	private static final int BLE_NONE=0;
	private static final int BLE_SCAN=1;
	private static final int BLE_CONNECT=2;
	private static final int BLE_STOP=3;
	private static final int BLE_DISCONNECT=4;
	private int mBleState=BLE_NONE;
	// Time the current state began; ProcessThread compares it against each state's timeout.
	private long mBleTs=0;

	// Standard Client Characteristic Configuration descriptor, written to switch notifications on.
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

	// One candidate lock. mac is matched against scanned addresses, and build, unit and room go
	// into the unlock command.
	public static class BleDevice
	{
		public String uuid;
		public String mac;
		public int build=0;
		public int unit=0;
		public int room=0;
		public int share=0;
	}
	private List<BleDevice> mBleList=null;
	// Index in mBleList of the matched device, read again when the unlock command is built.
	private int mBleIndex=0;

	// Empty hook called on the handler thread with each result code.
	public void onGattResult(int ret)
	{
	}

	// Uses the constructing thread's Looper, so BleApi must be built on a thread that has one;
	// results from callback or loop threads are passed back to that thread.
	private Handler mBleResult=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			onGattResult(msg.what);
		}
	};

	private Handler mBleEvent=new Handler();
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
	{
		// GATT callback work is posted here so that the handshake's sleeps and writes run on the
		// constructing thread's Looper rather than on the callback thread.
		private Handler mCallback=new Handler();
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if(newState == BluetoothProfile.STATE_CONNECTED)
			{
				Log.i(TAG, "Connected to GATT server.");
				// Service discovery starts as soon as the link is up, and onServicesDiscovered
				// continues the sequence.
				mGatt.discoverServices();
			}
			else
			{
				Log.i(TAG, "Disconnected from GATT server.");
				if(mGatt!=null)
				{
					mGatt.close();
					mGatt=null;
				}
				// A drop while idle or during a requested disconnect is expected; any other drop
				// is reported as a server error.
				if(mBleState!=BLE_NONE && mBleState!=BLE_DISCONNECT)
				{
					mBleResult.sendEmptyMessage(GATT_ERR_SERVER);
				}
				mBleState=BLE_NONE;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			Log.i(TAG, "onServicesDiscovered: "+status);
			if(status == BluetoothGatt.GATT_SUCCESS)
			{
				mCallback.post(new Runnable()
				{
					public void run()
					{
						
						// Notifications are enabled before the identity command so the lock's
						// reply is not missed.
						enableTXNotification();
						onGattDiscovered();
					}
				});			
			}
			else
			{
				// A failed discovery moves to STOP so the loop ends the scan and link, then
				// reports GATT_ERR_DISCOVERED.
				if(mBleState!=BLE_NONE)
				{
					mBleState=BLE_STOP;
					mBleResult.sendEmptyMessage(GATT_ERR_DISCOVERED);
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status)
		{
			if(status == BluetoothGatt.GATT_SUCCESS)
			{
				final byte[] data=characteristic.getValue();
				mCallback.post(new Runnable()
				{
					public void run()
					{
						onGattDataAvailable(data);
					}
				});
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
		{
			// The value is read here, on the callback thread, and handed to the posted runnable.
			final byte[] data=characteristic.getValue();
			mCallback.post(new Runnable()
			{
				public void run()
				{
					onGattDataAvailable(data);
				}
			});		
		}
	};

	// First handshake step: after a 200 ms pause it writes the identity command "#10", and the
	// reply handled next starts with "#11#". The pause leaves time for the descriptor write to
	// finish, because a GATT client carries out one operation at a time.
	private void onGattDiscovered()
	{
		/*write identity    0x10*/
		try
		{
			Thread.sleep(200);
		}
		catch(InterruptedException e)
		{
		}

		String fmt="#10"; 
		writeCharacteristic(fmt.getBytes());
	}

	// Handles the lock's text replies. "#11#<challenge>" triggers the unlock command and a signed
	// challenge. "#21#<code>" ends the sequence with success for code "0" and with GATT_ERR_DATA
	// otherwise. Other messages are ignored.
	private void onGattDataAvailable(byte[] data)
	{
		String rx=new String(data);
		if(rx.startsWith("#11#"))
		{
			//write unlock
			
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
			}
			BleDevice dev=mBleList.get(mBleIndex);

			// Example: build 3, unit 2 and room 1501 give "#20#0#3-2-1501#".
			String fmt="#20#0#"+dev.build+"-"+dev.unit+"-"+dev.room+"#";
			writeCharacteristic(fmt.getBytes());
			
			// Pauses again so the unlock command completes before the signature is written.
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
			}
			// Everything after the four-character "#11#" prefix is the challenge that security
			// signs.
			String mode=rx.substring(4);
			
			writeCharacteristic(security(mode));
		}
		else if(rx.startsWith("#21#"))
		{
			if(rx.substring(4).equals("0"))
			{
				/*unlock success*/
				mBleState=BLE_STOP;
				mBleResult.sendEmptyMessage(GATT_ERR_OK);
			}
			else
			{
				/*unlock fail*/ 
				mBleState=BLE_STOP;
				mBleResult.sendEmptyMessage(GATT_ERR_DATA);
			}
		}
	}

	// Called for each scan result. It does nothing unless a list is set and a scan is running, so
	// results that arrive after the scan stops are dropped.
	private void onDeviceFound(final String address, int rssi)
	{
		if(mBleList==null||mBleState!=BLE_SCAN)
		return;
		
		boolean find=false;
		for(int idx=0;idx<mBleList.size();idx++)
		{
			BleDevice dev=mBleList.get(idx);
			// Addresses are compared ignoring case, and the first matching entry wins.
			if(dev.mac.equalsIgnoreCase(address))
			{
				find=true;
				mBleIndex=idx;
				break;
			}
		}
		if(find)
		{
			stopLeScan();
			// The state is still SCAN during the 300 ms wait, so refreshing the timestamp keeps
			// the 2-second scan timeout from firing before connect runs.
			mBleTs=System.currentTimeMillis();
			mBleEvent.postDelayed(new Runnable()
			{
				public void run()
				{
					connect(address);
				}
			}, 300);
		}
		
		
	}

	private BluetoothManager mManager;
	private BluetoothAdapter mAdapter;
	private BluetoothGatt mGatt;
	// Opens a direct GATT connection. The state becomes CONNECT before the checks, so an attempt
	// that returns false still ends through the 5-second timeout in ProcessThread.
	protected boolean connect(String address)
	{
		mBleState=BLE_CONNECT;
		mBleTs=System.currentTimeMillis();
		if(mAdapter == null || address == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// An existing link is closed first so only one BluetoothGatt is held at a time.
		if(mGatt!=null)
		{
			mGatt.close();
			mGatt=null;
		}
		final BluetoothDevice device = mAdapter.getRemoteDevice(address);
		if(device == null)
		{
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the autoConnect
		// parameter to false.
		 mGatt = device.connectGatt(mContext, false, mGattCallback);
		Log.i(TAG, "Trying to create a new connection.");
		mBleResult.sendEmptyMessage(GATT_ERR_CONNECTING);
		
		return true;
	}

	// With a handle, it asks for a disconnect and enters DISCONNECT, and the loop closes the
	// handle after a second if no callback has. Without a handle, it returns straight to NONE.
	private void disconnect()
	{
		if(mGatt!=null)
		{
			mGatt.disconnect();
			mBleState=BLE_DISCONNECT;
			mBleTs=System.currentTimeMillis();
		}
		else
		{
			mBleState=BLE_NONE;
		}
	}

	// Turns on notifications for the first notifying characteristic of the service, both locally
	// and on the device through the CCCD.
	private void enableTXNotification()
	{
		if(mGatt!=null)
		{
			BluetoothGattService gs=mGatt.getService(SERVICE_UUID);
			if(gs!=null)
			{
				List<BluetoothGattCharacteristic> cs=gs.getCharacteristics();
				for(BluetoothGattCharacteristic c:cs)
				{
					if((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)>0)
					{
						mGatt.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor desc=c.getDescriptor(CCCD);
						desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						mGatt.writeDescriptor(desc);
						break;
					}
				}
			}
			else
			{
				Log.e(TAG, "enableTXNotification SERVICE_UUID err: "+SERVICE_UUID);
			}
		}
	}

	// Writes to the first writable characteristic of the service. It returns false when there is
	// no link, no service or no writable characteristic.
	private boolean writeCharacteristic(byte[] data)
	{
		if(mGatt!=null)
		{
			BluetoothGattService gs=mGatt.getService(SERVICE_UUID);
			if(gs!=null)
			{
				List<BluetoothGattCharacteristic> cs=gs.getCharacteristics();
				for(BluetoothGattCharacteristic c:cs)
				{
					if((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE)>0)
					{
						c.setValue(data);
						return mGatt.writeCharacteristic(c);
					}
				}
			}
			else
			{
				Log.e(TAG, "writeCharacteristic SERVICE_UUID err: "+SERVICE_UUID);
			}
		}
		return false;
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
		{	
			onDeviceFound(device.getAddress(), rssi);
		}
	};

	// Tracks whether a scan is running so that start and stop are each issued once.
	private boolean mBleScan = false;
	private void startLeScan()
	{
		if(mAdapter == null)
			return;
		if(mBleScan==false)
		{
			mBleScan=true;
			mAdapter.startLeScan(mLeScanCallback);
		}
	}

	private void stopLeScan()
	{
		if(mAdapter!=null && mBleScan==true)
		{
			mAdapter.stopLeScan(mLeScanCallback);
		}
		mBleScan=false;
	}

	private static String[] mKeyB=
	{
		"PLACEHOLDER_KEY_01",
		"PLACEHOLDER_KEY_02",
		"PLACEHOLDER_KEY_03",
		"PLACEHOLDER_KEY_04",
		"PLACEHOLDER_KEY_05",
		"PLACEHOLDER_KEY_06",
		"PLACEHOLDER_KEY_07",
		"PLACEHOLDER_KEY_08",
		"PLACEHOLDER_KEY_09",
		"PLACEHOLDER_KEY_10",
		"PLACEHOLDER_KEY_11",
		"PLACEHOLDER_KEY_12",
		"PLACEHOLDER_KEY_13",
		"PLACEHOLDER_KEY_14",
		"PLACEHOLDER_KEY_15",
		"PLACEHOLDER_KEY_16",
		"PLACEHOLDER_KEY_17",
		"PLACEHOLDER_KEY_18",
		"PLACEHOLDER_KEY_19",
		"PLACEHOLDER_KEY_20"
	};

	// Signs the challenge with an MD5 digest over three inputs: the challenge bytes, a randomly
	// chosen entry of mKeyB, and the byte-wise XOR of the challenge with that entry. It returns
	// the 16-byte digest, or null if MD5 is unavailable.
	private byte[] security(String key)
	{
		byte[] sign=null;
		try
		{
			byte[] bA=key.getBytes();
			MessageDigest md=MessageDigest.getInstance("MD5");
			md.update(bA);

			SecureRandom r=new SecureRandom();
			// The entry is chosen at random on each call, so the same challenge gives different
			// signatures.
			int n=r.nextInt(mKeyB.length);
			md.update(mKeyB[n].getBytes());

			byte[] bB=mKeyB[n].getBytes();
			byte[] bR=new byte[bA.length];
			for(int i=0;i<bA.length;i++)
			{
				bR[i]=(byte)(bA[i]^bB[i]);
			}
			md.update(bR);

			sign=md.digest();
		}
		catch(NoSuchAlgorithmException e)
		{
		}
		return sign;
	}

	// Endless state loop that polls every 100 ms. A scan times out after 2 s and a connect after 5
	// s, and each timeout moves to STOP and reports an error. STOP stops the scan and disconnects;
	// DISCONNECT closes the handle after 1 s and returns to NONE.
	private class ProcessThread implements Runnable
	{
		public void run()
		{
			/*handle ble state machine*/
			while(true)
			{
				if(mBleState==BLE_SCAN)
				{
					// Math.abs means that a clock moved back past the start time also counts as
					// elapsed time.
					if(Math.abs(System.currentTimeMillis()-mBleTs)>2000L)
					{
						mBleState=BLE_STOP;
						mBleResult.sendEmptyMessage(GATT_ERR_SCAN);
					}
				}
				if(mBleState==BLE_CONNECT)
				{
					if(Math.abs(System.currentTimeMillis()-mBleTs)>5000L)
					{
						mBleState=BLE_STOP;
						mBleResult.sendEmptyMessage(GATT_ERR_CONNECT);
					}
				}
				// STOP is handled on every pass until disconnect changes the state, to DISCONNECT
				// with a link or to NONE without one.
				if(mBleState==BLE_STOP)
				{
					stopLeScan();
					disconnect();
				}
				else if(mBleState==BLE_DISCONNECT)
				{
					if(Math.abs(System.currentTimeMillis()-mBleTs)>1000L)
					{
						if(mGatt!=null)
						{
							mGatt.close();
							mGatt=null;
						}
						mBleState=BLE_NONE;
					}
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	// Makes start launch the loop thread only once. The flag is set before the checks, so a start
	// that fails is not retried.
	private boolean isInit=false;
	public boolean start(Context c)
	{
		if(isInit)
			return true;
		
		isInit=true;
		mContext = c;
		if(mManager==null)
		{
			mManager=(BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			if(mManager==null)
			{
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mAdapter=mManager.getAdapter();
		if(mAdapter==null)
		{
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		ProcessThread p=new ProcessThread();
		Thread t=new Thread(p);
		t.start();
		return true;
	}

	// Begins an unlock attempt and refuses with false unless idle, so only one attempt runs at a
	// time. The list is kept for matching and for the unlock command, and the result arrives later
	// through onGattResult.
	public boolean unlock(List<BleDevice> list)
	{
		if(mBleState!=BLE_NONE)
			return false;

		mBleState=BLE_SCAN;
		mBleTs=System.currentTimeMillis();
		mBleList=list;
		startLeScan();
		return true;
	}

	// Returns false when start has not obtained an adapter.
	public boolean isBtEnabled()
	{
		if(mAdapter==null)
			return false;

		return mAdapter.isEnabled();
	}
}
