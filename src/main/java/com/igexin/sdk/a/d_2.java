/*
 * Tracks a running state with two marker files in the app's files directory, "run.pid" and
 * "stop.lock". c() is the check the other methods rely on: it reports running when run.pid exists,
 * removing any stop.lock beside it. When only stop.lock exists, it renames that file to run.pid
 * and calls new c(context).a(). a() creates run.pid only when c() reports not running, and b()
 * deletes it only when c() reports running.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class d_2 {
    private Context context;
    private String pidPath;
    private String stopLockPath;

    /**
     * A null context leaves both paths null, so a() and b() then do nothing and c() always returns
     * false.
     */
    public d_2(Context ctx) {
        if (ctx == null) {
            return;
        }

        context = ctx;
        pidPath = ctx.getFilesDir().getPath() + "/run.pid";
        stopLockPath = ctx.getFilesDir().getPath() + "/stop.lock";
    }

    public void a() {
        if (!c() && pidPath != null) {
            File f = new File(pidPath);
            try {
                f.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public void b() {
        if (c() && pidPath != null) {
            new File(pidPath).delete();
        }
    }

    /**
     * Returns true if run.pid exists or stop.lock was renamed into it; false when neither file
     * exists or the rename fails.
     */
    public boolean c() {
        File pidFile = null;
        if (pidPath != null) {
            pidFile = new File(pidPath);
        }

        File stopLockFile = null;
        if (stopLockPath != null) {
            stopLockFile = new File(stopLockPath);
        }

        if (pidFile != null && pidFile.exists()) {
            if (stopLockFile != null && stopLockFile.exists()) {
                stopLockFile.delete();
            }
            return true;
        } else if (stopLockFile != null && stopLockFile.exists()) {
            // a leftover stop lock is turned back into the run marker
            if (stopLockFile.renameTo(new File(pidPath))) {
                new c(context).a();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
