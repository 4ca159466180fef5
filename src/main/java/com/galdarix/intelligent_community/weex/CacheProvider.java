/*
 * Creates an OkHttp disk cache in a "cache" subfolder of the app's cache directory, sized at 10
 * MiB, using the stored Context.
 */
package com.galdarix.intelligent_community.weex;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public class CacheProvider {
	private Context mContext;

	public CacheProvider(Context context) {
		mContext = context;
	}

	public Cache provideCache() {
		File fileCache = new File(mContext.getCacheDir().toString(), "cache");
		int cacheSize = 10 * 1024 * 1024; // 10 MiB
		Cache cache = new Cache(fileCache, cacheSize);
		return cache;
	}
}
