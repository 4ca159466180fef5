package cn.lanberix.com.starvedia.GSSc;

import android.os.Environment;

public class Utility {

	/**
	 * Maps a signed byte to 0..255. For example, (byte)-1 gives 0x80 + 0x7F = 255.
	 */
	public static int toUnsigned(byte data) {
		int val = data & 0x80;
		return val + (data & 0x7F);
	}	
	public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) { 
			// We can read and write the media 
			mExternalStorageAvailable = true;
		} else { 
			// Any other state, read-only included, counts as not available
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	/**
	 * This is true only for a read-only mount. A writable mount returns false, so callers should
	 * also check isExternalStorageAvailable.
	 */
	public static boolean isExternalStorageReadOnly() {
		boolean mExternalStorageReadOnly = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
			// We can only read the media 
			mExternalStorageReadOnly = true;
		}
		return mExternalStorageReadOnly;
	}
}
