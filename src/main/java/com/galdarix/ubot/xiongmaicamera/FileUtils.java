/*
 * Copies one file's bytes to another path using plain streams and reports success as a boolean
 * instead of throwing.
 */
package com.galdarix.ubot.xiongmaicamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 雄迈摄像头抓图用到的文件工具
 */
public class FileUtils {

    /** 复制文件，目标目录不存在时先建；成功返回 true */
    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        // A missing source, or a source that is a directory, returns false without touching the
        // target.
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(to);
        // Copying a file onto itself returns true early. Opening the output first would truncate
        // the source to zero bytes.
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return true;
        }
        File dir = dst.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If it fails, the failure shows up as an
            // IOException when the output stream opens.
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the loop stops on any count that is
            // not positive.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on success and on failure. Errors from close are only
            // printed, so they do not change the value already returned.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
