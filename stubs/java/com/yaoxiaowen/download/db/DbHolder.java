// Stand-in for the yaoxiaowen download library's DbHolder (com.yaoxiaowen.download, not on Maven
// Central): keeps each download's FileInfo, by its id, in the app's SharedPreferences.
package com.yaoxiaowen.download.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.yaoxiaowen.download.FileInfo;

public class DbHolder {

    private final SharedPreferences mPrefs;

    public DbHolder(Context context) {
        // This stub keeps records in SharedPreferences, while the library's DbHolder stores them
        // in a SQLite database.
        mPrefs = context.getApplicationContext().getSharedPreferences("yaoxiaowen_download", Context.MODE_PRIVATE);
    }

    /** The download kept under this id (url + file path), or null. */
    public FileInfo getFileInfo(String id) {
        String value = mPrefs.getString(id, null);
        if (value == null) {
            return null;
        }
        String[] f = value.split("\n", -1);
        return new FileInfo(id, f[0], f[1], Long.parseLong(f[2]), Long.parseLong(f[3]), Integer.parseInt(f[4]));
    }

    public void saveFile(FileInfo info) {
        mPrefs.edit().putString(info.getId(), info.getDownloadUrl() + "\n" + info.getFilePath() + "\n"
                + info.getSize() + "\n" + info.getDownloadLocation() + "\n" + info.getDownloadStatus()).commit();
    }
}
