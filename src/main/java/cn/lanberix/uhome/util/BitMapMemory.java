package cn.lanberix.uhome.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片加载到内存中的方案 -注：该方案加载图片比较消耗内存，应重点考虑内存管理
 * 
 */
public class BitMapMemory {
	// 硬（一级）缓存，控制缓存大小
	private final int hardCachedSize = 6 * 1024 * 1024;

	/**
	 * Capacity is 6 MiB of pixel data, not an item count, because sizeOf returns bytes; puts
	 * beyond it evict the least recently used bitmaps first.
	 */
	private final LruCache<String, Bitmap> sHardBitmapCache = 
		new LruCache<String, Bitmap>(hardCachedSize) {
		@Override
		public int sizeOf(String key, Bitmap value) {
			/**
			 * The cache size will be measured in bytes rather than number items
			 * 返回单个已缓存值大小
			 */
			return value.getRowBytes() * value.getHeight();
		}
		
	};

	/**
	 * 清除应用在内存中的缓存
	 */
	public void clearCache() {
		if (sHardBitmapCache != null) {
			sHardBitmapCache.evictAll();
		}
	}

	/**
	 * 将图片放入内存中
	 * 
	 * @param url
	 * @param image
	 * @return true or false
	 */
	public boolean putBitmap(String url, Bitmap image) {
		if (null != image) {
			synchronized (sHardBitmapCache) {
				sHardBitmapCache.put(url, image);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从内存中获取图片
	 * 
	 * @param url
	 * @return image
	 */
	public Bitmap getBitmap(String url) {
		synchronized (sHardBitmapCache) {
			final Bitmap bitmap = sHardBitmapCache.get(url);
			if (bitmap != null) {
				return bitmap;
			} else {
				return null;
			}
		}
	}
}
