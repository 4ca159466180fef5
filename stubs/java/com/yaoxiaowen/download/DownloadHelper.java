// Stand-in for the yaoxiaowen download library's DownloadHelper (com.yaoxiaowen.download, not on
// Maven Central): addTask/pauseTask queue a request, submit runs them. A task downloads the URL
// into the file on a background thread (resuming from the bytes already kept), keeps its FileInfo
// in DbHolder and broadcasts it with the task's action (extra "yaoxiaowen_download_extra") as it
// goes: 44 loading, 45 paused or interrupted, 46 complete, 47 failed.
package com.yaoxiaowen.download;

import android.content.Context;
import android.content.Intent;

import com.yaoxiaowen.download.db.DbHolder;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadHelper {

    public static final String EXTRA = "yaoxiaowen_download_extra";

    private static DownloadHelper instance;

    private final List<Object[]> mRequests = new ArrayList<>();
    private final Map<String, Task> mRunning = new ConcurrentHashMap<>();

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public synchronized DownloadHelper addTask(String url, File file, String action) {
        mRequests.add(new Object[]{Boolean.TRUE, url, file, action});
        return this;
    }

    public synchronized DownloadHelper pauseTask(String url, File file, String action) {
        mRequests.add(new Object[]{Boolean.FALSE, url, file, action});
        return this;
    }

    public synchronized void submit(Context context) {
        for (Object[] r : mRequests) {
            String url = (String) r[1];
            File file = (File) r[2];
            String id = url + file.getAbsolutePath();
            if ((Boolean) r[0]) {
                if (!mRunning.containsKey(id)) {
                    Task task = new Task(context.getApplicationContext(), id, url, file, (String) r[3]);
                    mRunning.put(id, task);
                    // Each queued task runs here on a plain thread of its own, while in the
                    // library submit hands the requests to its DownloadService, which runs them.
                    new Thread(task, "download").start();
                }
            } else {
                Task task = mRunning.get(id);
                if (task != null) {
                    task.paused = true;
                }
            }
        }
        mRequests.clear();
    }

    private class Task implements Runnable {
        final Context context;
        final String id;
        final String url;
        final File file;
        final String action;
        volatile boolean paused;

        Task(Context context, String id, String url, File file, String action) {
            this.context = context;
            this.id = id;
            this.url = url;
            this.file = file;
            this.action = action;
        }

        @Override
        public void run() {
            DbHolder db = new DbHolder(context);
            FileInfo info = db.getFileInfo(id);
            long done = info != null && info.getDownloadStatus() != 46 && file.length() >= info.getDownloadLocation()
                    ? info.getDownloadLocation() : 0;
            info = new FileInfo(id, url, file.getAbsolutePath(), info == null ? 0 : info.getSize(), done, 44);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != 200 && code != 206) {
                    finish(db, info, 47);
                    return;
                }
                if (code == 200) {
                    done = 0;
                }
                info.setSize(done + conn.getContentLength());
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(done);
                    out.seek(done);
                    byte[] buf = new byte[8192];
                    long lastSent = done;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        info.setDownloadLocation(done);
                        if (paused) {
                            finish(db, info, 45);
                            return;
                        }
                        if (done - lastSent >= 64 * 1024) {
                            lastSent = done;
                            send(db, info);
                        }
                    }
                }
                info.setSize(done);
                finish(db, info, 46);
            } catch (Exception e) {
                finish(db, info, info.getSize() > 0 ? 45 : 47);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void finish(DbHolder db, FileInfo info, int status) {
            mRunning.remove(id);
            info.setDownloadStatus(status);
            send(db, info);
        }

        private void send(DbHolder db, FileInfo info) {
            db.saveFile(info);
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA, new FileInfo(info.getId(), info.getDownloadUrl(), info.getFilePath(),
                    info.getSize(), info.getDownloadLocation(), info.getDownloadStatus()));
            context.sendBroadcast(intent);
        }
    }
}
