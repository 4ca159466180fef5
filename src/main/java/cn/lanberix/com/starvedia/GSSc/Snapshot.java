/*
 * Converts a raw RGB565 pixel dump on disk into a scaled, compressed image file, then deletes the
 * raw source. The file's bytes are read into a shared static buffer, wrapped as a bitmap of the
 * source size, scaled to the target size and written with the given format and quality. It returns
 * 0 on completion, -1 on an I/O error during conversion and -2 if the source file cannot be
 * opened.
 */
package cn.lanberix.com.starvedia.GSSc;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Snapshot{
	public static String _TAG = "mCamView-Snapshot";
	/**
	 * Starts at 864 × 480 × 2 = 829,440 bytes, two bytes per RGB565 pixel, and is kept across
	 * calls.
	 */
	static byte[] rgb565_buf = new byte[864 * 480 * 2];
	public static int RGB565ToImage(String rgb565_srcPath, int src_width, int src_height, int rgb565_srcSize,
			String dstPath, int dst_width, int dst_height,
			Bitmap.CompressFormat dstFormat, int quality){
		try {
			FileInputStream fis = new FileInputStream(rgb565_srcPath);

			// The buffer is only ever replaced by a larger one, so a bigger frame grows it and a
			// smaller one reuses it.
			if(rgb565_buf == null || rgb565_buf.length < rgb565_srcSize)
			{
				Log.d(_TAG, String.format("New %d bytes for rgb565_buf (%s)", rgb565_srcSize, rgb565_buf == null ? "NULL" : "not NULL"));
				rgb565_buf = new byte[rgb565_srcSize];
			}
			try {
				fis.read(rgb565_buf, 0, rgb565_srcSize);
				fis.close();
				// The wrapped view is limited to rgb565_srcSize bytes, so that size must cover
				// src_width × src_height × 2 for the pixel copy to fill the bitmap.
				ByteBuffer buf = ByteBuffer.wrap(rgb565_buf, 0, rgb565_srcSize);
				Bitmap bmp = Bitmap.createBitmap(src_width, src_height, Bitmap.Config.RGB_565);
				bmp.copyPixelsFromBuffer(buf);

				// Passing false scales without filtering, so pixels are sampled rather than
				// smoothed.
				Bitmap resizedBmp = Bitmap.createScaledBitmap(bmp, dst_width, dst_height, false);

				OutputStream stream = new FileOutputStream(dstPath);

				resizedBmp.compress(dstFormat, quality, stream);

				stream.close();

				File f_rgb565 = new File(rgb565_srcPath);

				// The raw file is removed only after the output stream has been written and
				// closed.
				f_rgb565.delete();

			} catch (IOException ioe) {
				Log.i(_TAG, "IOException! " + ioe.toString());
				return -1;
			}// try{}catch(IOException){}
		}// try{}
		catch (FileNotFoundException e) {
			Log.i(_TAG,rgb565_srcPath + " not found! No way to convert it to PNG");
			return -2;
		}
		catch(Exception ex)
		{
			Log.i(_TAG,"Exception = "+ex.toString());
		}
		// Also reached after a general exception is logged, so 0 does not by itself mean an image
		// was written.
		return 0;
	}
}
