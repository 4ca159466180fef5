/*
 * Listener that receives download progress delivered as an Intent.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Intent;

public interface DownloadCallback {
    void onDownloadProgress(Intent intent);

}
