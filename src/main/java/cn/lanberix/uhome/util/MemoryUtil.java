/*
 * Loads bitmaps from drawable resources through one lazily created BitMapMemory LRU cache, keyed
 * by the resource id as a string. Each load method checks the cache first, and only on a miss does
 * it decode, optionally scale, and store the result. stopMemory empties and drops the cache, so
 * the next access builds a fresh one.
 */
package cn.lanberix.uhome.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.haiercloud.util.BmpUtil;

/***
 * 内存图片处理，方便图片直接使用
 * 
 */
public class MemoryUtil {
	private static BitMapMemory bitMapMemory;
	
	/**
	 * 停止，清空内存缓存
	 */
	public static void stopMemory(){
		if (bitMapMemory != null) {
			bitMapMemory.clearCache();
			bitMapMemory=null;
		}
	}
	
	public static Bitmap loadBitmapByResid(Resources resources,int cacheid){
		String cacheidKey = String.valueOf(cacheid);
		Bitmap zoombitmap = MemoryUtil.getBitmapFromMemCache(cacheidKey);
		if (zoombitmap == null) {
			zoombitmap = BmpUtil.getBmpByResid(resources, cacheid);
			// A later call for the same id returns this bitmap whatever size the other load
			// methods would make, since the key carries only the id.
			MemoryUtil.addBitmapToMemoryCache(cacheidKey, zoombitmap);
		}
		return zoombitmap;
	}
	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
        	getMemCache().putBitmap(key, bitmap);
        }
    }

	public static BitMapMemory getMemCache() {
		if (null == bitMapMemory) {
			bitMapMemory = new BitMapMemory();
		}
		return bitMapMemory;
	}

    public static Bitmap getBitmapFromMemCache(String key) {
    	return getMemCache().getBitmap(key);
    }
	public static Bitmap loadHighBitmapByWidth(Resources resources,int cacheid,float widthNew){
		String cacheidKey = String.valueOf(cacheid);
		Bitmap zoombitmap = MemoryUtil.getBitmapFromMemCache(cacheidKey);
		if (zoombitmap == null) {
			Bitmap bitmapTemp = BmpUtil.getBmpByResid(resources, cacheid);
			int widthOld = bitmapTemp.getWidth();
			int heightOld = bitmapTemp.getHeight();
			// The width-only factor is applied to both axes, e.g. widthNew 100 over a 400-wide
			// resource gives 0.25.
			float scaleWidth = widthNew / widthOld;
			zoombitmap = BmpUtil.getBmpByMatrix(bitmapTemp, widthOld,heightOld, scaleWidth);
			// The unscaled decode is recycled once the scaled copy exists, so it must not be
			// reused.
			bitmapTemp.recycle();
			MemoryUtil.addBitmapToMemoryCache(cacheidKey, zoombitmap);
		}
		return zoombitmap;
	}
	public static Bitmap loadHighBitmapByScale(Resources resources,int cacheid,float scaleNew){
		String cacheidKey = String.valueOf(cacheid);
		Bitmap zoombitmap = MemoryUtil.getBitmapFromMemCache(cacheidKey);
		if (zoombitmap == null) {
			Bitmap bitmapTemp = BmpUtil.getBmpByResid(resources, cacheid);
			int widthOld = bitmapTemp.getWidth();
			int heightOld = bitmapTemp.getHeight();
			zoombitmap = BmpUtil.getBmpByMatrix(bitmapTemp, widthOld,heightOld, scaleNew);
			bitmapTemp.recycle();
			MemoryUtil.addBitmapToMemoryCache(cacheidKey, zoombitmap);
		}
		return zoombitmap;
	}

}
