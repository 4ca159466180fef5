/*
 * Builds folder maps for a media picker from the system media store. Each public method seeds a
 * map with one summary folder keyed by its own name. scan then adds every row both to that summary
 * and to a folder keyed by the file's parent directory. The maps are LinkedHashMaps, so the
 * summary always comes first, and directories follow in the order their first and newest item was
 * seen.
 */
package com.jph.takephoto.uitl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.chooseimage.bean.ImageBean;
import com.jph.takephoto.chooseimage.bean.ImageFolderBean;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从系统媒体库读取图片/视频，按所在文件夹分组
 */
public class ImageChooseUtil {

    private static final String ALL_PHOTO = "所有图片";
    private static final String ALL_PHOTO_AND_VIDEO = "所有图片和视频";
    private static final String ALL_VIDEO = "所有视频";

    public static Map<String, ImageFolderBean> getPhotos(Context context) {
        Map<String, ImageFolderBean> folders = newFolders(ALL_PHOTO);
        scan(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, folders, ALL_PHOTO);
        return folders;
    }

    public static Map<String, ImageFolderBean> getVideos(Context context) {
        Map<String, ImageFolderBean> folders = newFolders(ALL_VIDEO);
        scan(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, folders, ALL_VIDEO);
        return folders;
    }

    public static Map<String, ImageFolderBean> getPhotosAndVideos(Context context) {
        Map<String, ImageFolderBean> folders = newFolders(ALL_PHOTO_AND_VIDEO);
        scan(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, folders, ALL_PHOTO_AND_VIDEO);
        // Images are scanned before videos. The summary therefore lists all pictures newest first
        // and then all videos newest first, not one timeline merged by date.
        scan(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, folders, ALL_PHOTO_AND_VIDEO);
        return folders;
    }

    /**
     * 文件夹显示名称：路径的最后一段
     */
    public static String reNameImageFolder(String folderName) {
        if (folderName == null) {
            return "";
        }
        // Keeps only the last path segment, so "/sdcard/DCIM/Camera" gives "Camera"; a null
        // argument gives an empty string.
        return new File(folderName).getName();
    }

    private static Map<String, ImageFolderBean> newFolders(String allName) {
        Map<String, ImageFolderBean> folders = new LinkedHashMap<>();
        folders.put(allName, new ImageFolderBean(allName, allName));
        return folders;
    }

    private static void scan(Context context, Uri uri, boolean video, Map<String, ImageFolderBean> folders, String allName) {
        // Only the DATA column, which holds the file path, is read, with the most recently
        // modified files first.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // With no cursor the map keeps only the empty summary folder.
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                ImageBean bean = new ImageBean(path, video);
                // The same ImageBean object goes into both the summary list and the directory
                // list.
                folders.get(allName).getPhotoList().add(bean);
                File dir = new File(path).getParentFile();
                // A path with no parent, such as "a.jpg", is filed under the key "/" with the name
                // "/".
                String dirPath = dir == null ? "/" : dir.getAbsolutePath();
                ImageFolderBean folder = folders.get(dirPath);
                if (folder == null) {
                    folder = new ImageFolderBean(dir == null ? "/" : dir.getName(), dirPath);
                    folders.put(dirPath, folder);
                }
                folder.getPhotoList().add(bean);
            }
        } finally {
            cursor.close();
        }
    }
}
