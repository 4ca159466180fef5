/*
 * Fetches the rest of a file from the URL saved in preferences, asking with a Range header for
 * bytes from the saved start offset to the saved end offset. It writes the data into the
 * preallocated file at that offset and saves progress after every chunk, so a later run can
 * resume. While running it broadcasts ACTION_UPDATE with the absolute byte count, and when
 * finished it sends ACTION_COMPLETE and calls back downloadSuccess. The Context passed in must
 * implement DownloadInterface.
 */
package com.galdarix.ubot.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdarix.ubot.bean.FileInfo;
import com.galdarix.ubot.utils.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务类
 */
public class DownloadTask {
    private Context mContext = null;
    private FileInfo mFileInfo = null;
    private long mFinised = 0;
    private DownloadInterface downloadInterface = null;
    public DownloadTask(Context mContext, FileInfo mFileInfo) {
        this.mContext = mContext;
        this.mFileInfo = mFileInfo;
        // The cast throws ClassCastException if the context does not implement DownloadInterface;
        // DownloadService does implement it.
        downloadInterface = (DownloadInterface) mContext;
        // The flag is set here again to cover the resume path, which goes straight to the handler
        // and never creates an InitThread.
        DownloadService.APK_DOWNLOADING = true;

    }

    public void downLoad() {
        new DownloadThread().start();
    }



    public interface DownloadInterface{
        void downloadSuccess(FileInfo mFileInfo);

    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream input = null;
            Intent intent = new Intent();
            long mEnd = 0,mStart = 0;
            // The offsets are read fresh from preferences; the values in mFileInfo are not used
            // here.
            mStart = PreferencesUtils.getLong(mContext, DownloadService.APK_DOWNLOAD_START, 0);
            mEnd = PreferencesUtils.getLong(mContext, DownloadService.APK_DOWNLOAD_END, 0);
            try {
                URL url = new URL(PreferencesUtils.getString(mContext, DownloadService.APK_DOWNLOAD_URL));
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");

                // 设置下载位置
                conn.setRequestProperty("Range", "bytes=" + mStart + "-" + mEnd);
                // 设置文件写入位置
                File file = new File(DownloadService.DOWNLOAD_PATH, mFileInfo.getFileName());
                raf = new RandomAccessFile(file, "rwd");
                // Seeking to the start offset makes the new bytes land right where the previous
                // run stopped.
                raf.seek(mStart);
                intent.setAction(DownloadService.ACTION_UPDATE);
                // The count starts at the saved offset, so the "finished" values it broadcasts are
                // absolute file positions, not bytes of this session.
                mFinised += PreferencesUtils.getLong(mContext,DownloadService.APK_DOWNLOAD_START,0);
                // 部分支持断点续传的返回码是206
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    input = conn.getInputStream();
                    byte buffer[] = new byte[1024 * 8];
                    int len = -1;
                    while ((len = input.read(buffer)) != -1) {
                        // 写入文件
                        raf.write(buffer, 0, len);
                        // 累加整个文件长度
                        mFinised += len;
                        // 发送广播给Activity更新进度
                        intent.putExtra("finished", mFinised);
                        mContext.sendBroadcast(intent);
                        // Progress is saved after every chunk of up to 8 KiB, so an interrupted
                        // run resumes from the last chunk that was saved.
                        PreferencesUtils.putLong(mContext,DownloadService.APK_DOWNLOAD_START,mFinised);
                    }
                    PreferencesUtils.putLong(mContext,DownloadService.APK_DOWNLOAD_START, mEnd);
                    Log.i("DownloadTask", "下载完毕");
                    intent.setAction(DownloadService.ACTION_COMPLETE);
                    mContext.sendBroadcast(intent);
                    downloadInterface.downloadSuccess(mFileInfo);
                }
            } catch (IOException e) {
                intent.putExtra("err_info", "io_exception");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    // The flag is cleared on every path, whether the download succeeded, failed or
                    // was skipped.
                    DownloadService.APK_DOWNLOADING = false;
                    // Example: with an end of 10000 and the stream stopping at 8192, ACTION_FAILED
                    // is sent with finished set to 8192.
                    if (mFinised < mEnd) {
                        intent.setAction(DownloadService.ACTION_FAILED);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
