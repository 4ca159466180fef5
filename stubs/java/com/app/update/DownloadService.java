// Stand-in for the app-update library's DownloadService (com.app.update, not served by a
// registry): a bound service that tells whether a download is running (isDownLoading).
package com.app.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class DownloadService extends Service {

    public boolean isDownLoading = false;

    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
